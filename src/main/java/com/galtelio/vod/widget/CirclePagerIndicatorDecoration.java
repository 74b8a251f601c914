/*
 * Reserves a band under every item of a RecyclerView and paints one dot per adapter item in it,
 * centred horizontally, with the first visible item's dot in the active colour. Sizes are fixed in
 * dp and converted to pixels once in the constructor, and a single Paint is recoloured for each
 * dot.
 */
package com.galtelio.vod.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a row of dots under a horizontal paged list: the current page's dot in the active colour,
 * the others in the inactive colour.
 */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private final int activeColor;
    private final int inactiveColor;
    private final float radius;
    private final float spacing;
    private final int indicatorHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePagerIndicatorDecoration(Context context, int activeColor, int inactiveColor) {
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with density: at density 2 the radius is 6 px, dot centres are 20 px apart
        // and the band is 32 px tall.
        radius = 3 * density;
        spacing = 10 * density;
        indicatorHeight = (int) (16 * density);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter or a single item no dots are drawn, but the band from getItemOffsets
        // still stays.
        if (adapter == null || adapter.getItemCount() < 2) return;
        int count = adapter.getItemCount();
        float width = (count - 1) * spacing;
        // Example: 5 items with 20 px spacing put 80 px between the outer centres, so in a 400 px
        // wide list the first dot sits at x 160 and the last at 240.
        float startX = (parent.getWidth() - width) / 2f;
        float y = parent.getHeight() - indicatorHeight / 2f;

        // With a layout manager other than LinearLayoutManager, active stays NO_POSITION, so every
        // dot is drawn inactive.
        int active = RecyclerView.NO_POSITION;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }
        for (int i = 0; i < count; i++) {
            paint.setColor(i == active ? activeColor : inactiveColor);
            c.drawCircle(startX + i * spacing, y, radius, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = indicatorHeight;
    }
}
