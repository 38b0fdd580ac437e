/*
 * Wraps the server calls for mass activities: listing and detail, comments, activity shows,
 * posting and updating activities with or without file uploads, and listing users by office. Every
 * method reads the current user's token from BaseHelper, appends it as a token query parameter,
 * POSTs through VolleyRequestManager and reports once through a single-method callback interface.
 * Responses follow a status/msg/result envelope in which status "1" means success, and most
 * methods toast msg on any other status. Network errors report "-1" to status-style callbacks and
 * null to list-style ones. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.iss.zhhblsnt.tools;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.procircle.ActiveComment;
import com.iss.zhhblsnt.models.procircle.ActiveModel;
import com.iss.zhhblsnt.models.procircle.DirectBroadcastModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import com.iss.zhhblsnt.common.application.Const;

/**
 * 行业动态相关请求帮助类
 */
public class ProcircleHelper {
	/**
	 * Shared by both upload methods. Progress arrives through onLoading. onSuccess receives the
	 * status string "1". The text given to onFailure depends on the caller: "-1" for network
	 * errors or unparseable bodies, and otherwise the server msg or the server status.
	 */
	public interface OnSaveMassComplainCallBack{
		void onLoading(int percent);
		void onFailure(String message);
		void onSuccess(String s);
	};
	/***
	 * 添加活动展示（带附件上传）
	 * @param mContext
	 * @param params
	 * @param files
	 * @param onSaveMassComplainCallBack
	 */
	public static void postSaveMassBroadcast(final Context mContext ,final HashMap<String,String> params,
			File[] files,final OnSaveMassComplainCallBack onSaveMassComplainCallBack){
		String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
		// The endpoint is fixed here, while postSaveMassActivity takes the whole path from its
		// caller.
		String url = Const.getServerUrl() + "/lsnt/rest/massActivity/saveMassActivityShow?token="+token;
		// The argument order is error listener, string response listener, progress listener, the
		// multipart field name "files", the files, and the text params.
		VolleyRequestManager.volleyPostFiles(mContext, url, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onSaveMassComplainCallBack.onFailure("-1");
			}
		}, new VolleyRequestManager.ResponseListenerString() {
			@Override
			public void onResponse(String response) {
				System.out.println("上传结果--"+response);
				JSONObject responseJO = null;
				try {
					// A body that is not JSON, such as an HTML error page, throws here. The
					// exception is only printed, which leaves responseJO null for the check below.
					responseJO = JSON.parseObject(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (responseJO == null) {
					// 返回错误页面或空内容时按失败处理
					onSaveMassComplainCallBack.onFailure("-1");
					return;
				}
				String responseStatus = responseJO.getString("status");
				// The literal is compared first, so a missing status (null) goes to the failure
				// branch instead of throwing.
				if("1".equals(responseStatus)){
					onSaveMassComplainCallBack.onSuccess(responseStatus);
				}else {
					// The toast is shown here, and onFailure receives the server msg rather than
					// the status code.
					ToastUtil.showShortToast(mContext, responseJO.getString("msg"));
					onSaveMassComplainCallBack.onFailure(responseJO.getString("msg"));
				}
			}
		}, new VolleyRequestManager.UploadProgressListener() {
			@Override
			public void onProgressed(int count) {
				// The count is passed on unchanged as the percent, so its range is whatever
				// VolleyRequestManager reports.
				onSaveMassComplainCallBack.onLoading(count);
				System.out.println("上传 --" + count);
			}
		}, "files", files, params);
	};
	/**
	 * 行业动态首页数据回调接口
	 */
	public interface OnActivityListCallback{
		void activityListCallback(String status,List<ActiveModel> informList);
	};
	
