/*
 * Lets a user reset a password after proving a phone number with an SMS code through SMSSDK.
 * Resend requests a code and starts a 60-second countdown on its button; commit validates the
 * form, saves the phone and password, and submits the code. SDK results reach eventHandler and are
 * passed as messages to mHandler on the main looper. On success mHandler calls
 * SysUserHelper.updateUserPassword, and the screen finishes with result code 18 if the server
 * answers "1". eventHandler is registered only between onResume and onPause, so SDK results are
 * received only while the screen is in the foreground.
 */
package com.iss.zhhblsnt.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.common.utils.ToastUtil;
import com.android.common.utils.ValidatorUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.tools.SysUserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 *
 */
public class FindBackPasswordActivity extends BaseActivity {

    /**
     * Distinct message codes handled by mHandler; each what value selects one branch of its
     * switch.
     */
    private static final int WHAT_MSG_COUNT = 0X11;
    private static final int WHAT_MSG_COUNT_RESET = 0X12;
    private static final int WHAT_MSG_PHONE_NUMBER_ERRO = 0X13;
    private static final int WHAT_MSG_VALICODE_ERRO = 0X14;
    private static final int WHAT_MSG_DISMISS_LOADING = 0X15;
    private static final int WHAT_MSG_UPDATE_PASSWORD = 0X16;
    private Context mContext = this;
    private EventHandler eventHandler;

    private boolean isFlag = false;
    private Button mResendButton;
    private Button mCommitButton;
    private RelativeLayout myLayout;
    private EditText userPhoneET;
    private EditText userValiET;
    private EditText userPasswordET;
    private EditText checkUserPasswordET;
    private IconFontTextView backBtn;
    private String mUserName;
    private String mPassword;
    /**
     * Seconds left before resend is allowed again; it counts down from 60 and is set back to 60
     * when it runs out.
     */
    private int countNum = 60;

