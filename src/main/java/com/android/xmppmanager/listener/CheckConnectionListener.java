/*
 * Reports Smack connection events to the rest of the app: a reconnect success or failure is
 * broadcast as an intent whose boolean "login_state" extra carries the result. A close on error
 * and the reconnect countdown are only logged, and a normal close does nothing.
 */
package com.android.xmppmanager.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;

public class CheckConnectionListener implements ConnectionListener{
	private String ACTION_XMPP_LOGIN_STATUS= "";
	private static final String TAG = "XMPP Connection";
	private Context context;
	public CheckConnectionListener(Context context){
		String packageName = context.getPackageName();
		// The action is built from the context's package name, so receivers must register for that
		// package-specific action string.
		ACTION_XMPP_LOGIN_STATUS= packageName + ".action_xmpp_login_status";
		this.context = context;
	}
	
	
	@Override
	public void connectionClosed() {
		
	}

	
	@Override
	public void connectionClosedOnError(Exception e) {
		Log.e(TAG, "XMPP connectionClosedOnError :" + e.getMessage());
	}

	@Override
	public void reconnectingIn(int seconds) {
		Log.e(TAG, "XMPP reconnectingIn :" + seconds);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		sendXMPPLoginState(false);
	}

	@Override
	public void reconnectionSuccessful() {
		sendXMPPLoginState(true);
	}
	
	private void sendXMPPLoginState(boolean isSuc){
		Intent intentAction = new Intent(ACTION_XMPP_LOGIN_STATUS);
		intentAction.putExtra("login_state",isSuc);
		context.sendBroadcast(intentAction);
	}

}
