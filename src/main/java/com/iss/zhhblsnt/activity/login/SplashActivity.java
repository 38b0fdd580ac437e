/*
 * Shows a two-image splash for at least one second. When a network is available, the air-quality
 * helper loads a weather data dictionary meanwhile, so the wait is the longer of the two. Both
 * paths end in delayedStartApp, which waits out the rest of the second before startApp opens
 * MainActivity, or GuideActivity with a guide index of 1 when BaseHelper's isFirstTime returns
 * true. The back key finishes the splash, and the isFinishing check keeps a pending start from
 * opening anything afterwards.
 */
package com.iss.zhhblsnt.activity.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.android.common.utils.NetUtil;
import com.android.common.utils.PreferencesUtils;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.common.application.Const;
import com.iss.zhhblsnt.models.air.OlWeatherDict;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.iss.zhhblsnt.tools.AirQualityHelper.OnAirDataDictCallback;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.views.SplashBackgroundView;

import java.util.List;

/**
 * [欢迎界面]
 */
public class SplashActivity extends Activity {
    /**
     * Minimum time in milliseconds the splash stays up, measured from init.
     */
    private static final int DELAYMILLIS = 1000;

    private Context mContext;

    private String versionName;
    private String modelName;

    private long startTime;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 4.4及以上版本开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = this;
        SplashBackgroundView backgroundView = new SplashBackgroundView(mContext,
                R.drawable.welcome1, R.drawable.welcome2);
        setContentView(backgroundView);
        init();
    }

    private void init() {
        // Taken before the request so its time counts toward the one second.
        startTime = System.currentTimeMillis();
        versionName = getCurrentVersion();
        modelName = getMachineModel();
        if (NetUtil.isNetworkAvailable(mContext)) {
            // The state and list are ignored, so the app moves on whether or not the dictionary
            // loaded.
            AirQualityHelper.getInstance().getWeatherDataDict(mContext, new OnAirDataDictCallback() {
                
                @Override
                public void onAirDataDictCallBack(String state, List<OlWeatherDict> lists) {
                    delayedStartApp();
                }
            });       
        } else {
            delayedStartApp();
        }
    }

    /**
     * 获取当前版本信息
     */
    private String getCurrentVersion() {
        PackageInfo pi;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // Joins name and code with a dot, so name 1.2 and code 5 give "1.2.5"; on a failed
            // lookup the current versionName field is returned, which is null on the first call
            // from init.
            return pi.versionName + "." + pi.versionCode;
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return versionName;
    }

    public String getMachineModel(){
      return android.os.Build.MODEL;
    }

    /**
     * 启动
     */
    private void startApp() {
        if (!isFinishing()) {
            Intent intent = new Intent();
            boolean isFirst = BaseHelper.getInstance().isFirstTime(this);
            if (!isFirst) {// true:not first run
                PreferencesUtils.getSharePreStr(mContext, "go_home");
                intent.setClass(getApplicationContext(), MainActivity.class);
            } else {// false:first run
                intent.setClass(this, GuideActivity.class);
                intent.putExtra(Const.GUIDE_INDEX, 1);// 是否是启动引导
            }
            startActivity(intent);
            finish();
        }
    }

    private void delayedStartApp() {
        long endTime = System.currentTimeMillis();
        // For example, a callback after 300 ms posts the start 700 ms later; after 1500 ms it
        // starts at once.
        if (endTime - startTime >= DELAYMILLIS) {
            startApp();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startApp();
                }
            }, DELAYMILLIS - (endTime - startTime));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats from a held key return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();// 退出
            return true;
        }
        return false;
    }

}
