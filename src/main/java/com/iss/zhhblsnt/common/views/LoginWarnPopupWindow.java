/*
 * Full-screen login prompt that appears at the bottom of the given parent when it is built. If
 * isShowAuth is true, the message and button text depend on whether the user is already
 * authenticated. If it is false, the layout's own texts are left as they are. The action button
 * forwards isShowAuth, the activity and menuCode to BaseHelper.gotoLoginAndAuth and then dismisses
 * the window. Every other handled tap only dismisses it.
 */
package com.iss.zhhblsnt.common.views;

import android.app.Activity;
import android.content.Intent;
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
 * 登录和认证提示窗口
 *
 * Prompt that is shown as soon as it is constructed. menuCode is passed on when the action
 * button starts login.
 */
public class LoginWarnPopupWindow extends PopupWindow implements
        android.view.View.OnClickListener{

    private RelativeLayout popuRL;
    private TextView doLogin,cancle,loginMsg;
    private Activity activity;
    private boolean isShowAuth;
    /**
     * Public and read only when the action button is tapped, so a value set after construction is
     * the one that gets forwarded.
     */
    public int menuCode;
    public static final String ISSHOWAUTH="is_showAuth";
    private Intent loginIntent;


    @SuppressWarnings("deprecation")
    public LoginWarnPopupWindow(Activity context, View parent, boolean isShowAuth, int mCcode) {
        super(context);
        this.activity = context;
        this.isShowAuth=isShowAuth;
        this.menuCode=mCcode;
        View view = View.inflate(context, R.layout.layout_login_warn_popupwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(context,R.anim.pop_enter));
        popuRL = (RelativeLayout) view.findViewById(R.id.login_warn_popup);
        doLogin=(TextView) view.findViewById(R.id.login_warn_dologin);
        cancle=(TextView) view.findViewById(R.id.login_warn_cancel);
        loginMsg=(TextView) view.findViewById(R.id.login_warn_msg);
        // When this is false nothing is overwritten, and the texts from
        // layout_login_warn_popupwindows remain.
        if(isShowAuth) {
            // An authenticated user sees the plain login text. Anyone else sees the combined
            // authentication-and-login text.
            if (BaseHelper.getInstance().isAuth(context)) {
                loginMsg.setText(R.string.login_warn_msg);
                doLogin.setText(R.string.login_warn_quick);
            } else {
                loginMsg.setText(R.string.auth_login_warn_msg);
                doLogin.setText(R.string.auth_login_warn_quick);
            }
        }

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.popuwindowstyle);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setContentView(view);
        // Shown before setListener runs, so the tap handlers are attached only after the window is
        // on screen.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();
        setListener();
    }

    private void setListener() {
        popuRL.setOnClickListener(this);
        doLogin.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_warn_popup:
                dismiss();
                break;
            case R.id.login_warn_dologin:
                // The same isShowAuth that chose the text is passed on, together with the menuCode
                // current at tap time.
                BaseHelper.getInstance().gotoLoginAndAuth(isShowAuth,activity,menuCode);
                dismiss();
                break;
            case R.id.login_warn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

}
