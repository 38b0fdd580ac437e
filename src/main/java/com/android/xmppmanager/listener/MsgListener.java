package com.android.xmppmanager.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

public class MsgListener implements MessageListener{
	private String XMPP_MSG_ACTION = "";
	private Context mContext;
	public MsgListener(Context context){
		mContext = context;
		XMPP_MSG_ACTION = context.getPackageName()+".xmpp_msg";
	}
	@Override
	public void processMessage(Chat chat, Message message) {
		// 取接收到的消息数据
		try {
            String xmppContext = message.getBody();
            if(!TextUtils.isEmpty(xmppContext)){
            	Log.e("jj", "收到消息"+xmppContext);
            	parseMessage(xmppContext);
            }
        }catch(Exception e){
                e.printStackTrace();
        }
	}
	
	/**
	 * Receivers register for "<package>.xmpp_msg" and read the text under "msgBody" inside the
	 * "bundle" extra. The broadcast is limited to this app's package, so only its own receivers get it.
	 */
	protected void parseMessage(String msg){
		Intent intentAction = new Intent(XMPP_MSG_ACTION);
		intentAction.setPackage(mContext.getPackageName());
		Bundle bundle= new Bundle();
		bundle.putString("msgBody", msg);
		intentAction.putExtra("bundle", bundle);
		mContext.sendBroadcast(intentAction);
	}

}
