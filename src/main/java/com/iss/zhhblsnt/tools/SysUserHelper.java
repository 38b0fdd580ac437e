/*
 * Sends the user-related server calls: login, registration, password reset, feedback, identity
 * verification, profile and photo update, and saving and reading ratings. Each static method
 * builds a URL from Const.getServerUrl() and a fixed REST path, and except for doLogin appends the
 * current token from BaseHelper as a token query parameter, then posts through
 * VolleyRequestManager. Response handlers read the JSON "status" and "msg" fields, treat "1" as
 * success, show a toast, and hand the status to the caller's callback, while network errors pass
 * "-1" instead. Only doLogin changes local state, replacing stored users through DBHelper and
 * recording the session in BaseHelper.
 */
package com.iss.zhhblsnt.tools;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.User;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.iss.zhhblsnt.common.application.Const;

/**
 * 人员管理
 */
public class SysUserHelper {
    /**
     * Receives the server status from postUserRegist or updateUserPassword, or "-1" after a
     * network error.
     */
    public interface OnRegistUserCallback {
        public void onRegistUserCallback(String registCode);
    }

    public interface OnCheckUserPhoneCallback {
        public void onCheckUserPhoneCallback(String checkCode);
    }

    public interface OnUserInformationCallback {
        public void onUserInformationCallback(String code, User user);
    }

    /**
     * Receives the feedback status, or "-1" after a network error.
     */
    public interface OnFeedBackCallback {
        public void feedBackCallback(String code);
    }

    /**
     * Shared by postUserAuthenticte and postsaveEvaluate; receives the server status, or "-1"
     * after a network error.
     */
    public interface OnUserAuthenticteCallback {
        public void userAuthenticteCallback(String code);
    }

    /**
     * The second argument carries the photo path returned by postUpdateUser; it is null after a
     * no-picture update and after every error.
     */
    public interface OnUpdateUserCallback {
        public void updateUserCallback(String code, String userPicUrl);
    }

    /**
     * score and evaluateContent come from the result object; any failure arrives as ("-1", 0,
     * null, null).
     */
    public interface OnGetEvaluateCallback {
        public void getEvaluateCallback(String code, int score,
                String evaluateContent, String userId);
    }

