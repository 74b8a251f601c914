/*
 * Text view that sets its typeface from a font file in the app's assets. The two constructors that
 * take attributes read the customFont attribute, or use a default asset file when it is absent,
 * and pass the file name to the public setter. The setter looks the name up in a static map and
 * creates the typeface only when the name is missing, so each path loads once per process and
 * every instance shares it. The one-argument constructor sets no font, so callers must use the
 * setter themselves.
 */
package com.galtelio.swingbyswing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galtelio.swingbyswing.R;

import java.util.HashMap;
import java.util.Map;

public class CustomTextView extends AppCompatTextView {


    private static final String TAG                 = "CustomTextView";
    /**
     * Created lazily by either setter. Keys are asset paths exactly as given, so two spellings of
     * one file load it twice.
     */
    public static Map<String, Typeface> mTypefaces = null;

    /**
     * This constructor applies no font.
     */
    public CustomTextView(final Context context) {
        super(context);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(final Context context, final AttributeSet attrs) {

        if (mTypefaces == null) {mTypefaces = new HashMap<>();}

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

        // The default is used only when the attribute is missing from the XML.
        final String customFont = typedArray.hasValue(R.styleable.CustomTextView_customFont) ? typedArray.getString(R.styleable.CustomTextView_customFont) : "SanFranciscoText-Regular.otf";
        setCustomFont(context, customFont);
        typedArray.recycle();

    }

    public void setCustomFont(final Context context, final String customFont) {
        if (mTypefaces == null) {mTypefaces = new HashMap<>();}
        final Typeface typeface;

        // Typefaces loaded from assets are cached and shared by all instances
        if (mTypefaces.containsKey(customFont)) {
            typeface = mTypefaces.get(customFont);
        } else {

            // createFromAsset throws when the asset is missing, so nothing is stored for that
            // name.
            typeface = Typeface.createFromAsset(context.getAssets(), customFont);
            mTypefaces.put(customFont, typeface);
        }

        setTypeface(typeface);
    }

}
