/*
 * Keeps MsfService running in step with login and network state. onStartCommand turns action
 * strings into messages for a main-looper Handler. The Handler stops MsfService, starts it only
 * when the stored success preference is 1, or stops it and starts it again one second later.
 * onCreate and the start action both rerun initXMPPConfig, which writes the user name and
 * connection settings into a private SharedPreferences file. The static mContext, set in onCreate,
 * is shared by the handler and the static config method.
 */
package com.iss.zhhblsnt.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.common.utils.NetUtil;
import com.android.common.utils.PreferencesUtils;
import com.android.xmppmanager.service.MsfService;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.common.application.Const;

/**
 * 核心服务
 */
public class ZHHBCoreService extends Service {
    // 核心 xmpp消息启动服务
    private static final String ACTION_APP_START = "com.iss.zhhb.lsnt.app_start";
    // 核心 xmpp消息停止服务
    private static final String ACTION_APP_STOP = "com.iss.zhhb.lsnt.app_stop";
    // 核心 xmpp消息重连
    public static final String ACTION_XMPP_RESTART = "com.iss.zhhb.lsnt.xmpp_restart";

    private static final String ACTION_XMPP_MSG = "com.iss.zhhb.lsnt.pm_data";

    /**
     * Set in onCreate and read by the static initXMPPConfig, so that method needs the service to
     * have been created first.
     */
    private static Context mContext;

    // ///////////////////////////////////////////////////////////////////////////////////////////////////
    // 停止XMPP服务
    private static final int WHAT_STOP_XMPP = 0;
    // 开启XMPP服务
    private static final int WHAT_START_XMPP = 1;
    // 开启XMPP服务验证标志
    private static final int WHAT_CHECK_XMPP = 2;
    // 重启XMPP服务
    private static final int WHAT_RESTART_XMPP = 3;

    /**
     * Bound to the main looper, so messages sent from any thread run here one at a time, in the
     * order their delays allow.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_STOP_XMPP) {
                Intent startIntent = new Intent(mContext, MsfService.class);
                stopService(startIntent);
            } else if (msg.what == WHAT_START_XMPP) {

                // Only a stored success value of "1" leads to a start; any other value leaves
                // MsfService stopped.
                if (PreferencesUtils.getSharePreStr(mContext, "success").equals("1")) {// 登录成功
                    Intent startIntent = new Intent(mContext, MsfService.class);
                    startService(startIntent);
                }
            } else if (msg.what == WHAT_CHECK_XMPP || msg.what == WHAT_RESTART_XMPP) {
                // Check and restart both stop at once and start after 1000 ms, so a network change
                // at time 0 stops MsfService at about 10 s and tries to start it at about 11 s.
                mHandler.sendEmptyMessage(WHAT_STOP_XMPP);
                mHandler.sendEmptyMessageDelayed(WHAT_START_XMPP, 1000);
            }
        }
    };

    // ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate() {
        mContext = this;
        initXMPPConfig();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("ZHHBCoreService", "onStartCommand");
        // A null intent takes no action and still reaches the default return.
        if (intent == null) {

        } else if (ACTION_APP_START.equals(intent.getAction())) {
            Log.e("ZHHBCoreService", "开启服务");
            // The user may have logged in since the service was created.
            initXMPPConfig();
            mHandler.sendEmptyMessage(WHAT_START_XMPP);
        } else if (ACTION_APP_STOP.equals(intent.getAction())) {
            mHandler.sendEmptyMessage(WHAT_STOP_XMPP);
            Log.e("ZHHBCoreService", "停止服务");
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (NetUtil.isNetworkAvailable(mContext)) { // 网络
                // Only a network reported as available schedules anything; losing the network
                // leaves MsfService as it is.
                mHandler.sendEmptyMessageDelayed(WHAT_CHECK_XMPP, 10 * 1000);
            }
        } else if (ACTION_XMPP_RESTART.equals(intent.getAction())) {
            mHandler.sendEmptyMessage(WHAT_RESTART_XMPP);
            Log.e("ZHHBCoreService", "重启服务");
        } else if (ACTION_XMPP_MSG.equals(intent.getAction())) {
            Bundle bundle = intent.getBundleExtra("bundle");

            // A missing bundle is ignored; a bundle without msgBody passes null on.
            if (bundle != null) {
                String msgBody = bundle.getString("msgBody");
                processMessage(msgBody);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void processMessage(final String msgBody) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("receiver", "发送广播");
            }
        }).start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A new instance is started as this one is destroyed, so stopping this service is followed
        // by a fresh start.
        Intent sevice = new Intent(this, ZHHBCoreService.class);
        this.startService(sevice);
    }

    /**
     * 初始化服务配置
     */
    public static void initXMPPConfig() {

        // FIXME 接入XMPP，需要配置xmpp服务的设置
        String username = BaseHelper.getInstance().getCurrentUserName(mContext);

        // Each value gets its own synchronous commit on the calling thread, which is the main
        // thread when called from onCreate or onStartCommand.
        SharedPreferences sp = mContext.getSharedPreferences("sp_" + mContext.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().putString("username", username).commit();
        sp.edit().putString("pwd", "YOUR_XMPP_PASSWORD").commit();

        sp.edit().putString("host", Const.getXmppHost()).commit();
        // The port is stored as the string "8082", like the other values, not as an int.
        sp.edit().putString("port", String.valueOf(8082)).commit();
    }
}
