// Stand-in for the sliding-root-nav library's builder (com.yarolegovich.slidingrootnav), which no
// registry serves. Written from HomeActivity: inject() puts the menu layout behind the activity's
// content; opening slides the content aside (drag distance, scale, elevation, y translation) and
// the toolbar's navigation button toggles the menu.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

public class SlidingRootNavBuilder {

    private final Activity activity;
    private Toolbar toolbar;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;
    private int menuLayoutRes;
    /**
     * Defaults to 0, so unless withDragDistance is called the content does not slide aside; the
     * library's default is 180 dp.
     */
    private int dragDistance;
    private float rootViewScale = 1f;
    private int rootViewElevation;
    private int rootViewYTranslation;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    /** On a restore the open state comes back with the view hierarchy's saved state. */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    /** In pixels. */
    public SlidingRootNavBuilder withDragDistance(int distancePx) {
        // The value is used as pixels with no conversion; the library's withDragDistance takes dp
        // and has withDragDistancePx for pixels, so 140 slides 140 px here rather than 140 dp.
        this.dragDistance = distancePx;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        this.rootViewScale = scale;
        return this;
    }

    /** In dp. */
    public SlidingRootNavBuilder withRootViewElevation(int elevationDp) {
        this.rootViewElevation = elevationDp;
        return this;
    }

    /** In dp. */
    public SlidingRootNavBuilder withRootViewYTranslation(int translationDp) {
        this.rootViewYTranslation = translationDp;
        return this;
    }

    /**
     * No drag gesture is installed, so unlike the library the menu opens only through the toolbar
     * toggle or openMenu.
     */
    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);

        float density = activity.getResources().getDisplayMetrics().density;
        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity, content,
                dragDistance, rootViewScale, rootViewElevation * density,
                rootViewYTranslation * density, contentClickableWhenMenuOpened);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.setMenu(menu);
        contentParent.addView(layout);

        if (toolbar != null) {
            DrawerArrowDrawable toggle = new DrawerArrowDrawable(toolbar.getContext());
            toolbar.setNavigationIcon(toggle);
            toolbar.setNavigationOnClickListener(v -> {
                if (layout.isMenuOpened()) {
                    layout.closeMenu();
                } else {
                    layout.openMenu();
                }
            });
            layout.setToggle(toggle);
        }
        if (savedState == null && menuOpened) {
            layout.openMenu(false);
        }
        return layout;
    }
}
