// Stand-in for SlidingMenu (com.slidingmenu.lib): the activity's content and a left menu in one frame.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * showMenu() lays the menu over the left of the content; back or a tap on the content beside it
 * hides it again.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View menu;
    private int behindWidth = LayoutParams.MATCH_PARENT;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Ignored in this stub, as are the touch mode, shadow and fade setters below; the library
     * applies each of them.
     */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setBehindWidth(int width) {
        // Only a later setMenu uses this width here, while the library resizes the menu at any
        // time.
        behindWidth = width;
    }

    public void setFadeDegree(float degree) {
    }

    /** Moves the activity's content into this frame, which takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View content = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            addView(content);
        }
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int res) {
        menu = LayoutInflater.from(getContext()).inflate(res, this, false);
        menu.setClickable(true);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return menu;
    }

    public void showMenu() {
        // The menu appears at once here, where the library slides it in.
        menu.setVisibility(VISIBLE);
        // focused, this frame sees the back key before the activity does
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    private void hideMenu() {
        menu.setVisibility(GONE);
        setFocusable(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isMenuShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hideMenu();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isMenuShowing() && ev.getX() >= menu.getRight()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                hideMenu();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
