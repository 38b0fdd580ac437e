/*
 * A started Service that keeps one XMPP session logged in. onCreate creates a HandlerThread, and
 * each start command queues a login on it that runs only when no authenticated connection exists.
 * onDestroy queues the disconnect and then quits that thread's looper. The current connection
 * lives in a static volatile field, so other components can call isConnected without binding.
 * Presence and chat message handling are handed to listener classes attached during login.
 */
package com.android.xmppmanager.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.xmppmanager.listener.CheckConnectionListener;
import com.android.xmppmanager.listener.FriendsPacketListener;
import com.android.xmppmanager.listener.MsgListener;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;

/**
 * XMPP消息服务。按"sp_" + 包名中保存的host、port、username、pwd登录，收到的消息交给MsgListener广播；
 * 停止服务时断开连接。登录和断开在同一个后台线程上依次执行。
 */
public class MsfService extends Service {

	private static final String TAG = "MsfService";

	/**
	 * Written on the worker thread and read from any thread, so it is volatile.
	 */
	private static volatile XMPPConnection mConnection;

	private Handler mWorkHandler;

	/**
	 * 是否已登录XMPP服务器
	 */
	public static boolean isConnected() {
		// A local copy means a concurrent reset to null cannot land between the null check and
		// isAuthenticated.
		XMPPConnection connection = mConnection;
		return connection != null && connection.isAuthenticated();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		mWorkHandler = new Handler(thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				// Repeated startService calls are cheap once logged in, because this check skips a
				// new login.
				if (!isConnected()) {
					login();
				}
			}
		});
		return super.onStartCommand(intent, flags, startId);
	}

	private void login() {
		if (mConnection != null) {
			// Any previous connection is closed before a new one replaces it.
			mConnection.disconnect();
		}
		SharedPreferences sp = getSharedPreferences("sp_" + getPackageName(), MODE_PRIVATE);
		// host defaults to empty and port to 5222. The port is stored as a string, so parseInt
		// needs a numeric value.
		ConnectionConfiguration config = new ConnectionConfiguration(sp.getString("host", ""),
				Integer.parseInt(sp.getString("port", "5222")));
		// 服务器用自签名证书
		config.setSelfSignedCertificateEnabled(true);
		XMPPConnection connection = new XMPPConnection(config);
		try {
			connection.connect();
			// The connection listener is attached before login. The packet and chat listeners are
			// attached only after login succeeds.
			connection.addConnectionListener(new CheckConnectionListener(this));
			connection.login(sp.getString("username", ""), sp.getString("pwd", ""));
			// Only Presence packets reach FriendsPacketListener.
			connection.addPacketListener(new FriendsPacketListener(this), new PacketTypeFilter(Presence.class));
			final MsgListener msgListener = new MsgListener(this);
			// Every new chat, whether opened locally or by the remote side, gets the same
			// MsgListener instance.
			connection.getChatManager().addChatListener(new ChatManagerListener() {
				@Override
				public void chatCreated(Chat chat, boolean createdLocally) {
					chat.addMessageListener(msgListener);
				}
			});
			// The connection is published only after login and every listener are in place, so
			// isConnected never sees a half-configured connection.
			mConnection = connection;
			Log.i(TAG, "XMPP login: " + connection.getUser());
		} catch (XMPPException e) {
			Log.e(TAG, "XMPP login failed: " + e.getMessage());
			// On failure the new connection is closed and mConnection is not updated.
			connection.disconnect();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mConnection != null) {
					mConnection.disconnect();
					mConnection = null;
				}
				// Runs on the worker thread, so myLooper is that thread's looper. Quitting it last
				// lets the disconnect finish first and ends the thread.
				Looper.myLooper().quit();
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so no binder is returned.
		return null;
	}
}
