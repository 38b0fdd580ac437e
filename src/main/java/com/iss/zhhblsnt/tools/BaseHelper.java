/*
 * Keeps the login flag, user name and token in shared preferences, finds the current User by
 * looking up that stored name through DBHelper, and guards the feature screens with login and
 * real-name checks. Most navigation methods first call a checkLogin variant. That variant either
 * shows a warning popup or opens LoginActivity, and the target screen starts only when it returns
 * true. isAuth and checkAuthPublishAct go through getCurrentUser, so they give a real answer only
 * after setLoggedIn has stored the name and a User row with that loginName exists. The class also
 * opens attachments, loads the banner list over Volley and supplies the version name used as the
 * first-launch key.
 */
package com.iss.zhhblsnt.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.FileUtils;
import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.GestureImageActivity;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.activity.login.LoginActivity;
import com.iss.zhhblsnt.activity.probodyguard.AroundPollutionSourceActivity;
import com.iss.zhhblsnt.activity.probodyguard.ReportExplainActivity;
import com.iss.zhhblsnt.activity.slidingmenu.AuthenticatActivity;
import com.iss.zhhblsnt.activity.slidingmenu.EvaluateActivity;
import com.iss.zhhblsnt.activity.slidingmenu.UserInformationAcivity;
import com.iss.zhhblsnt.common.views.AuthWarnPopupWindow;
import com.iss.zhhblsnt.common.views.LoginWarnPopupWindow;
import com.iss.zhhblsnt.models.HomePager;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.iss.zhhblsnt.common.application.Const;

public class BaseHelper {

	/**
	 * Preference key for the boolean that setLoggedIn sets to true, setLoggedOut sets to false and
	 * isLoggedIn reads.
	 */
	private final static String USER_LOGIN_FLAG = "user_login_flag";


	private static BaseHelper instance = null;

	/**
	 * Lazily created shared instance; it holds no state of its own, since everything it reads
	 * lives in preferences or the database.
	 */
	public static BaseHelper getInstance() {
		if (instance == null)
			instance = new BaseHelper();
		return instance;
	}

	private BaseHelper() {
	}

	/**
	 * 判断用户登录
	 * @param context
	 * @return
	 */
	public boolean isLoggedIn(Context context) {
		return PreferencesUtils.getSharePreBoolean(context, USER_LOGIN_FLAG);
	}

	/**
	 * 判断用户是否实名认证
	 * @param context
	 * @return
	 */
	public boolean isAuth(Context context){
		User user = getCurrentUser(context);
		// Real-name status comes only from a non-empty ID card number on the locally stored User,
		// so a missing User row counts as not authenticated.
		return (user != null && !TextUtils.isEmpty(user.getIdCard()));
	}
	
	/**
	 * 判断用户是否第一次
	 * @param context
	 * @return
	 */
	public boolean isFirstTime(Context context) {
		// The preference key is the version name itself, so a build with a new versionName reads a
		// key of its own, apart from the flags stored for earlier versions, until setFirstTime
		// writes it.
		return !PreferencesUtils.getSharePreBoolean(context, getVersion(context));
	}
	
	/**
	 * 当前用户使用当前版本已经进入过一次APP
	 */
	public void setFirstTime(Context context) {
		PreferencesUtils.putSharePre(context, getVersion(context), true);
	}
		
	/**
	 * 检查当前用户是否可发布环保行动（用户类型为"Y"）
	 * @param context
	 * @return
	 */
	public boolean checkAuthPublishAct(Context context) {
		boolean isAuth = false;
		User user = getCurrentUser(context);
		if (user != null) {
			// Only the exact user type "Y" allows publishing; a null user or any other type gives
			// false.
			isAuth = "Y".equals(user.getUserType());
		}
		return isAuth;
	}
	
