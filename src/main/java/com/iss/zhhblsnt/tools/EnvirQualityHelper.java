/*
 * Posts the caller's filter parameters, with the current user's token in the query string, to the
 * server's communique-list endpoint. It parses the JSON reply into ProBulletinModel records and
 * shows a toast for each failure case. It then hands the outcome to an optional callback.
 */
package com.iss.zhhblsnt.tools;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.proindex.ProBulletinModel;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.iss.zhhblsnt.common.application.Const;

public class EnvirQualityHelper {
    public static void postEnvirQualityData(final Context context, HashMap<String, Object>
            params, final OnEnvirQualityCallback callback) {
        final String token = BaseHelper.getInstance().getCurrentUserToken(context);
        // The token is appended as-is, without URL encoding.
        String url = Const.getServerUrl() + "/lsnt/rest/massCommunique/getMassCommuniqueList?token=" + token;

        VolleyRequestManager.volleyPostRequest(context, url, params, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                List<ProBulletinModel> mModels = null;

                try {
                    String status = response.optString("status");
                    String msg = response.optString("msg");
                    String result = response.optString("result");

                    // Any status other than "1" shows the server's msg and returns early; the
                    // finally block still runs, so the callback receives null.
                    if (!"1".equals(status)) {
                        ToastUtil.showShortToast(context, msg);
                        return;
                    }

                    mModels = JSON.parseArray(result, ProBulletinModel.class);
                    // When the list is empty, a no-data toast is shown, but the callback still
                    // receives this empty list rather than null.
                    if (mModels.size() == 0) {
                        ToastUtil.showShortToast(context, R.string.common_nodata);
                        return;
                    }
                } catch (Exception e) {
                    // If parsing throws, mModels is still null when the callback runs.
                    ToastUtil.showShortToast(context, R.string.common_data_error);
                } finally {
                    // Because this runs on every path, including early returns, each successful
                    // HTTP response triggers the callback exactly once.
                    if (callback != null) {
                        callback.envirQualityCallback(mModels);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);

                // Transport and HTTP failures also end with a null list, so callers cannot tell
                // them apart from status or parse failures.
                if (callback != null) {
                    callback.envirQualityCallback(null);
                }
            }
        });
    }

    /**
     * A null list means the request failed, while an empty list means the server returned no
     * records.
     */
    public static interface OnEnvirQualityCallback {
        public void envirQualityCallback(List<ProBulletinModel> mModels);
    }
}
