// Stand-in for the swipe-reveal-layout library's SwipeRevealLayout
// (com.chauthai.swipereveallayout), which no registry serves. Written from GroupListingAdapter's
// row: the first child is the secondary view (the row's actions), the second the main view on
// top of it. A horizontal swipe slides the main view aside to reveal the secondary view; it
// settles open or closed. setLockDrag(true) closes the row and stops swipes.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    private final int touchSlop;
    private boolean lockDrag;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
        if (lock) {
            close(false);
        }
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** The translation that shows the whole secondary view: away from the side it sits on. */
    private float openTranslation() {
        // The drag edge here comes from where the secondary view sits, whereas the library reads
        // it from its dragEdge attribute, which defaults to left.
        View secondary = getChildAt(0);
        boolean onRight = secondary.getLeft() + secondary.getWidth() / 2f > getWidth() / 2f;
        return onRight ? -secondary.getWidth() : secondary.getWidth();
    }

    /**
     * Private in this stub, while the library offers open(boolean) and close(boolean) as public
     * methods, beside swipe listeners and open-state queries that this stub lacks.
     */
    private void open(boolean animate) {
        moveMain(openTranslation(), animate);
    }

    private void close(boolean animate) {
        moveMain(0f, animate);
    }

    private void moveMain(float translation, boolean animate) {
        View main = mainView();
        if (main == null) {
            return;
        }
        if (animate) {
            main.animate().translationX(translation).setDuration(150);
        } else {
            main.animate().cancel();
            main.setTranslationX(translation);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = mainView();
        if (lockDrag || main == null) {
            return super.onTouchEvent(ev);
        }
        float full = openTranslation();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = main.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float t = downTranslation + ev.getX() - downX;
                main.setTranslationX(full < 0 ? Math.max(full, Math.min(0f, t)) : Math.min(full, Math.max(0f, t)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (full != 0 && Math.abs(main.getTranslationX()) > Math.abs(full) / 2) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
