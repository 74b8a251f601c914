/*
 * Applies a font loaded from the app's assets to an AppCompat text view. The file name comes from
 * the customFont XML attribute, or falls back to a fixed default under fonts/. The attribute
 * constructors resolve the asset path and pass it to the public setCustomFont. That method looks
 * the path up in a static map shared by every instance, so each asset path is loaded once as long
 * as loading succeeds.
 */
package com.galtelio.personalrequest.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galtelio.personalrequest.R;

import java.util.HashMap;
import java.util.Map;

/**
 * CustomTextView is the implements of custom font.<br>
 * can invoke {@link CustomTextView#setCustomFont(Context, String)} to config font. <br>
 * also can set attribute {@code app:customFont="SampleFont.ttf"}<br>
 */
public class CustomTextView extends AppCompatTextView {

    @SuppressWarnings("unused")
    private static final String TAG = CustomTextView.class.getSimpleName();
    /**
     * Cache keyed by full asset path, for example fonts/SampleFont.ttf. It stays null until the
     * first setCustomFont call.
     */
    public static Map<String, Typeface> mTypefaces;

    /**
     * Applies no font; only the constructors that receive attributes call setCustomFont.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {

        // The cache is created lazily, here or in setCustomFont(Context, String).
        if (mTypefaces == null) {
            mTypefaces = new HashMap<String, Typeface>();
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomTextView);

        String customFont;
        // A value of SampleFont.ttf yields the path fonts/SampleFont.ttf, so font files must sit
        // in the assets fonts folder.
        if (a.hasValue(R.styleable.CustomTextView_customFont)) {
            customFont = "fonts/" + a.getString(R.styleable.CustomTextView_customFont);
        } else {
            // default one
            customFont = "fonts/SanFranciscoText-Regular.otf";
        }

        setCustomFont(context, customFont);
        // Recycled only after the string has been read, since a recycled TypedArray must not be
        // accessed.
        a.recycle();
    }

    /**
     * Callers pass the full asset path, including the fonts/ prefix, because no prefix is added
     * here.
     */
    public void setCustomFont(Context ctx, String font) {

        if (mTypefaces == null) {
            mTypefaces = new HashMap<String, Typeface>();
        }

        try {
            Typeface typeface;
            if (mTypefaces.containsKey(font)) {
                typeface = mTypefaces.get(font);
            } else {
                AssetManager assetManager = ctx.getAssets();
                typeface = Typeface.createFromAsset(
                        assetManager, font);
                // Stored only after createFromAsset returns, so a failed load leaves no entry and
                // the next call tries the asset again.
                mTypefaces.put(font, typeface);
            }
            setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
