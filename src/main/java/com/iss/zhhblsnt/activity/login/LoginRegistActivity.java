/*
 * Runs phone registration: the user requests an SMS code from the SMS SDK, then submits phone,
 * code and password, and the account is created through SysUserHelper once the SDK accepts the
 * code. SDK results arrive in eventHandler, which only posts messages to mHandler; that handler
 * runs on the main looper and does all screen work, including the resend countdown and the call to
 * userRegist. The callback is registered in onResume and removed in onPause.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.common.utils.ToastUtil;
import com.android.common.utils.ValidatorUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.tools.SysUserHelper;
import com.iss.zhhblsnt.tools.SysUserHelper.OnRegistUserCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [注册输入界面]
 */
public class LoginRegistActivity extends BaseActivity {
    private RelativeLayout myLayout;
    private Context mContext = this;

    private IconFontTextView backBtn;

    private EditText userPhoneET;
    private EditText userValiET;
    private EditText userPasswordET;
    private Button mResendButton;
    private Button mCommitButton;
    /**
     * Read only by onBackPressed, where true selects result code 18 and false selects 17.
     */
    private boolean isFlag = false;
    /**
     * Seconds left on the resend countdown; each WHAT_MSG_COUNT shows the value and then
     * decrements it, and it returns to 60 once it reaches 0.
     */
    private int countNum = 60;

    private EventHandler eventHandler;// 定义短信验证EventHandler
    /**
     * Credentials that passed validation at the last submit; WHAT_MSG_REGIST registers with them,
     * and both the success path and the back key return them in the result intent.
     */
    private String mUserName;
    private String mPassword;
    private static final int WHAT_MSG_COUNT = 17;// 刷新按钮60秒倒计时
    private static final int WHAT_MSG_COUNT_RESET = 18;// 重置按钮状态
    private static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;// 提示手机号码格式有误
    private static final int WHAT_MSG_VALICODE_ERRO = 20;// 提示验证码错误
    private static final int WHAT_MSG_DISMISS_LOADING = 21;// 隐藏加载框
    private static final int WHAT_MSG_REGIST = 22;// registUser

    // 刷新页面倒计时
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        // Runs on the main thread because the handler is bound to the main looper, so the SDK
        // callback and the delayed countdown ticks change views only by posting here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_MSG_COUNT:
                    // Trace from 60: the first tick shows 60 and leaves 59, and ticks follow a
                    // second apart. The tick showing 1 leaves 0, and the next one resets to 60 and
                    // posts WHAT_MSG_COUNT_RESET, so the button returns about 60 seconds after the
                    // first tick.
                    if (countNum >= 1) {
                        mResendButton.setEnabled(false);
                        mResendButton.setBackgroundResource(R.drawable.shape_common_button_gray);
                        mResendButton.setText(String.format(getString(R.string.user_vali_count_resend), countNum + ""));
                        countNum--;
                        // Each tick schedules the next, so only the first WHAT_MSG_COUNT has to
                        // come from outside.
                        mHandler.sendEmptyMessageDelayed(WHAT_MSG_COUNT, 1000);
                    } else {
                        countNum = 60;
                        mHandler.sendEmptyMessage(WHAT_MSG_COUNT_RESET);
                    }
                    break;
                case WHAT_MSG_PHONE_NUMBER_ERRO:
                    onLoadingCompleted();
                    ToastUtil.showShortToast(mContext, R.string.common_check_phonenumber);
                    break;
                // Posted by the SDK callback after the code is verified, so registration starts on
                // the main thread with the values saved at submit time.
                case WHAT_MSG_REGIST:
                    userRegist(mUserName, mPassword);
                    break;
                case WHAT_MSG_COUNT_RESET:
                    mResendButton.setEnabled(true);
                    mResendButton.setBackgroundResource(R.drawable.btn_green_gradient_box_round);
                    mResendButton.setText(R.string.user_vali_resend);
                    break;
                case WHAT_MSG_DISMISS_LOADING:
                    mCommitButton.setEnabled(true);
                    onLoadingCompleted();
                    break;
                case WHAT_MSG_VALICODE_ERRO:
                    onLoadingCompleted();
                    String description = (String) msg.obj;
                    ToastUtil.showShortToast(mContext, description);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 按钮监听
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_img_left:
                    finish();
                    break;
                case R.id.regist_phone_vali_resend:// 请求验证码
                    getValiSms();
                    break;
                case R.id.login_user_info_enter:// 注册验证

