/*
 * Builds the shared screen frame for subclasses: a title bar, a loading view and a content
 * container taken from one base layout, then calls the abstract initView, setUpView and initData
 * hooks in that order. While the activity is resumed, a receiver listens for connectivity changes
 * and a login-status action. Each broadcast stores network availability in netWorkState and passes
 * it to onNetStateChanged, and a connectivity broadcast that finds the network up also starts the
 * core service with the app-start action. Helper methods set the title, show or hide the loading
 * view, hide the keyboard and open a popup menu.
 */
package com.iss.zhhblsnt.common.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.android.common.utils.ActivityUtils;
import com.android.common.utils.DensityUtil;
import com.android.common.utils.NetUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.views.NoDataLoadingView;
import com.iss.zhhblsnt.common.views.NumberProgressBar;
import com.iss.zhhblsnt.common.views.TitleBarView;
import com.iss.zhhblsnt.service.ZHHBCoreService;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.views.MainMenuPopu;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类
 */
public abstract class BaseActivity extends FragmentActivity
{

    /**
     * 标题
     */
    public TitleBarView baseTitleBar;
    /**
     * 主要内容
     */
    public LinearLayout mainContentLayout;
    /**
     * Assigned in onCreate before the hooks run, so subclasses can already inflate their content
     * in initView.
     */
    public LayoutInflater mInflater;
    /**
     * 读取数据等待
     */
    public NoDataLoadingView baseLoading;
    /**
     * 进度条
     */
    public NumberProgressBar progressBarView;
    /** 输入法管理类 */
    protected InputMethodManager inputMethodManager;
    /**
     * Only the receiver writes this, so it stays false until the first broadcast arrives after
     * onResume.
     */
    protected boolean netWorkState;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, because the title bar, loading view and
        // content container all come from this layout.
        setContentView(R.layout.activity_common_base);
        baseTitleBar = (TitleBarView) findViewById(R.id.base_title_bar);
        baseLoading = (NoDataLoadingView) findViewById(R.id.main_nodata_loading);
        mainContentLayout = (LinearLayout) findViewById(R.id.base_main_content);

        mInflater = LayoutInflater.from(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hooks run after the shared views are assigned, so each hook can use baseTitleBar,
        // baseLoading and mainContentLayout, and setUpView can use views that initView found.
        initView();
        setUpView();
        initData();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // activity is in the foreground. The two calls must stay paired, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.iss.zhhb.lsnt.action_xmpp_login_status");
        this.registerReceiver(wifi_Receiver, intentFilter);
    }