	/**
	 * lasturl is inserted between the endpoint and the query string. For example, "/2" gives
	 * ".../getMassActivityList/2?token=...", and an empty string keeps the base endpoint.
	 */
	public static void postActiveList(final Context mContext,
			HashMap<String, Object> params,String lasturl, final OnActivityListCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url =Const.getServerUrl() + "/lsnt/rest/massActivity/getMassActivityList"+lasturl+"?token="+token;
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(org.json.JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				List<ActiveModel> informList = null;
				String status = "-1";
				try {
					// optString yields an empty string when status is absent, so in that case the
					// callback receives "" rather than the "-1" default.
					status = response.optString("status");
					String msg = response.optString("msg");
					// result is read before the status check, so a response without a result
					// object throws here. That skips both the toast and the parsing, and the
					// finally block still delivers the status with a null list.
					org.json.JSONObject object = response.getJSONObject("result");
					Log.d("tag", "result -> " + object.toString());
					if("1".equals(status)){
						// The list is nested in result.resultList here, while the other list
						// endpoints parse result directly.
						String list = object.getString("resultList");
						informList = JSON.parseArray(list, ActiveModel.class);
					}else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(callback != null){
						callback.activityListCallback(status, informList);
					}
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				if(callback != null){
					callback.activityListCallback("-1", null);
				}
			}
		});
	};
	
	/***
	 * 回调接口
	 */
	public interface OnActiveCommenCallback{
		void activityCommenCallback(String status);
	}
	/**
	 * 添加行业动态
	 * @param mContext
	 * @param params
	 * @param files
	 * @param onSaveMassComplainCallBack
	 */
	public static void postSaveMassActivity(final Context mContext ,final HashMap<String,String> params,String path,
			File[] files,final OnSaveMassComplainCallBack onSaveMassComplainCallBack){
		String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
		// path must be a full URL with no query string of its own, because the token is appended
		// after a literal "?".
		String url = path+"?token="+token;
		VolleyRequestManager.volleyPostFiles(mContext, url, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onSaveMassComplainCallBack.onFailure("-1");
			}
		}, new VolleyRequestManager.ResponseListenerString() {
			@Override
			public void onResponse(String response) {
				System.out.println("上传结果--"+response);
				JSONObject responseJO = null;
				try {
					responseJO = JSON.parseObject(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (responseJO == null) {
					// 返回错误页面或空内容时按失败处理
					onSaveMassComplainCallBack.onFailure("-1");
					return;
				}
				String responseStatus = responseJO.getString("status");
				if("1".equals(responseStatus)){
					onSaveMassComplainCallBack.onSuccess(responseStatus);
				}else {
					// Unlike postSaveMassBroadcast, failure passes the raw status code and shows
					// no toast, so the caller must report it.
					onSaveMassComplainCallBack.onFailure(responseStatus);
				}
			}
		}, new VolleyRequestManager.UploadProgressListener() {
			@Override
			public void onProgressed(int count) {
				onSaveMassComplainCallBack.onLoading(count);
				System.out.println("上传 --" + count);
			}
		}, "files", files, params);
	};
	
	/**
	 * The status is forwarded unchanged, including "" when it is missing. Only a network error
	 * shows a toast, and it maps to "-1".
	 */
	public static void postUpdateMassActivity(final Context mContext, final HashMap<String, String> params,String path,
			final OnActiveCommenCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url =path+"?token="+token;
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(org.json.JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				String status = response.optString("status");
				if(callback != null){
					callback.activityCommenCallback(status);
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				if(callback != null){
					callback.activityCommenCallback("-1");
				}
			}
		});
	};
	
	
	/**
	 * 提交评论
	 * @param mContext
	 * @param params
	 */
	public static void procirlceCommen(final Context mContext, final HashMap<String, String> params,String path,
			final OnActiveCommenCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url =path+"?token="+token;
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(org.json.JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				String status = response.optString("status");
				String msg = response.optString("msg");
				if(callback != null){
					callback.activityCommenCallback(status);
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Here the callback runs before the toast. The other methods toast first.
				if(callback != null){
					callback.activityCommenCallback("-1");
				}
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
			}
		});
	}
	/**
	 * 行业动态详情回调接口
	 */
	public interface OnActivityDetailCallback{
		void activityDetailCallback(String Status,ActiveModel model);
	}
	public static void postActiveDetial(final Context mContext,String id,final OnActivityDetailCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
		// The activity id is sent as a path segment, and the body params are an empty map.
		String url = Const.getServerUrl() + "/lsnt/rest/massActivity/getMassActivity/"+id+"?token="+token;
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(org.json.JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				ActiveModel informList = null;
				String status = "-1";
				try {
					status = response.optString("status");
					String msg = response.optString("msg");
					if("1".equals(status)){
						// result is a single object here, so it is parsed with parseObject into
						// one ActiveModel.
						String list = response.getString("result");
						informList = JSON.parseObject(list, ActiveModel.class);
					}else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(callback != null){
						callback.activityDetailCallback(status, informList);
					}
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {				
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				if(callback != null){
					callback.activityDetailCallback("-1", null);
				}
			}
		});
	};
	
	public interface OnActivityCommentListCallback{
		void activityCommentListCallback(List<ActiveComment> informList);
	}
	/**
	 * 获取点评列表
	 * @param mContext
	 * @param currentPage
	 * @param callback
	 */
	public static void postActiveCommentList(final Context mContext,String id, int currentPage,final OnActivityCommentListCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url = Const.getServerUrl() + "/lsnt/rest/massActivity/getMassActivityCommentList/"+id+"?token="+token;
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The page number is sent in the body as an Integer, which is why the map is typed
		// HashMap<String, Object>.
		params.put("currentPage", currentPage);
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(org.json.JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				List<ActiveComment> informList = null;
				try {
					String status = response.optString("status");
					String msg = response.optString("msg");
					if("1".equals(status)){
						String list = response.getString("result");
						informList = JSON.parseArray(list, ActiveComment.class);
					}else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(callback != null){
						callback.activityCommentListCallback(informList);
					}
				}
				
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {				
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				if(callback != null){
					callback.activityCommentListCallback(null);
				}
			}
		});
	}
	
	/**
	 * 行业动态联系负责人回调接口
	 */
	public interface OnActivePrincipalListCallback{
		void activityPrincipalListCallback(List<User> userList);
	}
	/**
	 * 负责人
	 * @param mContext
	 * @param userId
	 * @param callback
	 */
	public static void postActivePrincipalList(final Context mContext,String userId,final OnActivePrincipalListCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
		// userId is sent twice, as the path segment and again as a body parameter.
		String url = Const.getServerUrl() + "/lsnt/rest/sysUser/getUserListByOffice/"+userId+"?token="+token;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(org.json.JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				List<User> userList = null;
				try {
					String status = response.optString("status");
					String msg = response.optString("msg");
					if("1".equals(status)){
						String list = response.getString("result");
						userList = JSON.parseArray(list, User.class);
					}else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(callback != null){
						callback.activityPrincipalListCallback(userList);
					}
				}
				
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				if(callback != null){
					callback.activityPrincipalListCallback(null);
				}
			}
		});
	};
	public interface OnDirectBroadcastListListCallback{
		void directBroadcastListListCallback(List<DirectBroadcastModel> userList);
	}
	/**
	 * 活动展示列表
	 * @param mContext
	 * @param params
	 * @param activiyId
	 * @param callback
	 */
	public static void postDirectBroadcastList(final Context mContext,
			HashMap<String, Object> params,String activiyId, final OnDirectBroadcastListListCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
		// activiyId selects the activity in the path. Paging or filter fields come from the
		// caller's params.
		String url = Const.getServerUrl() + "/lsnt/rest/massActivity/getMassActivityShowList/"+activiyId+"?token="+token;
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(org.json.JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				List<DirectBroadcastModel> userList = null;
				try {
					String status = response.optString("status");
					String msg = response.optString("msg");
					if("1".equals(status)){
						String list = response.getString("result");
						userList = JSON.parseArray(list, DirectBroadcastModel.class);
					}else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(callback != null){
						callback.directBroadcastListListCallback(userList);
					}
				}
				
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				if(callback != null){
					callback.directBroadcastListListCallback(null);
				}
			}
		});
	};
}
