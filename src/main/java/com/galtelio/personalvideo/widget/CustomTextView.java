/*
 * Text view that sets its typeface from a font file in the app's assets and keeps each loaded
 * Typeface in a static map keyed by asset path, so a file is read once per process. The XML
 * constructors take the path from the customFont attribute, or a fixed default, and pass it to the
 * public setCustomFont(Context, String), which callers can also use at runtime. The one-argument
 * constructor applies no font.
 */
package com.galtelio.personalvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galtelio.personalvideo.R;

import java.util.HashMap;
import java.util.Map;

public class CustomTextView extends AppCompatTextView {

    private static final String TAG = "CustomTextView";
    /**
     * Shared by all instances and created on first use by either setCustomFont method.
     */
    public static Map<String, Typeface> mTypefaces;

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
        if(mTypefaces == null) {
            mTypefaces = new HashMap<>();
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        // When the attribute is absent, the default asset path is used, so every inflated instance
        // gets a font.
        String font = array.hasValue(R.styleable.CustomTextView_customFont) ? array.getString(R.styleable.CustomTextView_customFont): "fonts/Roboto-Condensed.ttf";
        setCustomFont(context, font);
        // The path string is read before the pooled TypedArray is recycled, because it must not be
        // used after recycling.
        array.recycle();
    }

    /**
     * Set the font on the fly
     * @param ctx the context
     * @param asset the file name of the font
     */
    public void setCustomFont(Context ctx, String asset)  {
        if(mTypefaces == null) {
            mTypefaces = new HashMap<>();
        }
        try {
            Typeface tf;
            if(mTypefaces.containsKey(asset)) {
                tf = mTypefaces.get(asset);
            } else {
                tf = Typeface.createFromAsset(ctx.getAssets(), asset);
                // Reached only if createFromAsset returned, so a failed load is never cached and
                // the same path is tried again on the next call.
                mTypefaces.put(asset, tf);
            }
            setTypeface(tf);
        }
        catch (Exception e) {
            // On any failure, such as a missing asset, the view keeps its current typeface.
            e.printStackTrace();
        }
    }
}
