/*
 * Wraps the app's server calls for enterprise, monitoring-site, outport, pollution and complaint
 * data, plus a few lookups that turn values into icons and labels. Each request method builds its
 * endpoint from Const.getServerUrl() and the current user's token from BaseHelper, then sends it
 * through VolleyRequestManager. The response envelope's "status", "msg" and "result" fields are
 * read with org.json, and "result" is parsed into typed models with fastjson before the models go
 * to a caller-supplied interface. A server-reported error is shown as a toast of "msg"; transport
 * and parse errors toast the common server-error string. The static helpers near the end share no
 * state with the request methods.
 */
package com.iss.zhhblsnt.tools;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.appupdate.ApkUpdateManager;
import com.android.common.appupdate.DownloadCallBack;
import com.android.common.appupdate.Downloader;
import com.android.common.appupdate.DownloaderFactory;
import com.android.common.appupdate.FileParams;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.probodyguard.ChartModel;
import com.iss.zhhblsnt.models.probodyguard.EntAllInfoModel;
import com.iss.zhhblsnt.models.probodyguard.EntListModel;
import com.iss.zhhblsnt.models.probodyguard.EntOutPortModel;
import com.iss.zhhblsnt.models.probodyguard.EntPunishListModel;
import com.iss.zhhblsnt.models.probodyguard.EntRatingModel;
import com.iss.zhhblsnt.models.probodyguard.OlGasDataModel;
import com.iss.zhhblsnt.models.probodyguard.PollutionType;
import com.iss.zhhblsnt.models.probodyguard.RecordInfoModel;
import com.iss.zhhblsnt.models.probodyguard.SiteListModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.iss.zhhblsnt.common.application.Const;

/**
 * Holds no fields at all; every method is static and self-contained, so the methods can be called
 * in any order.
 */
public class ProBodyguardHelper {