    /**
     * 动态修改沉淀模式后的状态栏padding样式
     *
     * @param mTopTitleBarView
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTitleStatusPadding(TitleBarView mTopTitleBarView)
    {
        boolean isTranslucentStatus = false;
        int statusHeight = 0;
        // Before KitKat no flag is added and the title bar padding is left as it is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusHeight = ActivityUtils.getStatusHeight(this);
            isTranslucentStatus = true;
        }
        if (isTranslucentStatus)
        {
            // The padding is 80% of the status bar height, cut down to an int. For example, a
            // height of 63 px gives 50.4, so the padding is 50 px.
            mTopTitleBarView.setPaddingViewHeight((int) (statusHeight * 0.8));
        }
    }

    /**
     * 广播接受者
     */
    BroadcastReceiver wifi_Receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean isXmppConnected = ZHHBLSNTApplication.isXMPPConected();
            boolean isNet = NetUtil.isNetworkAvailable(context);
            // A connectivity broadcast while offline fails this test and also misses the else-if,
            // so only the state update below runs.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && isNet)
            {
                // 网络恢复
                Intent intentLoginXmpp = new Intent(BaseActivity.this, ZHHBCoreService.class);
                intentLoginXmpp.setAction("com.iss.zhhb.lsnt.app_start");
                startService(intentLoginXmpp);

            }
            else if ("com.iss.zhhb.lsnt.action_xmpp_login_status".equals(intent.getAction()))
            {
                boolean zhhbLsntlogState = intent.getBooleanExtra("login_state", false);
            }
            // This runs for both actions, so onNetStateChanged also fires on a login-status
            // broadcast and receives the current network availability.
            netWorkState = isNet;
            onNetStateChanged(isNet);
        }
    };

    /**
     * xmpp重连
     */
    private void restartXMPPLogin()
    {
        Intent intentRestart = new Intent(BaseActivity.this, ZHHBCoreService.class);
        intentRestart.setAction("com.iss.zhhb.pm25.xmpp_restart");
        startService(intentRestart);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pairs with the registerReceiver call in onResume.
        unregisterReceiver(wifi_Receiver);
    }

    /**
     * 设置标题栏目
     *
     * @param functiontitle void
     */
    protected void setFunctionTitle(String functiontitle)
    {
        // TextUtils.isEmpty is true for both null and "", so either value hides the title instead
        // of showing an empty one.
        if (TextUtils.isEmpty(functiontitle))
        {
            baseTitleBar.setTitleVisibility(View.GONE);
        }
        else
        {
            baseTitleBar.setTitleVisibility(View.VISIBLE);
            baseTitleBar.setTitleText(functiontitle);
        }
    }

    /**
     * 如果要显示加载进度，调用onLoading显示进度；<br>
     * 调用onLoadingCompleted完成进度显示。
     */
    protected void onLoading(int stringID)
    {
        if (baseLoading != null)
        {
            // Android resource IDs are never 0, so passing 0 selects the default loading string.
            if (stringID != 0)
                baseLoading.setText(stringID);
            else
                baseLoading.setText(R.string.common_loading);
            baseLoading.startLoading();
        }
    }

    /**
     * 默认等待加载样式
     */
    protected void onLoading()
    {
        // Does the same as onLoading(0).
        if (baseLoading != null)
        {
            baseLoading.setText(R.string.common_loading);
            baseLoading.startLoading();
        }
    }

    /**
     * 显示等待
     *
     * @param info void
     */
    protected void onLoading(String info)
    {
        if (baseLoading != null)
        {
            baseLoading.setText(info);
            baseLoading.startLoading();
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard()
    {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        {
            // The window token comes from the focused view, so nothing is hidden when no view has
            // focus.
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 调用此方法完成加载进度条显示。<br>
     * 如果之前调用过onLoading，须调用此方法隐藏进度条。
     */
    protected void onLoadingCompleted()
    {
        // Hides the loading view after any of the three onLoading overloads.
        if (baseLoading != null)
            baseLoading.stopLoading();
    }

    /**
     * 初始化界面控件
     */
    protected abstract void initView();

    /**
     * 设置界面监听和状态
     */
    protected abstract void setUpView();

    /**
     * 初始化数据和事件处理
     */
    protected abstract void initData();

    /**
     * 上报数据和提问按钮显示
     *
     * @param view void
     */
    public void showMainMenu(View view, final Context mContext)
    {
        MainMenuPopu mainMenuPopu = new MainMenuPopu(mContext, new MainMenuPopu.OnItemSelectedListener()
        {

            @Override
            public void onItemSelectedListener(int position)
            {
                // Position 0 opens the report screen and position 1 opens the consult screen. Any
                // other position does nothing.
                if (position == 0)
                    BaseHelper.getInstance().goToReport(BaseActivity.this, mainContentLayout, 13, null);
                else if (position == 1)
                {
                    BaseHelper.getInstance().goToConsult(BaseActivity.this, 15, mainContentLayout);
                }

            }
        });
        // Half of getScreenSize(mContext)[0], using integer division, plus 30 dp in pixels. For
        // example, if that value is 1080 and dip2px turns 30 into 90, the offset is 540 + 90 = 630
        // px.
        int offset = BaseHelper.getInstance().getScreenSize(mContext)[0] / 2 + DensityUtil.dip2px(mContext, 30);
        mainMenuPopu.showAsDropDown(view, offset, DensityUtil.dip2px(mContext, 2));

    }

    /**
     * Called on every broadcast the receiver gets while resumed, with the current network
     * availability. It is not called only when the value changes.
     */
    protected abstract void onNetStateChanged(boolean isNetOK);
}
