/*
 * Handles incoming Smack packets for friend (roster) events. Packets whose sender equals their
 * recipient are dropped first. Each remaining Presence is then matched on its type and the
 * matching event (request, accept, reject, offline, online) is logged. Nothing is answered, stored
 * or broadcast.
 */
package com.android.xmppmanager.listener;

import android.content.Context;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class FriendsPacketListener implements PacketListener{
	
	public final static String TAG = "FriendsPacketListener";
	private Context context;
	
	public FriendsPacketListener(Context context){
		this.context = context;
	}

	@Override
	public void processPacket(Packet packet) {
		//过滤器，过滤掉自己
		if (packet.getFrom().equals(packet.getTo())) {
			return;
		}
		if (packet instanceof Presence) {// 好友回执
			Presence presence = (Presence) packet; // Presence是获取好友类型的
			String from = presence.getFrom();// 发送方
			String to = presence.getTo();// 接收方
			if (presence.getType().equals(Presence.Type.subscribe)) {// 好友申请
				Log.e(TAG, "好友申请");
				String admin = presence.getFrom();
				if ("管理员".equals(admin)) {
				} 
			} else if (presence.getType().equals(Presence.Type.subscribed)) {// 同意添加好友
				Log.e(TAG, "已同意添加好友");
			} else if (presence.getType().equals(Presence.Type.unsubscribe)) {// 拒绝添加好友
				Log.e(TAG, "拒绝添加好友");
			} else if (presence.getType().equals(Presence.Type.unsubscribed)) {// 删除好友
				
			} else if (presence.getType().equals(Presence.Type.unavailable)) {// 好友下线
				Log.e(TAG, "好友下线");
			} else if (presence.getType().equals(Presence.Type.available)) {// 好友上线
				Log.e(TAG, "好友上线");
			} else {
				Log.e(TAG, "error");
			}
		}
	}

}
