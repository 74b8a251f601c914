/*
 * Text view that sets its font from an asset file and keeps each loaded Typeface in a static map
 * keyed by asset path, so views asking for the same file share one object. The XML constructors
 * read the customFont attribute, prefix it with fonts/, fall back to a fixed default file when it
 * is absent, and pass that path to the public setCustomFont.
 */
package com.galtelio.groupmessaging.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galtelio.groupmessaging.R;

import java.util.HashMap;
import java.util.Map;

public class CustomTextView extends AppCompatTextView {
    private static final String TAG = "CustomTextView";
    /**
     * Created lazily by either setCustomFont and shared by all instances of the view.
     */
    public static Map<String, Typeface> mTypefaces;

    /**
     * A view created in code skips the font lookup and keeps the default typeface until
     * setCustomFont is called.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        if (mTypefaces == null) {
            mTypefaces = new HashMap<>();
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

        String customFont;
        if (ta.hasValue(R.styleable.CustomTextView_customFont)) {
            customFont = "fonts/" + ta.getString(R.styleable.CustomTextView_customFont);
        } else {
            customFont = "fonts/SanFranciscoText-Regular.otf";
        }
        setCustomFont(context, customFont);
        ta.recycle();
    }

    public void setCustomFont(Context ctx, String asset) {
        if (mTypefaces == null) {
            mTypefaces = new HashMap<>();
        }
        try {
            Typeface tf;
            if (mTypefaces.containsKey(asset)) {
                tf = mTypefaces.get(asset);
            } else {
                tf = Typeface.createFromAsset(ctx.getAssets(), asset);
                mTypefaces.put(asset, tf);
            }
            setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