    /**
     * 接收服务器返回信息
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Every branch runs on the main looper, which is why eventHandler posts messages here
        // instead of changing views itself.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_MSG_COUNT:
                    // Each tick shows the current number and reposts itself one second later.
                    // Starting at 60, the button reads 60, 59 … 1 over 60 ticks; then countNum
                    // reaches 0, and the next tick sets it back to 60 and sends the reset that
                    // re-enables the button.
                    if (countNum >= 1) {
                        mResendButton.setEnabled(false);
                        mResendButton.setBackgroundResource(R.drawable.shape_common_button_gray);
                        mResendButton.setText(String.format(getString(R.string.user_vali_count_resend), "" + (countNum)));
                        countNum--;
                        mHandler.sendEmptyMessageDelayed(WHAT_MSG_COUNT, 1000);
                    } else {
                        countNum = 60;
                        mHandler.sendEmptyMessage(WHAT_MSG_COUNT_RESET);
                    }
                    break;
                case WHAT_MSG_COUNT_RESET:
                    mResendButton.setEnabled(true);
                    mResendButton.setBackgroundResource(R.drawable.btn_green_gradient_box_round);
                    mResendButton.setText(R.string.user_vali_resend);
                    break;
                case WHAT_MSG_UPDATE_PASSWORD:
                    // Reached only after the SDK confirms the code, using the phone and password
                    // saved when commit passed validation.
                    userUpdatePassword(mUserName, mPassword);
                    break;
                case WHAT_MSG_DISMISS_LOADING:
                    onLoadingCompleted();
                    break;
                case WHAT_MSG_PHONE_NUMBER_ERRO:
                    onLoadingCompleted();
                    ToastUtil.showShortToast(mContext, R.string.common_check_phonenumber);
                    break;
                case WHAT_MSG_VALICODE_ERRO:
                    onLoadingCompleted();
                    // Text prepared in eventHandler: either the server's description or a fallback
                    // string.
                    String description = (String) msg.obj;
                    ToastUtil.showShortToast(mContext, description);
                    break;

            }
        }
    };

    /**
     * 输入框改变事件
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The commit button is enabled only while all four fields are non-empty. The same
            // watcher is attached to each field, so editing any of them re-checks the whole form.
            if (!TextUtils.isEmpty(userPhoneET.getText().toString())
                    && !TextUtils.isEmpty(userValiET.getText().toString())
                    && !TextUtils.isEmpty(userPasswordET.getText().toString())
                    && !TextUtils.isEmpty(checkUserPasswordET.getText().toString())) {
                mCommitButton.setEnabled(true);
                mCommitButton.setBackgroundResource(R.drawable.btn_green_gradient_box_round);
            } else {
                mCommitButton.setEnabled(false);
                mCommitButton.setBackgroundResource(R.drawable.shape_common_button_gray);
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_img_left:
                    finish();
                    break;
                case R.id.regist_phone_vali_resend:
                    getValiSms();
                    break;
                case R.id.login_user_info_enter:
                    // Checks run in this order and stop at the first failure: network, phone,
                    // password, a minimum length of 6 after trimming (so "12345 " fails), match
                    // with the confirmation, then the SMS code.
                    if (!netWorkState) {
                        ToastUtil.showShortToast(mContext, R.string.common_net_failed);
                        return;
                    }
                    String loginName = userPhoneET.getText().toString().trim();
                    String password = userPasswordET.getText().toString().trim();
                    String password2 = checkUserPasswordET.getText().toString().trim();
                    if (TextUtils.isEmpty(loginName)) {
                        ToastUtil.showShortToast(mContext, R.string.common_check_phonenumber);
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.showShortToast(mContext, R.string.login_userinfo_null);
                        return;
                    }
                    if (password.length() < 6) {
                        ToastUtil.showShortToast(mContext, R.string.login_password_min);
                        return;
                    }
                    if (!password.equals(password2)){
                        ToastUtil.showShortToast(mContext, R.string.register_password_different);
                        return;
                    }
                    // Unlike the other fields, the code is used without trimming.
                    String verifyCode = userValiET.getText().toString();
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastUtil.showLongToast(mContext, R.string.bodyguard_verifycode);
                        return;
                    }
                    mUserName = loginName;
                    mPassword = password;
                    // The commit button is disabled and the loading view shown right after
                    // submitting. If the phone is invalid, checkValiSms posts an error message
                    // that the main looper handles after this click returns, so onLoadingCompleted
                    // still runs after onLoading.
                    checkValiSms(verifyCode);
                    mCommitButton.setEnabled(false);
                    onLoading("");
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        baseTitleBar.setVisibility(View.GONE);
        myLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_login_findback_password, null);
        mainContentLayout.addView(myLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        backBtn = (IconFontTextView) myLayout.findViewById(R.id.title_img_left);
        userPhoneET = (EditText) myLayout.findViewById(R.id.regist_phone);
        userValiET = (EditText) myLayout.findViewById(R.id.regist_sms_vali);
        userPasswordET = (EditText) myLayout.findViewById(R.id.regist_password);
        checkUserPasswordET = (EditText) myLayout.findViewById(R.id.regist_check_password);
        mCommitButton = (Button) myLayout.findViewById(R.id.login_user_info_enter);
        mResendButton = (Button) myLayout.findViewById(R.id.regist_phone_vali_resend);

    }

    @Override
    protected void initData() {
        // The SDK is set up before eventHandler exists; the handler is only registered with it in
        // onResume.
        SMSSDK.initSDK(mContext, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only a completed verification-submit event moves on to the password update; a
                // completed request for a new code does nothing further here.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        mHandler.sendEmptyMessage(WHAT_MSG_UPDATE_PASSWORD);
                    }
                } else {
                    if (result == SMSSDK.RESULT_ERROR) {
                        ((Throwable) data).printStackTrace();
                        // On error, the throwable's message is parsed as JSON and its description
                        // field is shown; if the message is not valid JSON, a fixed string is used
                        // instead.
                        String mess = ((Throwable) data).getMessage();
                        Message msg = mHandler.obtainMessage();
                        msg.what = WHAT_MSG_VALICODE_ERRO;
                        try {
                            JSONObject object = new JSONObject(mess);
                            String description = object.optString("description");
                            msg.obj = description;
                        } catch (JSONException e) {
                            msg.obj = mContext.getString(R.string.bodyguard_valicode_error);
                            e.printStackTrace();
                        }
                        mHandler.sendMessage(msg);

                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause ties SDK callbacks to the screen while it
        // is in the foreground.
        SMSSDK.registerEventHandler(eventHandler);
        super.onResume();
    }

    @Override
    protected void onPause() {
        SMSSDK.unregisterEventHandler(eventHandler);
        super.onPause();
    }

    @Override
    protected void setUpView() {
        backBtn.setOnClickListener(mClickListener);
        mResendButton.setOnClickListener(mClickListener);
        mCommitButton.setOnClickListener(mClickListener);
        userPhoneET.addTextChangedListener(watcher);
        userValiET.addTextChangedListener(watcher);
        userPasswordET.addTextChangedListener(watcher);
        checkUserPasswordET.addTextChangedListener(watcher);

    }

    @Override
    protected void onNetStateChanged(boolean isOn) {

    }

    /**
     * 获取验证码
     */
    protected void getValiSms() {
        String phoneNumber = userPhoneET.getText().toString().trim();
        // The countdown starts as soon as the request is made, without waiting for the SDK to
        // report that the code was sent; an invalid number only shows a toast.
        if (ValidatorUtil.isMobile(phoneNumber)) {
            // Numbers are always sent with the +86 country code.
            SMSSDK.getVerificationCode("+86", phoneNumber);
            mHandler.sendEmptyMessage(WHAT_MSG_COUNT);
        } else {
            mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
        }
    }

    /**
     * 校验验证码
     */
    protected void checkValiSms(String code) {
        String phoneNumber = userPhoneET.getText().toString().trim();
        if (ValidatorUtil.isMobile(phoneNumber)) {
            // The outcome comes back asynchronously through eventHandler, not from this call.
            SMSSDK.submitVerificationCode("+86", phoneNumber, code);
        } else {
            mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
        }
    }

    /**
     * 修改用户密码
     */
    protected void userUpdatePassword(String mobile, String password) {
        // The commit button and loading view are restored for any returned state; only "1"
        // finishes the screen with result 18, the phone and the new password.
        SysUserHelper.updateUserPassword(mContext, mobile, password, new SysUserHelper.OnRegistUserCallback() {
            @Override
            public void onRegistUserCallback(String state) {
                mCommitButton.setEnabled(true);
                onLoadingCompleted();
                if ("1".equals(state)) {
                    Intent intent = new Intent();
                    intent.putExtra("user_name",mUserName);
                    intent.putExtra("pass_word",mPassword);
                    setResult(18, intent);
                    finish();

                }
            }
        });
    }

    /**
     * 当按后退键时，在intent里面添加回调信息
     */
    @Override
    public void onBackPressed() {
        // Returns whatever phone and password were last saved by a passing commit, or nulls if
        // commit never got that far.
        Intent intent = new Intent();
        intent.putExtra("user_name",mUserName);
        intent.putExtra("pass_word",mPassword);
        if (isFlag) {
            setResult(18, intent);
        } else {
            setResult(17, intent);
        }
        // The result is set before the default handling finishes the screen, which sends it.
        super.onBackPressed();
    }

}
