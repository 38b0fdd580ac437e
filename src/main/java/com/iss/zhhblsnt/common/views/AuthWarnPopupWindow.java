/*
 * Full-screen prompt that asks the user to authenticate. It chooses its message and button text by
 * whether the user is logged in, and appears at the bottom of the given parent. Listeners are
 * attached only after the window is showing. The action button hands the activity and the parent
 * view to BaseHelper.gotoAuthenticat with code 12 and then closes the window.
 */
package com.iss.zhhblsnt.common.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.tools.BaseHelper;

/**
 * 认证提示窗口
 *
 * Prompt that is shown as soon as it is constructed. Tapping the background or cancel only
 * dismisses; the action button also opens authentication.
 */
public class AuthWarnPopupWindow extends PopupWindow implements
        android.view.View.OnClickListener {

    private RelativeLayout popuRL;
    private TextView doAuth;
    private TextView authMsg;
    private TextView cancle;
    private Activity activity;
    /**
     * Stored only so it can be passed to the authentication call when the action button is tapped.
     */
    private View parent;


    @SuppressWarnings("deprecation")
    public AuthWarnPopupWindow(Activity context, View parent) {
        super(context);
        this.activity = context;
        this.parent = parent;
        View view = View.inflate(context, R.layout.layout_auth_warn_popupwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.pop_enter));
        popuRL = (RelativeLayout) view.findViewById(R.id.auth_warn_popup);
        authMsg = (TextView) view.findViewById(R.id.auth_warn_msg);
        doAuth = (TextView) view.findViewById(R.id.auth_warn_dologin);
        cancle = (TextView) view.findViewById(R.id.auth_warn_cancel);

        // A logged-in user sees the plain authentication text. Anyone else sees the combined
        // login-and-authentication text.
        if (BaseHelper.getInstance().isLoggedIn(context)) {
            authMsg.setText(R.string.auth_warn_msg);
            doAuth.setText(R.string.auth_warn_quick);
        } else {
            authMsg.setText(R.string.auth_login_warn_msg);
            doAuth.setText(R.string.auth_login_warn_quick);
        }

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.popuwindowstyle);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setContentView(view);
        // Shows the window from inside the constructor, so a caller only needs to create the
        // object to display it.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();
        setListener();
    }

    private void setListener() {
        popuRL.setOnClickListener(this);
        doAuth.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // popuRL is the root container, so this case covers taps on the background that no
            // clickable child catches.
            case R.id.auth_warn_popup:
                dismiss();
                break;
            case R.id.auth_warn_dologin:
                // Authentication starts before the window is dismissed.
                BaseHelper.getInstance().gotoAuthenticat(activity, 12, parent);
                dismiss();
                break;
            case R.id.auth_warn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

}