    public static void doLogin(final Context mContext,
            HashMap<String, Object> params,
            final BaseHelper.OnLoginCallback callback) {

        // params is posted unchanged to the login endpoint, and unlike the other calls no token
        // goes into the URL, since the token is only obtained from this response.
        VolleyRequestManager.volleyPostRequest(mContext, Const.getServerUrl() + "/lsnt/rest/Login/login",
                params, new VolleyRequestManager.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.optString("status") + " " + response.optString("msg"));
                        String status = response.optString("status");
                        String message = response.optString("msg");
                        User user = null;
                        // The result object is read only when status is "1"; it supplies the
                        // session token and the userData JSON string that is parsed into a User.
                        if ("1".equals(status)) {
                            JSONObject result = response.optJSONObject("result");
                            String token = result.optString("token");
                            user = JSON.parseObject(
                                    result.optString("userData"), User.class);
                            // Stored User rows matching loginName != '' are deleted through
                            // DBHelper before the new user is saved, so the delete runs ahead of
                            // the save that follows.
                            DBHelper.getInstance(mContext).deleteCriteria(
                                    User.class, "loginName", "!=", "''");
                            boolean isSave = DBHelper.getInstance(mContext)
                                    .save(user);
                            Log.e("保存用户======", isSave + "");
                            // Records login name, password and token with BaseHelper as the
                            // current session.
                            BaseHelper.getInstance().setLoggedIn(mContext,
                                    user.getLoginName(), user.getPassword(),
                                    token);
                        } else {
                            ToastUtil.showShortToast(mContext, message);
                        }

                        // Reached for every status, so the callback gets the server status and a
                        // user that is null whenever status is not "1".
                        callback.onLoginSuccess(status, user);

                    }
                }, new VolleyRequestManager.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showShortToast(mContext,
                                R.string.common_server_error);
                        if (callback != null) {
                            // Errors report "-1" with no user, after the toast; only this path
                            // checks the callback for null.
                            callback.onLoginSuccess("-1", null);
                        }

                    }
                });

    }

    /**
     * 注册前验证用户是否已经注册
     * 
     */
    public static void checkUserPhone(final Context context, String phone,
            final OnCheckUserPhoneCallback checkUserPhoneCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        StringBuilder sb = new StringBuilder();
        // The token goes in the query string while the form fields travel in the request body; the
        // same pattern is repeated in every later method.
        sb.append(Const.getServerUrl() + "/lsnt/rest/sysUser/isSysUser").append("?").append("token=")
                .append(token);

        VolleyRequestManager.volleyPostRequest(context, sb.toString(), params,
                new VolleyRequestManager.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new VolleyRequestManager.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * 注册用户
     * 
     * @param loginName
     *            用户名
     * @param password
     *            密码
     */
    public static void postUserRegist(final Context context, String loginName,
            String password, final OnRegistUserCallback onRegistUserCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("password", password);
        // sex is always sent as "2"; callers cannot choose it.
        params.put("sex", "2");
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        StringBuilder sb = new StringBuilder();
        sb.append(Const.getServerUrl() + "/lsnt/rest/sysUser/saveSysUser").append("?").append("token=")
                .append(token);
        VolleyRequestManager.volleyPostRequest(context, sb.toString(), params,
                new VolleyRequestManager.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String code = response.optString("status");
                        String text = response.optString("msg");
                        // Only failures show the server message; on success reporting is left to
                        // the callback.
                        if (!code.equals("1"))
                            ToastUtil.showShortToast(context, text);
                        onRegistUserCallback.onRegistUserCallback(code);
                    }
                }, new VolleyRequestManager.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On network failure the callback receives "-1" before the toast is shown.
                        onRegistUserCallback.onRegistUserCallback("-1");
                        ToastUtil.showShortToast(context,
                                R.string.common_net_failed);

                    }
                });
    }

    /*
     * 重设密码
     */
    public static void updateUserPassword(final Context context,
            String loginName, String newPassword,
            final OnRegistUserCallback onRegistUserCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("newPassword", newPassword);
        params.put("loginName", loginName);
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        StringBuilder sb = new StringBuilder();
        // Uses the same updateSysUser endpoint as postUpdateUserNoPic, but sends only newPassword
        // and loginName.
        sb.append(Const.getServerUrl() + "/lsnt/rest/sysUser/updateSysUser").append("?").append("token=")
                .append(token);
        VolleyRequestManager.volleyPostRequest(context, sb.toString(), params,
                new VolleyRequestManager.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String code = response.optString("status");
                        String text = response.optString("msg");
                        // The server message is shown whether or not the change succeeded.
                        ToastUtil.showShortToast(context, text);
                        onRegistUserCallback.onRegistUserCallback(code);

                    }
                }, new VolleyRequestManager.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRegistUserCallback.onRegistUserCallback("-1");
                        ToastUtil.showShortToast(context,
                                R.string.common_net_failed);

                    }
                });
    }

    /**
     * 用户建议反馈
     * 
     * @param userId
     * @param comments
     * @param onFeedBackCallback 
     */
    public static void postFeedBack(final Context context, String userId,
            String comments,final OnFeedBackCallback onFeedBackCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("comments", comments);
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        StringBuilder sb = new StringBuilder();
        sb.append(Const.getServerUrl() + "/lsnt/rest/sysUser/saveSysUserComments").append("?").append("token=")
                .append(token);

        VolleyRequestManager.volleyPostRequest(context, sb.toString(), params,
                new VolleyRequestManager.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String code = response.optString("status");
                        String msg = response.optString("msg");
                        // Success shows a fixed resource string in place of the server message;
                        // any other status shows msg.
                        if(code.equals("1"))                     
                        {
                        	   ToastUtil.showShortToast(context,
                            		   R.string.feedback_success);
                        	  
                        }else{
                        	   ToastUtil.showShortToast(context, msg);
                        }
                        onFeedBackCallback.feedBackCallback(code);
                    }
                }, new VolleyRequestManager.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error reports "-1" and shows the generic
                        // server-error text.
                        onFeedBackCallback.feedBackCallback("-1");
                        ToastUtil.showShortToast(context,
                                R.string.common_server_error);
                    }
                });
    }

    /**
     * 用户认证
     * 
     * @param name
     * @param userId
     * @param idcard
     * @param onUserAuthenticteCallback
     */

    public static void postUserAuthenticte(final Context context,
            String name, String userId, String idcard,
            final OnUserAuthenticteCallback onUserAuthenticteCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Server field names differ from the parameter names: idcard is sent as idCard and name as
        // userName.
        params.put("userId", userId);
        params.put("idCard", idcard);
        params.put("userName", name);
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        StringBuilder sb = new StringBuilder();
        sb.append(Const.getServerUrl() + "/lsnt/rest/sysUser/saveSysUserAuthenticate").append("?").append("token=")
                .append(token);

        VolleyRequestManager.volleyPostRequest(context, sb.toString(), params,
                new VolleyRequestManager.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String code = response.optString("status");
                        String msg = response.optString("msg");
                        if(code.equals("1"))
                        {
                        	 ToastUtil.showShortToast(context,
                                     R.string.authenticat_success);
                        }else{
                        	ToastUtil.showShortToast(context, msg);
                        }
                       
                        onUserAuthenticteCallback.userAuthenticteCallback(code);
                    }
                }, new VolleyRequestManager.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onUserAuthenticteCallback.userAuthenticteCallback("-1");
                        ToastUtil.showShortToast(context,
                                R.string.common_server_error);
                    }
                });
    }

    /**
     * 更新用户信息,不包含图片
     * 
     * @param context
     * @param params
     * @param onUpdateUserCallback
     */
    public static void postUpdateUserNoPic(final Context context,
            HashMap<String, String> params,
            final OnUpdateUserCallback onUpdateUserCallback) {
        // params is sent as given, so the caller decides which profile fields are updated.
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        StringBuilder sb = new StringBuilder();
        sb.append(Const.getServerUrl() + "/lsnt/rest/sysUser/updateSysUser").append("?").append("token=")
                .append(token);
        VolleyRequestManager.volleyPostRequest(context, sb.toString(), params,
                new VolleyRequestManager.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        String code = response.optString("status");
                        String msg = response.optString("msg");
                        if(code.equals("1"))
                        {
                        	 // Success shows a fixed resource string; any other status shows the
                        	 // server message.
                        	 ToastUtil.showShortToast(context,R.string.slidingmenu_user_update_success);
                        
                        }else{
                        	ToastUtil.showShortToast(context,msg);
                        }
                       
                        // No picture is involved, so the path argument is always null here.
                        onUpdateUserCallback.updateUserCallback(code, null);

                    }
                }, new VolleyRequestManager.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onUpdateUserCallback.updateUserCallback("-1", null);
                        ToastUtil.showShortToast(context,
                                R.string.common_server_error);
                    }
                });
    }

    /**
     * 更新用户信息
     * 
     * @param context
     * @param iconPath
     * @param params
     * @param onUpdateUserCallback
     */
    public static void postUpdateUser(final Context context, String iconPath,
            HashMap<String, String> params,
            final OnUpdateUserCallback onUpdateUserCallback) {
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        StringBuilder sb = new StringBuilder();
        sb.append(Const.getServerUrl() + "/lsnt/rest/sysUser/saveUserPhoto").append("?").append("token=")
                .append(token);

        File iconFile = new File(iconPath);
        // An absent or zero-byte file stops here with a toast; no request is sent and the callback
        // is not called.
        if (iconFile.exists() && iconFile.length() != 0) {
            // Uploads the file under the form field "files" together with params to saveUserPhoto;
            // this call takes the error listener before the response listener.
            VolleyRequestManager.volleyPostFile(context, sb.toString(),
                    new VolleyRequestManager.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.showShortToast(context,
                                    R.string.common_server_error);
                            onUpdateUserCallback.updateUserCallback("-1", null);
                        }
                    }, new VolleyRequestManager.ResponseListenerString() {

                        @Override
                        public void onResponse(String stringResult) {
                            try {
                                // The upload delivers its body as text, so it is parsed into JSON
                                // here; "data" holds the picture path passed to the callback
                                // together with the status.
                                JSONObject response = new JSONObject(
                                        stringResult);
                                System.out.println("--respons--- "
                                        + response.toString());
                                String code = response.optString("status");
                                String msg = response.optString("msg");
                                String picPath = response.optString("data");
                                // Only failures show the server message; the caller handles
                                // success through the callback.
                                if(!"1".equals(code)){
                                	ToastUtil.showShortToast(context, msg);
                                }
                                onUpdateUserCallback.updateUserCallback(code,
                                        picPath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new VolleyRequestManager.UploadProgressListener() {

                        @Override
                        public void onProgressed(int progress) {
                            // Upload progress is only printed and is not passed to the caller.
                            System.out.println("--progress " + progress);

                        }
                    }, "files", iconFile, params);
        } else {
            ToastUtil.showShortToast(context,
                    R.string.slidingmenu_user_photo_not_exist);
        }
    }

    /**
     * 保存评价
     * 
     * @param context
     * @param userId
     * @param score
     * @param content
     * @param onUserAuthenticteCallback
     */
    public static void postsaveEvaluate(final Context context, String userId,
            int score, String content,
            final OnUserAuthenticteCallback onUserAuthenticteCallback) {
        // Object values let score be sent as an int alongside the string fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("score", score);
        params.put("content", content);
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        StringBuilder sb = new StringBuilder();
        sb.append(Const.getServerUrl() + "/lsnt/rest/sysUser/saveSysUserEvaluation").append("?").append("token=")
                .append(token);
        VolleyRequestManager.volleyPostRequest(context, sb.toString(), params,
                new VolleyRequestManager.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        String code = response.optString("status");
                        String msg = response.optString("msg");
                      
                        if(code.equals("1"))
                        {
                        	
                        	 // Success shows a fixed resource string; any other status shows the
                        	 // server message.
                        	 ToastUtil.showShortToast(context,
                                     R.string.slidingmenu_success_evaluate);
                       
                        }else {
                        	ToastUtil.showShortToast(context, msg);
                        }
                       
                        // Reuses the authentication callback type, which receives only the status.
                        onUserAuthenticteCallback.userAuthenticteCallback(code);
                    }
                }, new VolleyRequestManager.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onUserAuthenticteCallback.userAuthenticteCallback("-1");
                        ToastUtil.showShortToast(context,
                                R.string.common_server_error);
                    }
                });
    }

    /**
     * 获取评价
     * 
     * @param context
     * @param userId
     * @param onGetEvaluateCallback
     */
    public static void postGetEvaluate(final Context context, String userId,
            final OnGetEvaluateCallback onGetEvaluateCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        StringBuilder sb = new StringBuilder();
        // userId is a path segment rather than a body field, so the posted map stays empty.
        sb.append(Const.getServerUrl() + "/lsnt/rest/sysUser/getSysUserEvaluation/").append(userId).append("?")
                .append("token=").append(token);

        VolleyRequestManager.volleyPostRequest(context, sb.toString(), params,
                new VolleyRequestManager.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        String status = response.optString("status");
                        // The result field is read twice: as raw text, which is shown on a non-"1"
                        // status and passed as the callback's fourth argument, and as an object
                        // holding score and content.
                        String result = response.optString("result");
                        try {
                            // getJSONObject, getInt and getString throw when result, score or
                            // content is missing or of the wrong type, which leads to the "-1"
                            // callback in the catch below.
                            JSONObject res = response.getJSONObject("result");
                            int score = res.getInt("score");
                            String content = res.getString("content");
                            if(!status.equals("1")){
                            	 ToastUtil.showShortToast(context, result);
                            }
                            // Any status is passed on unchanged once parsing succeeds, so callers
                            // must check for "1" themselves.
                            onGetEvaluateCallback.getEvaluateCallback(
                                    status, score, content, result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onGetEvaluateCallback
                                    .getEvaluateCallback("-1", 0, null, null);

                        }

                    }
                }, new VolleyRequestManager.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onGetEvaluateCallback.getEvaluateCallback("-1", 0,
                                null, null);
                        ToastUtil.showShortToast(context,
                                R.string.common_server_error);
                    }
                });
    }
}
