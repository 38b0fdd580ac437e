/*
 * Wraps the xUtils HttpUtils client to upload one file as a multipart POST and to download a URL
 * into a local path. Each library callback is passed on to a listener interface held in an
 * instance field, which is checked for null when each event fires. Results therefore go to
 * whatever listener is stored at that moment, and all requests made through one instance share
 * those two listeners. Upload results reach the listener set by setOnUploadCallback, and download
 * events reach the one set by OnDownloadCallback.
 */
package com.android.common.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class NetFileManager {

    /**
     * Null means upload results are dropped; read only inside the async callbacks, so it may be
     * set after uploadFile is called but before the response arrives.
     */
    private OnUploadCallback onUploadCallback;
    private OnDownloadCallback onDownloadCallback;

    /**
     * Sends asynchronously and returns at once; success or failure is reported later through the
     * stored onUploadCallback field. txtParam must be non-null, since its key set is iterated.
     */
    public final void uploadFile(String url, File file, HashMap<String, String> txtParam, OnUploadCallback callback) {
        RequestParams params = new RequestParams();
        // The fixed method=upload query pair is added before the caller's pairs, so the request
        // URL always carries it.
        params.addQueryStringParameter("method", "upload");
        for (String key : txtParam.keySet()) {
            params.addQueryStringParameter(key, txtParam.get(key));
        }
        // The file travels in the multipart body under the field name "files", while every text
        // pair above goes in the query string.
        params.addBodyParameter("files", file);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<JSONObject>() {
                    @Override
                    public void onFailure(HttpException httpException, String msg) {
                        if (onUploadCallback != null) {
                            onUploadCallback.onFailure(msg);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<JSONObject> response) {
                        if (onUploadCallback != null) {
                            onUploadCallback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * @param url            下载文件的服务器地址
     * @param target         文件保存的路径
     * @return 下载任务的句柄
     * @Description: 下载文件
     */
    public final HttpHandler<?> downloadFile(String url, final String target, final OnDownloadCallback downLoadResult) {

        HttpUtils utils = new HttpUtils();
        // The returned handler is handed back to the caller; events are delivered through the
        // onDownloadCallback field, not the downLoadResult argument.
        HttpHandler<?> handler = utils.download(url, target, true, true,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        if (onDownloadCallback != null) {
                            onDownloadCallback.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes
                        // gives 51200 / 2048 = 25; dividing first would give 0. A total of 0 (an
                        // empty file or no length) gives 0.
                        int progress = total > 0 ? (int) (current * 100 / total) : 0;
                        if (onDownloadCallback != null) {
                            onDownloadCallback.onLoading(progress);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (onDownloadCallback != null) {
                            onDownloadCallback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (onDownloadCallback != null) {
                            onDownloadCallback.onFailure(msg);
                        }
                    }
                });
        return handler;
    }

    /**
     * 用于文件成功和失败的回调接口
     */
    public interface OnUploadCallback {
        void onFailure(String error);// reason 失败的原因

        void onSuccess(ResponseInfo<JSONObject> responseInfo);// message 成功返回的信息
    }

    public void setOnUploadCallback(OnUploadCallback onUploadCallback) {
        this.onUploadCallback = onUploadCallback;
    }

    /**
     * 用于文件成功和失败的回调接口
     */
    public interface OnDownloadCallback {
        void onFailure(String error);// reason 失败的原因

        void onStart();// 开始下载

        void onLoading(int progress);// 下载进度（百分比）

        void onSuccess(ResponseInfo<File> fileDownloadResult);// message 成功返回的信息
    }

    /**
     * Stores the download listener read by every downloadFile callback; a null value silences
     * those events.
     */
    public void OnDownloadCallback(OnDownloadCallback onDownloadCallback) {
        this.onDownloadCallback = onDownloadCallback;
    }

}