	/**
	 * 打开多类型附件
	 * @param mContext
	 * @param attachModel void
	 * @exception
	 */
	public void openAttach(Context mContext,AttachModel attachModel) {
		String fileType = FileUtils.checkAttachType(attachModel.getAttSuffix());
		File file=new File(attachModel.getAttPath());
		 // A local copy at attPath is opened directly. Otherwise the file is fetched by id from
		 // the server, and a missing URL is built and written back onto the model so later calls
		 // reuse it.
		 if(file.exists()){   
			 FileUtils.OpenFile(mContext, fileType, attachModel.getAttPath());  	
	     }else{
	    	 // Images go to GestureImageActivity through the "image_url" extra, video and audio
	    	 // open the remote URL through FileUtils.OpenFile, and any other type shows an error
	    	 // toast.
	    	 if (FileUtils.FileType.IMAGE.getType().equals(fileType)) {
					Intent intent = new Intent(mContext, GestureImageActivity.class);
				if (TextUtils.isEmpty(attachModel.getSetUpImageUrl()))
					attachModel.setSetUpImageUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + attachModel.getId());
				intent.putExtra("image_url", attachModel.getSetUpImageUrl());
				mContext.startActivity(intent);
			} else if (FileUtils.FileType.VIDEO.getType().equals(fileType)) {
				if (TextUtils.isEmpty(attachModel.getSetUpDownloadUrl()))
					attachModel.setSetUpDownloadUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + attachModel.getId());
				FileUtils.OpenFile(mContext, fileType,attachModel.getSetUpDownloadUrl());
			} else if (FileUtils.FileType.AUDIO.getType().equals(fileType)) {
				if (TextUtils.isEmpty(attachModel.getSetUpDownloadUrl()))
					attachModel.setSetUpDownloadUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + attachModel.getId());
				FileUtils.OpenFile(mContext, fileType,
						attachModel.getSetUpDownloadUrl());
			}else {
				ToastUtil.showShortToast(mContext, R.string.common_error_openfile);
			}
	     }
	}		
	
	/**
	 * 获取屏幕的高度和宽度
	 * @param context
	 * @return
	 */	
	public int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕的默认设置
		// Index 0 is the width and index 1 the height of the default display in pixels, read at
		// call time, so the two values swap when the screen rotates.
		int[] screen_size = { wm.getDefaultDisplay().getWidth(), // 获取屏幕的宽
				wm.getDefaultDisplay().getHeight() }; // 获取屏幕的高
		return screen_size;
	}
	
	/**
	 * 用户登录成功保存当前登录信息（密码不保存在本地，清空旧版本留下的密码）
	 * @param context
	 * @param userName
	 * @param userPass
	 * @param userToken void
	 * @throws
	 */
	public void setLoggedIn(Context context,String userName, String userPass,String userToken) {
		// The password slot is overwritten with an empty string rather than the given password.
		// The "success" key is set to "1" beside the boolean flag.
		PreferencesUtils.putSharePre(context, USER_NAME, userName);
		PreferencesUtils.putSharePre(context, USER_PASS, "");
		PreferencesUtils.putSharePre(context, USER_TOKEN, userToken);
		PreferencesUtils.putSharePre(context, USER_LOGIN_FLAG, true);
		PreferencesUtils.putSharePre(context, "success", "1");
	}

	/**
	 * 用户退出登录时调用，清空用户密码，设置为退出登录状态
	 * @param context
	 * @return void
	 * @throws
	 */
	public void setLoggedOut(Context context) {
		// The user name is left in place, so getCurrentUser and isAuth can still resolve the last
		// user after logout.
		PreferencesUtils.putSharePre(context, USER_PASS, "");
		PreferencesUtils.putSharePre(context, USER_TOKEN, "");
		PreferencesUtils.putSharePre(context, USER_LOGIN_FLAG, false);
		PreferencesUtils.putSharePre(context, "success", "");
	}

	/**
	 * 获取系统轮播图
	 * @param context
	 * @param callback void
	 * @throws
	 */
	public void postSysBackground(final Context context,final OnSysBackgroundCallback callback){
		String url = Const.getServerUrl() + "/lsnt/rest/sysbanner/getSysBannerList";
		HashMap<String, Object> params=new HashMap<String,Object>();
		params.put("version", "0");
		VolleyRequestManager.volleyPostRequest(context,url,params,new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				// status starts at "-1" and pagerList at null, and those are what reach the
				// callback unless the body below replaces them.
				String status = "-1";
				List<HomePager> pagerList = null;
				try{
					status = response.optString("status");
					String msg = response.optString("msg");
					// If getString("result") throws, status is already "1" but pagerList is still
					// null, so the callback receives "1" with a null list. A successful parse that
					// yields null becomes an empty list, so success without banners stays apart
					// from failure.
					if("1".equals(status)){
						String jsonStr=response.getString("result");
						pagerList = JSON.parseArray(jsonStr, HomePager.class);
						if(pagerList == null){
							pagerList = new ArrayList<HomePager>();
						}
					}else{
						// Any status other than "1" shows the server's msg, and the callback gets
						// that status with a null list.
						ToastUtil.showShortToast(context, msg);
					}
				}catch (JSONException e) {
					ToastUtil.showShortToast(context, R.string.common_server_error);
					e.printStackTrace();
				}finally{
					// Because the call sits in finally, the callback runs once on every response
					// path, including after a JSONException.
					if(callback != null){
						callback.OnSysBackground(status,pagerList);
					}
				}
			}	
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or HTTP error the callback always receives "-1" and a null list.
				ToastUtil.showShortToast(context, R.string.common_server_error);
				if(callback != null){
					callback.OnSysBackground("-1",null);
				}
			}
		});
	}
	
	/**
	 * Receives the server status ("1" on success, "-1" on a request or parse failure) and the
	 * banner list, which is null on every failure path.
	 */
	public interface OnSysBackgroundCallback{
		void OnSysBackground(String status,List<HomePager> pagerList);
	}
	
	/**
	 * 获取当前用户用户名
	 * @param context
	 * @return String
	 * @throws
	 */
	public String getCurrentUserName(Context context){
		return PreferencesUtils.getSharePreStr(context, USER_NAME);
	}

	/**
	 * 获取当前登录用户密码（密码不保存在本地，返回空串）
	 * @param context
	 * @return String
	 * @throws
	 */
	public String getCurrentUserPassword(Context context) {
		// setLoggedIn and setLoggedOut both write "" here, so after either of them this returns an
		// empty string.
		return PreferencesUtils.getSharePreStr(context, USER_PASS);
	}
	
	/**
	 * 获取当前登录用户所有信息
	 * @param context
	 * @return
	 */
	public User getCurrentUser(Context context) {
		String loginName = getCurrentUserName(context);
		// Matches the loginName column against the stored user name. The result is null when no
		// row matches, and also when the query fails, because DBHelper swallows query exceptions.
		User user = (User) DBHelper.getInstance(context).searchOne(User.class, "loginName", loginName);
		return user;
	}

	/**
	 * 获取当前登录用户Token
	 * @param context
	 * @return String
	 * @throws
	 */
	public String getCurrentUserToken(Context context) {
		return PreferencesUtils.getSharePreStr(context, USER_TOKEN);
	}
	
	private static final String FIRST_LOGIN = "first_login";
	/**
	 * Preference keys for the user name, the password slot and the token.
	 */
	private static final String USER_NAME = "user_name";
	private static final String USER_PASS = "user_pass";
	private static final String USER_TOKEN = "user_token";
	
	/**
	 * 获得版本号
	 * @param context
	 * @return
	 */
	public  String getVersion(Context context) {
		// The string resource is the fallback, returned only when the package lookup throws
		// NameNotFoundException.
		String version = context.getResources().getString(R.string.common_version_code);
		PackageManager pm = context.getPackageManager();
		//getPackageName()是当前应用的包名，0代表不附加额外信息
		PackageInfo packinfo;
		try {
			packinfo = pm.getPackageInfo(context.getPackageName(), 0);
			// versionName is also the preference key used by isFirstTime and setFirstTime.
			version = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}    
		return version;
	}
	
	/**
	 * 获取当前用户图标
	 * @param context
	 * @param headAvatar
	 * @return
	 */
	public boolean setAvatar(Context context, ImageView headAvatar) {
		boolean isAvatar = false;
		String userName = getCurrentUserName(context);
		// The avatar is cached per user as <external files>/avatar/<userName>.png; for user name
		// "u1" the path ends in avatar/u1.png.
		File dir = context.getExternalFilesDir("avatar");
		String value = dir.getAbsolutePath() + File.separator + userName
				+ ".png";
		File file = new File(value);
		// A file counts only when it is non-empty. The method returns true even if decoding below
		// fails, because the flag is set before decoding and the ImageView then keeps its old
		// image.
		if (file.exists() && file.length() > 0) {
			isAvatar = true;
			Uri uri = Uri.fromFile(file);
			Bitmap bm;
			try {
				bm = MediaStore.Images.Media.getBitmap(context
						.getContentResolver(), uri);
				headAvatar.setImageBitmap(bm);
			} catch (FileNotFoundException e) {
				// 图片读取失败时保留原头像
			} catch (IOException e) {
			}
		} else {
			// A zero-length file is removed, so the next call looks the same as having no avatar.
			file.delete();
		}
		return isAvatar;
	}
	
	/**
	 * 爆料列表跳转链接
	 * @param mContext
	 * @param menuCode
	 */
	public void goToReport(Activity mContext, View parent,int menuCode,Intent myIntent) {
		// This checkLogin variant also requires real-name authentication, and menuCode is passed
		// on to the login popup.
		if(checkLogin(mContext,parent,true,menuCode)){
			Bundle bundle = new Bundle();
			bundle.putString("webview_url", "file:///android_asset/report_description.html");
			bundle.putString("webview_title", mContext.getResources().getString(R.string.bodyguard_explain));
			Intent intent=null;
			// All three codes open ReportExplainActivity with the local report description page.
			// Code 14 reuses the caller's intent, so its existing extras are kept, while 13 and 20
			// build fresh intents. Any other code does nothing even after passing the checks.
			switch(menuCode){
			case 14:
				myIntent.setClass(mContext, ReportExplainActivity.class);
				myIntent.putExtras(bundle);
				mContext.startActivity(myIntent);
				break;
			case 13:
				intent=new Intent(mContext, ReportExplainActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				break;
			case 20:
				Intent homeintent = new Intent(mContext, ReportExplainActivity.class);
				homeintent.putExtras(bundle);
				mContext.startActivity(homeintent);
				break;
			}
		
		}
	}
	
	/**
	 * 我的：跳转到个人信息
	 * @param activity
	 * @param parent
	 */
	public void gotoUserInfo(Activity activity, View parent) {
		// 17 goes to the login popup as its menu code, and the profile screen is started for
		// result with request code 16.
		if(checkLogin(activity,parent,17)){
			Intent user_info = new Intent(activity,UserInformationAcivity.class);
			activity.startActivityForResult(user_info,16);
		}
	}
	
	/**
	 * 我的：实名认证
	 * @param mContext
	 * @param parent
	 * @param menuCode
	 */
	public void gotoAuthenticatPage(Activity mContext, View parent,int menuCode){
		if(checkLogin(mContext,parent,17)){
			// Code 11 starts authentication for result with the "userinfo" flag, returning through
			// AUTH_REQUEST_CODE, while 12 starts it plainly. Other codes do nothing.
			switch(menuCode) {
			case 11:    //实名认证
				Intent authIntent=new Intent(mContext,AuthenticatActivity.class);
				authIntent.putExtra("userinfo",true); 
				mContext.startActivityForResult(authIntent,UserInformationAcivity.AUTH_REQUEST_CODE);
				break;
			case 12: 
				Intent realNameIntent = new Intent(mContext,AuthenticatActivity.class);
				mContext.startActivity(realNameIntent);
				break;
			}
		}
	}
	

	/**
	 * 跳转到实名认证
	 * @param mContext
	 * @param menuCode
	 */
	public void gotoAuthenticat(Activity mContext,int menuCode,View parent) {
		// A user who is not logged in goes straight to LoginActivity with no popup, a logged-in
		// user without authentication goes to the authentication screen, and an authenticated user
		// stays where they are.
		if(checkLoginNoWindow(mContext,parent,true,menuCode)){
			if(!isAuth(mContext)){
				Intent realNameIntent = new Intent(mContext,AuthenticatActivity.class);
				mContext.startActivity(realNameIntent);
			}
		} 
	}

	/**
	 * 跳转到用户评价界面
	 * @param activity void
	 * @exception
	 */
	public void gotoEvaluate(Activity activity,View parent) {
		if(checkLogin(activity,parent,17)){
			Intent evaluate_intent = new Intent(activity,EvaluateActivity.class);
			activity.startActivity(evaluate_intent);
		}
	}
	
	/**
	 * 跳转到百科咨询
	 * @param activity
	 * @param myConsult
	 */
	public void goToConsult(Activity activity, int myConsult,View parent) {
			// Opens the consultation page in WebViewActivity without any login check, for result
			// with request code 16.
			Intent addConsultintent = new Intent(activity, WebViewActivity.class);
			Bundle our_bundle = new Bundle();
			our_bundle.putString("webview_url", "http://lm.city.example/lm/front/mailwrite.jsp?sysid=003&sess=0&groupid=0885&templet=999");
			our_bundle.putString("webview_title", activity.getResources().getString(R.string.cyclopedia_consult));
			addConsultintent.putExtras(our_bundle);
			activity.startActivityForResult(addConsultintent, 16);
	}	
	
	/**
	 * 跳转到卫士界面的周边污染源
	 * @param mContext
	 * @param parent
	 */
	public void goToPollutionSource(Activity mContext, View parent) {
		if(checkLogin(mContext,parent,21)){
			Intent polluteIntent = new Intent(mContext,AroundPollutionSourceActivity.class);
			mContext.startActivity(polluteIntent);
		}
	}


	/**
	 * 跳转到卫士界面的废气查询
	 * @param mContext
	 * @param parent
	 */
	public void goToExhaustQuery(Activity mContext, View parent) {
		// Menu code 0 is passed on to the login popup. The page URL is Const.getExhaustWebUrl()
		// followed by a fixed query.
		if(checkLogin(mContext,parent,0)){
			Intent queryIntent = new Intent(mContext,WebViewActivity.class);
			Bundle our_bundle = new Bundle();
			our_bundle.putString("webview_url", Const.getExhaustWebUrl() + "/webconsole/rest/Html/getHtmlToDelete?whereCondition=[{\"coordinate\":\"body > table:eq(1) > tbody > tr:eq(0) > td:eq(0) > table:eq(0) > tbody > tr:eq(3) > td:eq(0) > table:eq(0) > tbody > tr:eq(2) > td:eq(0) > div:eq(0) > table:eq(0) > tbody > tr:eq(1) > td:eq(0) > table:eq(0)\",\"type\":\"get\"}]&charset=GBK&htmlUrl=http://www.vecc-mep.org.cn/index.jsp&baseUrl=http://www.vecc-mep.org.cn/index.jsp");
			our_bundle.putString("webview_title", mContext.getResources().getString(R.string.cyclopedia_gassearch));
			queryIntent.putExtras(our_bundle);
			mContext.startActivity(queryIntent);
		}
	}
	
	/**
	 * Only the exact strings "PDF" and "DOC" are handled; any other type is ignored.
	 */
	protected void openFile(Context context, File attachFile, String fileType) {
		if ("PDF".equals(fileType)) {
			// 打开pdf
			openPDF(context, attachFile);
		} else if ("DOC".equals(fileType)) {
			openDOC(context, attachFile);
		}
	}
	
	
	/**
	 * Hands the file to any viewer registered for application/pdf. FLAG_ACTIVITY_NEW_TASK lets a
	 * non-Activity context start it, and if no installed app handles the type, startActivity
	 * throws ActivityNotFoundException.
	 */
	public static final void openPDF(Context context, File pdfFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(pdfFile);
		intent.setDataAndType(uri, "application/pdf");
		context.startActivity(intent);
	}

	/**
	 * Same as openPDF, but with the application/msword type.
	 */
	public static final void openDOC(Context context, File pdfFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(pdfFile);
		intent.setDataAndType(uri, "application/msword");
		context.startActivity(intent);
	}
	
	
	/**
	 * 弹出登录提示窗口
	 * @param activity
	 * @param parent
	 */
	public void showLoginWarnWindow(Activity activity,View parent,boolean isShowAuth,int menuCode){
		// Only the constructor is called; the popup instance is not kept.
		new LoginWarnPopupWindow(activity, parent,isShowAuth,menuCode);
	}
	
	/**
	 * 弹出实名认证提示窗口
	 * @param activity
	 * @param parent
	 */
	public void showAuthWarnWindow(Activity activity,View parent){
		new AuthWarnPopupWindow(activity, parent);
	}



	/**
	 * Checks login only, with no real-name step, and passes isShowAuth as false to the popup.
	 */
	public boolean checkLogin(Activity activity,View parent,int menuCode){
		boolean flag = false;
		if(!isLoggedIn(activity)){
			showLoginWarnWindow(activity,parent,false,menuCode);
		} else {
			flag = true;
		}
		return flag;
	}
	

	
	/**
	 * 判断用户是否登录并已实名认证
	 * @param activity
	 * @param parent
	 * @param isShowAuth
	 * @param menuCode
	 * @return
	 */
	public boolean checkLogin(Activity activity,View parent,boolean isShowAuth,int menuCode){
		// Three outcomes: not logged in shows the login popup and returns false, logged in but not
		// authenticated shows the authentication popup and returns false, and only both passing
		// returns true.
		boolean flag = false;
		if(!isLoggedIn(activity)){
			showLoginWarnWindow(activity,parent,isShowAuth,menuCode);
		}else if(checkAuth(activity,parent)){
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 判断用户是否登陆，如果用户没有登陆，直接跳转到登陆页面
	 * @param activity
	 * @param parent
	 * @param isShowAuth
	 * @param menuCode
	 * @return
	 */
	public boolean checkLoginNoWindow(Activity activity,View parent,boolean isShowAuth,int menuCode){
		boolean flag = false;
		if(!isLoggedIn(activity)){
			gotoLoginAndAuth(isShowAuth,activity,menuCode);
		}else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 登录和实名认证跳转
	 * @param isShowAuth
	 * @param activity
	 * @param menuCode
	 */
	public void  gotoLoginAndAuth(boolean isShowAuth,Activity activity,int menuCode){
		Intent loginIntent=null;
		if(isShowAuth){
			loginIntent = new Intent(activity, LoginActivity.class);
			loginIntent.putExtra("is_showAuth", true);
		}else{
			loginIntent = new Intent(activity, LoginActivity.class);
		}
		// For codes 17, 12, 21, 20 and 15 the login screen gets "refresh" and is started for
		// result with request code 17, so the caller is told when login finishes. Other codes use
		// a plain start.
		if(menuCode == 17
				|| menuCode==12
				|| menuCode ==21
				|| menuCode ==20
				|| menuCode ==15){
			loginIntent.putExtra("refresh", true);
			activity.startActivityForResult(loginIntent,17);
		}else{
			activity.startActivity(loginIntent);
		}
	}
	
	/**
	 * Returns true only for an authenticated user; otherwise it shows the authentication popup and
	 * returns false.
	 */
	public boolean checkAuth(Activity activity,View parent) {
		boolean flag = false;
		if (!isAuth(activity)) {
			showAuthWarnWindow(activity, parent);
		} else {
			flag = true;
		}
		return flag;
	}
	

	public interface OnUserRegistCallback
	{
		void userRegistCallback(boolean success);
	}
	
	public interface OnUpdatePasswordCallback
	{
		void onUpdatePasswordCallback(boolean success);
	}
	
	public interface OnLoginCallback
	{
		void onLoginSuccess(String status, User user);
	}

	/**
	 * One method for each outcome of a verification code request: sent, wrong code, or bad phone
	 * number.
	 */
	public interface OnCheckValiCodeCallback{
		public void onGetVerificationCodeSuccess();
		public void onValicodeError();
		public void onPhoneNumberError();
	}
	
	public interface OnUploadUserIconCallback
	{
		void onUploadSuccess(boolean success);
	}
	
}