    /**
     * 获取站点列表
     *
     * @param context
     * @param param
     * @param callback
     */
    public static void postSiteInfoList(final Context context, HashMap<String, Object> param, final OnSiteInfoListCallback callback) {
        // The token is read at call time and concatenated into the query string as is, so each
        // request carries whatever token BaseHelper holds at that moment.
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        String url = Const.getServerUrl() + "/lsnt/rest/entInfo/getSiteInfoList?token=" + token;
        VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject json) {
                // Starts at "-1" so the callback reports failure if nothing below replaces it.
                // When the envelope has no status field, optString yields an empty string, not
                // "-1", and that empty string is what reaches the callback.
                String status = "-1";
                List<SiteListModel> siteList = null;
                try {
                    status = json.optString("status");
                    String msgStr = json.optString("msg");
                    if ("1".equals(status)) {
                        // getString throws JSONException when "result" is absent. The catch then
                        // toasts, and the finally reports the status already read ("1") with a
                        // null list, so callers must null-check the list even on status "1".
                        String result = json.getString("result");
                        siteList = JSON.parseArray(result, SiteListModel.class);
                        // A null parse result is replaced by an empty list, so a successful call
                        // whose result parsed hands the caller a list it can iterate without a
                        // null check.
                        if (siteList == null) {
                            siteList = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(context, msgStr);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    // Calling back in finally guarantees exactly one callback per response: after
                    // a successful parse, after a server error, and after a caught JSONException.
                    if (callback != null) {
                        callback.SiteInfoListCallback(status, siteList);
                    }
                }
            }

        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures always deliver "-1" with a null list. Server-side failures
                // instead pass on the status text from the response.
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.SiteInfoListCallback("-1", null);
                }
            }
        });
    }

    /**
     * 获取企业信息列表
     *
     * @param context
     * @param param
     * @param callback
     */
    public static void postCoordEntInfoList(final Context context, HashMap<String, Object> param, final OnEntInfoListByCoordCallback callback) {
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        // Same envelope handling as the site list, against the enterprise list endpoint; the
        // contents of param are posted unchanged.
        String url = Const.getServerUrl() + "/lsnt/rest/entInfo/getEntList?token=" + token;
        VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {

            @Override
            public void onResponse(JSONObject json) {
                String status = "-1";
                List<EntListModel> entInfoList = null;
                try {
                    status = json.optString("status");
                    String msgStr = json.optString("msg");
                    if ("1".equals(status)) {
                        String result = json.getString("result");
                        // As with sites, an empty list replaces a null parse result. A missing
                        // "result" still leaves the list null with status "1".
                        entInfoList = JSON.parseArray(result, EntListModel.class);
                        if (entInfoList == null) {
                            entInfoList = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(context, msgStr);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    // Invoked from finally so the caller hears back once whatever happened during
                    // parsing.
                    if (callback != null) {
                        callback.EntInfoListByCoordCallback(status, entInfoList);
                    }
                }

            }
        }, new VolleyRequestManager.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.EntInfoListByCoordCallback("-1", null);
                }
            }
        });

    }

    /**
     * 获取企业排放口对应模型信息
     *
     * @param context
     * @param param
     * @param callback
     */
    public static void postEntInfo(final Context context, HashMap<String, Object> param, final OnEntInfoCallBack callback) {
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        // Fetches the outport models for an enterprise; which enterprise is decided entirely by
        // the caller's param map.
        String url = Const.getServerUrl() + "/lsnt/rest/entInfo/getOutportList?token=" + token;
        VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {

            @Override
            public void onResponse(JSONObject json) {
                String status = "-1";
                List<EntOutPortModel> EntOutPortModels = null;
                try {
                    status = json.optString("status");
                    String msgStr = json.optString("msg");
                    if ("1".equals(status)) {
                        String result = json.getString("result");
                        // A null parse result again becomes an empty list, so status "1" with a
                        // present "result" always yields a non-null list.
                        EntOutPortModels = JSON.parseArray(result, EntOutPortModel.class);
                        if (EntOutPortModels == null) {
                            EntOutPortModels = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(context, msgStr);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.EntInfoCallBack(status, EntOutPortModels);
                    }
                }

            }
        }, new VolleyRequestManager.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.EntInfoCallBack("-1", null);
                }
            }
        });
    }

    /**
     * 通过entId获取企业详细信息
     *
     * @param context
     * @param param
     * @param callback
     */
    public static void postEntInfoDetailByEntId(final Context context, HashMap<String, Object> param, final OnEntInfoDetailByEntIdCallBack callback) {
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        // Unlike the list endpoints, this one returns a nested object that is assembled into a
        // single EntAllInfoModel.
        String url = Const.getServerUrl() + "/lsnt/rest/entInfo/getEntInfoDetailByEntId?token=" + token;
        VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {

            @Override
            public void onResponse(JSONObject json) {
                String status = "-1";
                EntAllInfoModel entAllInfoModel = null;
                try {
                    status = json.optString("status");
                    String msgStr = json.optString("msg");
                    if ("1".equals(status)) {
                        String result = json.getString("result");
                        // The "result" value is itself JSON object text and is re-parsed so the
                        // three sections can be read by key.
                        JSONObject jObject = new JSONObject(result);
                        // Each getString throws JSONException if its key is missing, so entInfo,
                        // entPunish and entRating must all be present. Because the model is only
                        // created after all three parse, the callback never receives a partly
                        // filled EntAllInfoModel.
                        EntListModel entInfoModels = JSON.parseObject(jObject.getString("entInfo"), EntListModel.class);
                        List<EntPunishListModel> entPunishModels = JSON.parseArray(jObject.getString("entPunish"), EntPunishListModel.class);
                        List<EntRatingModel> entRatingModels = JSON.parseArray(jObject.getString("entRating"), EntRatingModel.class);
                        entAllInfoModel = new EntAllInfoModel();
                        entAllInfoModel.setEntListModel(entInfoModels);
                        entAllInfoModel.setEntPunishListModels(entPunishModels);
                        entAllInfoModel.setEntRatingModels(entRatingModels);
                    } else {
                        ToastUtil.showShortToast(context, msgStr);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        // entAllInfoModel is non-null only when status is "1" and every section
                        // parsed; otherwise the caller gets null.
                        callback.EntInfoDetailByEntIdCallBack(status, entAllInfoModel);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.EntInfoDetailByEntIdCallBack("-1", null);
                }
            }
        });

    }

    /**
     * 获取排放口污染物实时浓度相关数据
     *
     * @param context
     * @param callback
     */
    public static void postPollutionListByOutport(final Context context, HashMap<String, Object> param, final OnPollutionListByOutportCallBack callback) {
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        // Posts to the outport pollution endpoint; the caller's param map chooses the outport and
        // is sent unchanged.
        String url = Const.getServerUrl() + "/lsnt/rest/entInfo/getPollutionListByOutport?token=" + token;
        VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {

            @Override
            public void onResponse(JSONObject json) {
                String status = "-1";
                List<ChartModel> entOutPollutionResultListModels = null;
                try {
                    status = json.optString("status");
                    String msgStr = json.optString("msg");
                    if ("1".equals(status)) {
                        String result = json.getString("result");
                        // No empty-list substitution happens here, so a successful callback may
                        // carry a null list if fastjson returns null.
                        entOutPollutionResultListModels = JSON.parseArray(result, ChartModel.class);
                    } else {
                        ToastUtil.showShortToast(context, msgStr);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.PollutionListByOutportCallBack(status, entOutPollutionResultListModels);
                    }
                }

            }
        }, new VolleyRequestManager.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.PollutionListByOutportCallBack("-1", null);
                }
            }
        });
    }

    /**
     * 获取污染申请种类及编码
     *
     * @param context
     * @param param
     * @param callback
     */
    public static void postPollutionTypeList(final Context context, HashMap<String, Object> param, final OnPollutionTypeListCallback callback) {
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        // Uses the massComplain path rather than entInfo, but the envelope handling and callback
        // contract are the same as the list calls above.
        String url = Const.getServerUrl() + "/lsnt/rest/massComplain/getPollutionTypeList?token=" + token;
        VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject json) {
                String status = "-1";
                List<PollutionType> pollutionTypeList = null;
                try {
                    status = json.optString("status");
                    String msgStr = json.optString("msg");
                    if ("1".equals(status)) {
                        String result = json.getString("result");
                        pollutionTypeList = JSON.parseArray(result, PollutionType.class);
                        // Null parse results become an empty list, so on a parsed success the type
                        // list is never null.
                        if (pollutionTypeList == null) {
                            pollutionTypeList = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(context, msgStr);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.PollutionTypeListCallback(status, pollutionTypeList);
                    }
                }

            }
        }, new VolleyRequestManager.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.PollutionTypeListCallback("-1", null);
                }
            }
        });
    }

    /**
     * 获取受理的举报投诉活动
     *
     * @param context
     * @param url
     * @param param
     */
    public static void getMassComplainList(final Context context, String url, HashMap<String, Object> param, final OnMassComplainList callBack) {
        // Sends a GET to the caller's URL exactly as given. No server base or token is added here,
        // so the caller must pass the complete address.
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject json) {
                String status = "-1";
                List<RecordInfoModel> recordInfoModels = null;
                try {
                    status = json.optString("status");
                    String msgStr = json.optString("msg");
                    if ("1".equals(status)) {
                        String result = json.getString("result");
                        // As with outport pollution data, a null parse result is passed through to
                        // the callback unchanged.
                        recordInfoModels = JSON.parseArray(result, RecordInfoModel.class);
                    } else {
                        ToastUtil.showShortToast(context, msgStr);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.MassComplainListCallBack(status, recordInfoModels);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.MassComplainListCallBack("-1", null);
                }
            }
        });
    }

    /**
     * 新增举报信息
     *
     * @param mContext
     * @param params
     * @param attachmentFiles
     */
    public static void postSaveMassComplain(final Context mContext, final HashMap<String, String> params, File[] attachmentFiles, final OnSaveMassComplainCallBack onSaveMassComplainCallBack) {
        Log.e("postSaveMassComplain---", "执行举报网络请求");
        // Adds a millisecond timestamp to the caller's own map. The caller's params are therefore
        // modified by this call, and a reused map carries the latest timestamp.
        params.put("timestamp", System.currentTimeMillis() + "");
        // The token goes in the URL while the string params and files travel in the multipart
        // body.
        String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
        String url = Const.getServerUrl() + "/lsnt/rest/massComplain/saveMassComplain?token=" + token;
        // Uploads the attachments as multipart data under the field name "files" together with the
        // string params. The listener arguments come in the order error, response, progress.
        VolleyRequestManager.volleyPostFiles(mContext, url, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback is invoked without a null check on every path, so a non-null
                // callback is required. Transport errors report "-1" without showing a toast,
                // unlike the other requests in this class.
                onSaveMassComplainCallBack.onFailure("-1");
            }
        }, new VolleyRequestManager.ResponseListenerString() {
            @Override
            public void onResponse(String response) {
                System.out.println("上传结果--" + response);
                // The response arrives as raw text and is parsed with fastjson rather than
                // org.json.
                com.alibaba.fastjson.JSONObject responseJO = JSON.parseObject(response);
                String responseStatus = responseJO.getString("status");
                // Success passes the status string "1"; failure passes the server's msg text, so
                // onFailure's argument is either "-1" or a message, never a status code from the
                // server.
                if ("1".equals(responseStatus)) {
                    onSaveMassComplainCallBack.onSuccess(responseStatus);
                } else {
                    ToastUtil.showShortToast(mContext, responseJO.getString("msg"));
                    onSaveMassComplainCallBack.onFailure(responseJO.getString("msg"));
                }
            }
        }, new VolleyRequestManager.UploadProgressListener() {
            @Override
            public void onProgressed(int progress) {
                // Upload progress values are forwarded unchanged, on each progress event the
                // upload listener reports.
                onSaveMassComplainCallBack.onLoading(progress);
                System.out.println("上传 --" + progress);
            }
        }, "files", attachmentFiles, params);
    }

    /**
     * 获得实时工况主列表
     *
     * @param context
     * @param param
     * @param callback
     */
    public static void postOlGasDataList(final Context context, HashMap<String, Object> param, final OnOlGasDataListCallBack callback) {
        String token = BaseHelper.getInstance().getCurrentUserToken(context);
        String url = Const.getServerUrl() + "/lsnt/rest/entInfo/getOlGasDataList?token=" + token;
        VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject json) {
                // Logs the whole response before parsing, including any server error payload.
                Log.d("tag", "response -> " + json.toString());
                String status = "-1";
                List<OlGasDataModel> olGasDataList = null;
                try {
                    status = json.optString("status");
                    String msgStr = json.optString("msg");
                    if ("1".equals(status)) {
                        String result = json.getString("result");
                        olGasDataList = JSON.parseArray(result, OlGasDataModel.class);
                        // As with the other list calls, a null parse result becomes an empty list
                        // on success.
                        if (olGasDataList == null) {
                            olGasDataList = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(context, msgStr);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.OlGasDataListCallBack(status, olGasDataList);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.OlGasDataListCallBack("-1", null);
                }
            }
        });

    }


    /**
     * 文件下载
     *
     * @param mContext
     * @param params
     */
    public static void downloadFile(final Context mContext, FileParams params, final ApkUpdateManager.OnDownloadStatusListener onDownloadStatusListener) {
        // DownloadFileFactory picks the Downloader implementation from the supplied FileParams;
        // the reference is final so the failure callback below can stop it.
        final Downloader mDownloader = DownloaderFactory.getDownloader(mContext, params);
        mDownloader.startDownload();
        mDownloader.getFileSavePath();
        mDownloader.setDownloadCallBack(new DownloadCallBack() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The listener is optional on every path; with a null listener the download still
                // runs and failures still toast.
                if (onDownloadStatusListener != null) {
                    onDownloadStatusListener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Downloader.calculatePercentage(total, current);
                if (onDownloadStatusListener != null) {
                    // Raw byte counts are forwarded; the listener does its own percentage
                    // arithmetic if it needs one.
                    onDownloadStatusListener.onLoading(total, current);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Stops the downloader, shows a fixed download-failed toast, and then passes the
                // HttpException and message on to the listener.
                mDownloader.stopDownload();
                ToastUtil.showShortToast(mContext, "下载失败");
                if (onDownloadStatusListener != null) {
                    onDownloadStatusListener.onFailure(error, msg);
                }
            }
        });

    }


    /**
     * 获取"PM2.5污染级别"首页-按钮的布局的图标资源ID
     *
     * @param levelNum
     * @param isChecked
     * @return
     */
    public static int getPmLevelIconResId(int levelNum, boolean isChecked) {
        // Stays 0 when no band matches, which happens only for negative values, so callers then
        // get no drawable id.
        int resid = 0;
        // The checked state selects the _off drawables and the unchecked state the _on drawables;
        // both branches use the same bands.
        if (isChecked) {
            // Bands are inclusive at the top: 0–35, 36–75, 76–115, 116–150, 151–250, above 250.
            // For example 75 gives the liang icon and 76 gives the qindu icon.
            if (levelNum >= 0 && levelNum <= 35) {
                resid = R.drawable.icon_you_off;
            } else if (levelNum > 35 && levelNum <= 75) {
                resid = R.drawable.icon_liang_off;
            } else if (levelNum > 75 && levelNum <= 115) {
                resid = R.drawable.icon_qindu_off;
            } else if (levelNum > 115 && levelNum <= 150) {
                resid = R.drawable.icon_zhongdu_off;
            } else if (levelNum > 150 && levelNum <= 250) {
                resid = R.drawable.icon_zzhongdu_off;
            } else if (levelNum > 250) {
                resid = R.drawable.icon_yanzhong_off;
            }
        } else {
            if (levelNum >= 0 && levelNum <= 35) {
                resid = R.drawable.icon_you_on;
            } else if (levelNum > 35 && levelNum <= 75) {
                resid = R.drawable.icon_liang_on;
            } else if (levelNum > 75 && levelNum <= 115) {
                resid = R.drawable.icon_qindu_on;
            } else if (levelNum > 115 && levelNum <= 150) {
                resid = R.drawable.icon_zhongdu_on;
            } else if (levelNum > 150 && levelNum <= 250) {
                resid = R.drawable.icon_zzhongdu_on;
            } else if (levelNum > 250) {
                resid = R.drawable.icon_yanzhong_on;
            }
        }
        return resid;
    }

    /**
     * 获得"企业信用评级"图标
     *
     * @param ratingColor 评级颜色
     * @param isChecked   是否被选择
     * @return 图标资源ID
     */
    public static int getCompanyIconResId(String ratingColor, boolean isChecked) {
        int resId = 0;
        if (isChecked) {
            // In the checked branch green_on is preset, so it is kept for null, for text
            // containing 绿, and for text that matches no colour.
            resId = R.drawable.icon_green_on;

            if (ratingColor != null) {
                // Colours are tested by substring in the order 红, 黄, 蓝, 绿, 黑, so the first match
                // wins; a value such as "红黄" picks red.
                if (ratingColor.contains("红")) {
                    resId = R.drawable.icon_red_on;
                } else if (ratingColor.contains("黄")) {
                    resId = R.drawable.icon_yellow_on;
                } else if (ratingColor.contains("蓝")) {
                    resId = R.drawable.icon_blue_on;
                } else if (ratingColor.contains("绿")) {
                    // 绿色保持默认图标
                } else if (ratingColor.contains("黑")) {
                    resId = R.drawable.icon_black_on;
                }
            }
        } else {
            // The unchecked branch sets green_off explicitly for null, for 绿 and in the final
            // else, so the result is never 0.
            if (ratingColor == null) {
                resId = R.drawable.icon_green_off;
            } else if (ratingColor.contains("红")) {
                resId = R.drawable.icon_red_off;
            } else if (ratingColor.contains("黄")) {
                resId = R.drawable.icon_yellow_off;
            } else if (ratingColor.contains("蓝")) {
                resId = R.drawable.icon_blue_off;
            } else if (ratingColor.contains("绿")) {
                resId = R.drawable.icon_green_off;
            } else if (ratingColor.contains("黑")) {
                resId = R.drawable.icon_black_off;
            } else {
                resId = R.drawable.icon_green_off;
            }
        }
        return resId;
    }

    /**
     * Turns a numeric rating code text into a level label. Null is treated as code 0, and codes 0,
     * 5 and anything outside 1–4 all give 五级. For example "3" gives 三级 and "9" gives 五级.
     */
    public static String getCompanyXYLevel(String creditRatingCode) {
        int xyCode = 0;
        if(creditRatingCode != null){
            // Non-numeric text makes Integer.parseInt throw NumberFormatException, which is not
            // caught here and reaches the caller.
            xyCode = Integer.parseInt(creditRatingCode);
        }
        String xyLevel = "";
        switch (xyCode) {
            case 0:
                xyLevel = "五级";
                break;
            case 1:
                xyLevel = "一级";
                break;
            case 2:
                xyLevel = "二级";
                break;
            case 3:
                xyLevel = "三级";
                break;
            case 4:
                xyLevel = "四级";
                break;

            case 5:
                xyLevel = "五级";
                break;
            default:
                xyLevel = "五级";
                break;
        }
        return xyLevel;
    }

    // 获取站点的callback
    public interface OnSiteInfoListCallback {
        /**
         * Receives the response status and parsed sites. The list is null whenever status is not
         * "1", and can also be null with "1" when "result" is missing.
         */
        void SiteInfoListCallback(String status, List<SiteListModel> siteList);
    }

    // 获取企业站点列表的callback
    public interface OnEntInfoListByCoordCallback {
        /**
         * Same contract as the site callback: a null list on any failure, and a non-null list only
         * when "result" parsed.
         */
        void EntInfoListByCoordCallback(String status, List<EntListModel> entInfoList);
    }

    // 获取企业的排放口对应模型信息
    public interface OnEntInfoCallBack {
        /**
         * outportList follows the same rules: an empty list on a parsed success, null on every
         * failure path.
         */
        void EntInfoCallBack(String status, List<EntOutPortModel> outportList);
    }

    // 获取企业处罚列表
    public interface OnEntPunishListCallBack {
        void EntPunishListCallBack(String status, List<EntPunishListModel> entPunishList);
    }

    // 获取企业信用评级实时评级结果列表
    public interface OnEntRatingResultsListCallBack {
        void EntRatingResultsListCallBack(String status, List<EntRatingModel> entRatingList);
    }

    // 通过entId获取企业详细信息
    public interface OnEntInfoDetailByEntIdCallBack {
        void EntInfoDetailByEntIdCallBack(String status, EntAllInfoModel entAllInfoModel);
    }

    // 获取排放口污染物实时浓度相关数据
    public interface OnPollutionListByOutportCallBack {
        /**
         * The list may be null even on status "1", because the outport request does no empty-list
         * substitution.
         */
        void PollutionListByOutportCallBack(String status, List<ChartModel> entOutPollutionResultListModels);
    }

    // 获取污染申请种类及编码
    public interface OnPollutionTypeListCallback {
        void PollutionTypeListCallback(String status, List<PollutionType> pollutionTypeList);
    }

    // 获取受理的举报投诉活动
    public interface OnMassComplainList {
        /**
         * recordInfoModels may be null even on status "1", since no empty-list substitution is
         * done for this request.
         */
        void MassComplainListCallBack(String status, List<RecordInfoModel> recordInfoModels);
    }

    // 新增举报信息
    public interface OnSaveMassComplainCallBack {
        /**
         * Receives the literal "1" from the response on a successful upload.
         */
        void onSuccess(String status);

        /**
         * Receives "-1" after a transport error, or the server's msg text when the response status
         * is not "1".
         */
        void onFailure(String status);

        /**
         * Called with each progress value from the upload listener, before any onSuccess or
         * onFailure.
         */
        void onLoading(int progress);
    }

    // 修改受理的举报投诉信息状态
    public interface OnUpdateMassActiveCallBack {
        void onUpdateMassActive(String status);
    }

    // 获得实时工况主列表回调
    public interface OnOlGasDataListCallBack {
        /**
         * olGasDataModels is an empty list rather than null on a parsed success, and null on every
         * failure path.
         */
        void OlGasDataListCallBack(String status, List<OlGasDataModel> olGasDataModels);
    }

}
