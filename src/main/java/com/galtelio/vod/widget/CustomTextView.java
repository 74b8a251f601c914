/*
 * Text view that draws its text in a font loaded from the app's assets. The font path is "fonts/"
 * plus the customFont XML attribute, or a default Roboto Condensed file when that attribute is
 * absent. Loaded typefaces are kept in a static map that every instance shares, keyed by asset
 * path, so a path that has loaded once is not read from assets again.
 */
package com.galtelio.vod.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galtelio.swingbyswing.R;

import java.util.HashMap;
import java.util.Map;

public class CustomTextView extends AppCompatTextView {

    private static final String TAG = "CustomTextView";

    /**
     * Shared across all instances and created lazily by either setCustomFont method; a path is
     * added only after createFromAsset succeeds.
     */
    public static Map<String, Typeface> mTypefaces;

    /**
     * Code-only construction applies no font; callers can call setCustomFont(ctx, asset)
     * afterwards.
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


    private void setCustomFont(Context ctx, AttributeSet attrs) {
        if (mTypefaces == null)
            mTypefaces = new HashMap<>();

        // The attributes are read from the XML tag, and the array is recycled only after the font
        // has been applied.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = "fonts/Roboto-Condensed.ttf";
        
        if (ta.hasValue(R.styleable.CustomTextView_customFont))
            customFont = "fonts/" + ta.getString(R.styleable.CustomTextView_customFont);

        setCustomFont(ctx, customFont);
        ta.recycle();
    }

    public void setCustomFont(Context ctx, String asset) {
        if (mTypefaces == null)
            mTypefaces = new HashMap<>();
        Typeface typeface = null;

        // If loading fails, the exception is printed, nothing is cached and the view keeps its
        // current typeface.
        try {
            if (!mTypefaces.containsKey(asset)) {
                typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
                mTypefaces.put(asset, typeface);
            } else {
                typeface = mTypefaces.get(asset);
            }

            setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
