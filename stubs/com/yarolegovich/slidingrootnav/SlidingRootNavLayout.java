// Part of the stand-in for the sliding-root-nav library (com.yarolegovich.slidingrootnav), which
// no registry serves: the view that holds the menu behind the activity's content and slides the
// content aside to show it.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * Keeps one opened flag that openMenu and closeMenu set before sliding, scaling and lifting the
 * content over the menu laid beneath it; the close end action rechecks the flag, so reopening
 * within the 200 ms animation keeps the menu shown. Unlike the library, which lets the user drag
 * the content to open or close the menu, this stub moves only through these calls and a tap on the
 * slid-aside content.
 */
class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final long ANIMATION_MS = 200;
    /** A fixed id, below the resource-id range, so the open state survives recreation. */
    private static final int LAYOUT_ID = 0x00fffe01;

    private final View content;
    private final int dragDistance;
    private final float openScale;
    private final float openElevation;
    private final float openYTranslation;
    private final boolean contentClickableWhenOpened;
    private View menu;
    private DrawerArrowDrawable toggle;
    private boolean opened;

    SlidingRootNavLayout(Context context, View content, int dragDistance, float openScale,
                         float openElevation, float openYTranslation,
                         boolean contentClickableWhenOpened) {
        super(context);
        this.content = content;
        this.dragDistance = dragDistance;
        this.openScale = openScale;
        this.openElevation = openElevation;
        this.openYTranslation = openYTranslation;
        this.contentClickableWhenOpened = contentClickableWhenOpened;
        setId(LAYOUT_ID);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setMenu(View menu) {
        this.menu = menu;
        menu.setVisibility(INVISIBLE);
        addView(menu, 0);
    }

    void setToggle(DrawerArrowDrawable toggle) {
        this.toggle = toggle;
        toggle.setProgress(opened ? 1f : 0f);
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    @Override
    public void openMenu() {
        openMenu(true);
    }

    @Override
    public void closeMenu() {
        closeMenu(true);
    }

    void openMenu(boolean animate) {
        opened = true;
        menu.setVisibility(VISIBLE);
        content.setPivotX(0f);
        content.setPivotY(content.getHeight() / 2f);
        content.setElevation(openElevation);
        moveContent(dragDistance, openScale, openYTranslation, 1f, animate, null);
    }

    void closeMenu(boolean animate) {
        opened = false;
        moveContent(0f, 1f, 0f, 0f, animate, () -> {
            if (!opened) {
                menu.setVisibility(INVISIBLE);
                content.setElevation(0f);
            }
        });
    }

    private void moveContent(float x, float scale, float y, float progress, boolean animate,
                             Runnable end) {
        if (toggle != null) {
            toggle.setProgress(progress);
        }
        if (animate) {
            content.animate().translationX(x).translationY(y).scaleX(scale).scaleY(scale)
                    .setDuration(ANIMATION_MS).withEndAction(end);
        } else {
            content.animate().cancel();
            content.setTranslationX(x);
            content.setTranslationY(y);
            content.setScaleX(scale);
            content.setScaleY(scale);
            if (end != null) {
                end.run();
            }
        }
    }

    /** With the menu open, a tap on the slid-aside content closes the menu instead of reaching it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return opened && !contentClickableWhenOpened && ev.getX() >= dragDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (opened && !contentClickableWhenOpened && ev.getX() >= dragDistance) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putBoolean("opened", opened);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        if (bundle.getBoolean("opened")) {
            openMenu(false);
        } else {
            closeMenu(false);
        }
    }
}