                    if (!netWorkState) {
                        ToastUtil.showShortToast(mContext, R.string.common_net_failed);
                        return;
                    }
                    String loginName = userPhoneET.getText().toString().trim();
                    String password = userPasswordET.getText().toString().trim();
                    String valiStr = userValiET.getText().toString();
                    if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
                        ToastUtil.showShortToast(mContext, R.string.login_userinfo_null);
                        return;
                    }
                    // 手机号码格式验证
                    if (!ValidatorUtil.isMobile(loginName)) {
                        ToastUtil.showShortToast(mContext, R.string.common_check_phonenumber);
                        return;
                    }
                    // 密码长度
                    if (password.length() < 6) {
                        ToastUtil.showShortToast(mContext, R.string.login_password_min);
                        return;
                    }

                    if (TextUtils.isEmpty(valiStr)) {
                        ToastUtil.showShortToast(mContext, R.string.login_userinfo_vali_null);
                        return;
                    }
                    // Saved before the asynchronous check because the result arrives later through
                    // the handler, which reads these fields rather than the edit boxes.
                    mUserName = loginName;
                    mPassword = password;
                    // 检测验证码
                    checkValiSms(valiStr);
                    // Submit is disabled and a loading indicator shown while the code is checked;
                    // the registration callback enables it again, and any edit reruns the text
                    // watcher, which sets it from the fields.
                    mCommitButton.setEnabled(false);
                    onLoading("");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Inflates the form into BaseActivity's content area and hides the shared title bar, since the
     * layout has its own back control; submit starts disabled and grey until the watcher finds all
     * three fields filled.
     */
    @Override
    protected void initView() {
        baseTitleBar.setVisibility(View.GONE);

        myLayout = (RelativeLayout)mInflater.inflate(R.layout.activity_login_regist, null);
        mainContentLayout.addView(myLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        backBtn = (IconFontTextView)myLayout.findViewById(R.id.title_img_left);

        userPhoneET = (EditText)myLayout.findViewById(R.id.regist_phone);
        userValiET = (EditText)myLayout.findViewById(R.id.regist_sms_vali);
        userPasswordET = (EditText)myLayout.findViewById(R.id.regist_password);

        mResendButton = (Button)myLayout.findViewById(R.id.regist_phone_vali_resend);
        mCommitButton = (Button)myLayout.findViewById(R.id.login_user_info_enter);
        mCommitButton.setEnabled(false);
        mCommitButton.setBackgroundResource(R.drawable.shape_common_button_gray);
    }

    /**
     * Initialises the SMS SDK and builds the callback that onResume registers; the callback
     * changes no views itself and only posts messages to mHandler.
     */
    @Override
    protected void initData() {
        // 初始化SMS信息
        SMSSDK.initSDK(mContext, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // 创建EventHandler对象
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only a completed code submission leads on; other completed events, such as the
                // code request, are ignored.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // 处理成功，得到成功的结果
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        mHandler.sendEmptyMessage(WHAT_MSG_REGIST);
                    }
                } else if (result == SMSSDK.RESULT_ERROR) {// 错误
                    ((Throwable)data).printStackTrace();
                    // On error, data is cast to a Throwable whose message is parsed as JSON. Its
                    // description field becomes the toast text, and a missing field gives an empty
                    // string. A message that is not JSON falls back to a generic invalid-code
                    // string.
                    String mess = ((Throwable)data).getMessage();
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_MSG_VALICODE_ERRO;
                    try {
                        JSONObject jObject = new JSONObject(mess);
                        String description = jObject.optString("description");
                        msg.obj = description;
                    } catch (JSONException e) {
                        msg.obj = mContext.getString(R.string.bodyguard_valicode_error);
                        e.printStackTrace();
                    }
                    mHandler.sendMessage(msg);
                    // 处理错误的结果
                }
            }
        };

    }

    @Override
    protected void onNetStateChanged(boolean isOn) {
    }

    /**
     * One listener serves all three buttons and one watcher all three fields, so the submit state
     * is recomputed from every field after any edit.
     */
    @Override
    protected void setUpView() {
        backBtn.setOnClickListener(mClickListener);
        mResendButton.setOnClickListener(mClickListener);
        mCommitButton.setOnClickListener(mClickListener);

        userPhoneET.addTextChangedListener(watcher);
        userValiET.addTextChangedListener(watcher);
        userPasswordET.addTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(userPhoneET.getText().toString())
                    && !TextUtils.isEmpty(userValiET.getText().toString())
                    && !TextUtils.isEmpty(userPasswordET.getText().toString())) {
                mCommitButton.setEnabled(true);
                mCommitButton.setBackgroundResource(R.drawable.btn_green_gradient_box_round);
            } else {
                mCommitButton.setEnabled(false);
                mCommitButton.setBackgroundResource(R.drawable.shape_common_button_gray);
            }
        }
    };

    /**
     * Registered before super.onResume and removed in onPause, so the callback is attached only
     * while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        // 注册短信回调
        SMSSDK.registerEventHandler(eventHandler);// 注册短信回调
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 取消注册短信回调
        SMSSDK.unregisterEventHandler(eventHandler);// 注销回调接口
        super.onPause();
    }

    /**
     * 获取手机验证码
     */
    protected void getValiSms() {
        String phoneNumber = userPhoneET.getText().toString().trim();
        // The country code is fixed to +86, and the countdown starts right after the request
        // without waiting for the SDK to confirm it; an invalid number only posts the format
        // toast.
        if (ValidatorUtil.isMobile(phoneNumber)) {
            // 请求验证码，其中country表示国家代码，phone表示手机号码
            SMSSDK.getVerificationCode("+86", phoneNumber);
            /* 重发计时 */
            mHandler.sendEmptyMessage(WHAT_MSG_COUNT);
        } else {
            mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
        }
    }

    /**
     * 检验验证码
     */
    protected void checkValiSms(String valiCode) {
        String phoneNumber = userPhoneET.getText().toString().trim();
        if (ValidatorUtil.isMobile(phoneNumber)) {
            // 提交验证码，其中的code表示验证码，如“1357”
            SMSSDK.submitVerificationCode("+86", phoneNumber, valiCode);
        } else {
            mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
        }
    }

    /**
     * 用户注册
     */
    protected void userRegist(String userName, String userPassword) {
        // Called from the handler after the SDK accepts the code. The callback re-enables submit
        // and hides loading whatever the state; only "1" counts as success, returning the
        // credentials with result code 18 and closing the screen.
        SysUserHelper.postUserRegist(mContext, userName, userPassword, new OnRegistUserCallback() {

            @Override
            public void onRegistUserCallback(String state) {
                mCommitButton.setEnabled(true);
                onLoadingCompleted();
                if ("1".equals(state)) {
                    ToastUtil.showShortToast(mContext, R.string.register_success);
                    Intent intent = new Intent();
                    intent.putExtra("user_name", mUserName);
                    intent.putExtra("pass_word", mPassword);
                    setResult(18, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns the credentials from the last submit, which are null if the user never
        // submitted.
        Intent intent = new Intent();
        intent.putExtra("user_name", mUserName);
        intent.putExtra("pass_word", mPassword);
        if (isFlag) {
            setResult(18, intent);
        } else {
            setResult(17, intent);
        }
        // The result is set before the default handling finishes the screen, which sends it.
        super.onBackPressed();
    }
}
