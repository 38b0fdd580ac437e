/*
 * Serves the document (knowledge) lists, the province/city code list, the vehicle exhaust-label
 * lookup, and listing and submitting mass consultations. Each method takes the user's token from
 * BaseHelper, puts it in the URL query, POSTs through VolleyRequestManager and unwraps a
 * status/msg/result envelope in which "1" means success. Any other status shows msg as a toast.
 * Results go to a single-method callback as parsed models, a raw string or a status. Network
 * errors toast common_server_error and pass null, or "-1" for the status-only callbacks.
 */
package com.iss.zhhblsnt.tools;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.PageBean;
import com.iss.zhhblsnt.models.procyclepedia.CityConstructionModel;
import com.iss.zhhblsnt.models.procyclepedia.ListViewItemModel;
import com.iss.zhhblsnt.models.procyclepedia.OlMassConsultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.iss.zhhblsnt.common.application.Const;

/**
 * 知识百科相关个请求帮助类
 */
public class ProcyclepediaHelper {
	/**
	 * 首页数据回调
	 */
	public interface OnFirstListDataCallback{
		void firstListDataCallback(List<ListViewItemModel> models);
	}
	/**
	 * Unlike the other list methods, this one catches every Exception, including fastjson's
	 * unchecked parse errors, and shows common_data_error. The callback then receives whatever
	 * list was set, possibly null.
	 */
	public static void postFirstListData(final Context context, HashMap<String, Object> reuqestParams, final OnFirstListDataCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(context);
		String url = Const.getServerUrl() + "/lsnt/rest/OlDocument/getDocumentsList?token="+token;
		VolleyRequestManager.volleyPostRequest(context, url, reuqestParams, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				List<ListViewItemModel> informList = null;
				try {
					String status = response.optString("status");
					String msg = response.optString("msg");
					if("1".equals(status)){
						// optString returns "" when result is absent instead of throwing, so that
						// case is left to the parse and the size check below.
						String list = response.optString("result");
						informList = JSON.parseArray(list, ListViewItemModel.class);
						// An empty list shows common_nodata but is still delivered to the callback
						// as an empty list, not as null.
						if(informList.size() == 0){
							ToastUtil.showShortToast(context, R.string.common_nodata);
						}
					}else{
						ToastUtil.showShortToast(context, msg);
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, R.string.common_data_error);
				}finally{
					if(callback != null){
						callback.firstListDataCallback(informList);
					}
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(context, R.string.common_server_error);
				if(callback != null){
					callback.firstListDataCallback(null);
				}
			}
		});
	}
	/**
	 * 城市结构回调
	 */
	public interface OnCityConstructCallback{
		void cityConstructCallback(List<CityConstructionModel> cityList);
	}
	public static void getCityConstruction(final Context context, final OnCityConstructCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(context);
		String url = Const.getServerUrl() + "/lsnt/rest/vehicle/getProvinceCodeList?token="+token;
		HashMap<String, String> params = new HashMap<String, String>();
		// The token travels both in the URL query and in the POST body.
		params.put("token", token);
		VolleyRequestManager.volleyPostRequest(context, url, params, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(JSONObject response){
				List<CityConstructionModel> cityList = null;
				try {
					String status = response.optString("status");
					String msg = response.optString("msg");
					if("1".equals(status)){
						String list = response.getString("result");
						cityList = JSON.parseArray(list, CityConstructionModel.class);
					}else{
						ToastUtil.showShortToast(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(callback != null){
						callback.cityConstructCallback(cityList);
					}
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(context, R.string.common_server_error);
				if(callback != null){
					callback.cityConstructCallback(null);
				}
				
			}
		});
	}
	/**
	 * 尾气标签查询回调
	 */
	public interface OnExhaustQueryCallback{
		void exhaustQueryCallback(String result);
	}
	public static void postExhaustQuery(final Context context, String city, String carNumber,
			String ower, String engineNumber, String identifyCode, final OnExhaustQueryCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(context);
		String url = Const.getServerUrl() + "/lsnt/rest/vehicle/getVehicleExhaust?token="+token;
		HashMap<String, String> reuqestParams = new HashMap<String, String>();
		reuqestParams.put("token", token);
		// The plate is the city prefix joined directly to the number. For example, "A" and "12345"
		// give "A12345".
		reuqestParams.put("plate", city + carNumber);
		reuqestParams.put("owner", ower);
		// The parameter names differ from the request keys: identifyCode is sent as vin and
		// engineNumber as engineNo.
		reuqestParams.put("vin", identifyCode);
		reuqestParams.put("engineNo", engineNumber);
		VolleyRequestManager.volleyPostRequest(context, url, reuqestParams, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				// result starts as "", so a non-"1" status or a parse failure delivers "". A
				// network error delivers null, which lets the caller tell the two apart.
				String result = "";
				try {
					String status = response.optString("status");
					String msg = response.optString("msg");
					if("1".equals(status)){
						// The label info is handed to the caller as a raw string, and no model is
						// built here.
						result = response.getString("olVehicleLabelInfo");
					}else{
						ToastUtil.showShortToast(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(callback != null){
						callback.exhaustQueryCallback(result);
					}
				}
				
				
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(context, R.string.common_server_error);
				if(callback != null){
					callback.exhaustQueryCallback(null);
				}
			}
		});
	}
	/**
	 * 将json转换成对应的查询模型集合
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	private static List<ListViewItemModel> transResultToModels(String result) throws JSONException{
		// Builds each model by hand. Every getString or getBoolean throws JSONException when its
		// key is missing, so one incomplete item fails the whole array, and isNewRecord must be a
		// JSON boolean.
		List<ListViewItemModel> models = new ArrayList<ListViewItemModel>();
		JSONArray jsonArray = new JSONArray(result);
		for(int i=0;i<jsonArray.length();i++){
			JSONObject object = jsonArray.getJSONObject(i);
			ListViewItemModel model = new ListViewItemModel();
			model.setDocName(object.getString("docName"));
			model.setCreateTime(object.getString("createTime"));
			model.setDocContent(object.getString("docContent"));
			model.setHtmlPath(object.getString("htmlPath"));
			model.setId(object.getString("id"));
			model.setIsDel(object.getString("isDel"));
			model.setMenuCode(object.getString("menuCode"));
			model.setNewRecord(object.getBoolean("isNewRecord"));
			model.setTimeStamp(object.getString("timeStamp"));
			model.setCreateDate(object.getString("createDate"));
			model.setRemarks(object.getString("remarks"));
			models.add(model);
		}
		return models;
	}
	/**
	 * 文档列表查询回调接口
	 */
	public interface OnCyclepediaCommenCallback{
		void CyclepediaCommenCallback(List<ListViewItemModel> informList);
	}
	public static void postCyclepediaCommen(final Context context, HashMap<String, Object> param, final OnCyclepediaCommenCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(context);
		// This uses the oaDocument endpoint, where postFirstListData uses OlDocument, yet both map
		// to ListViewItemModel.
		String url = Const.getServerUrl() + "/lsnt/rest/oaDocument/getOaDocumentList?token="+token;
		VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("tag", "response -> " + response.toString());
				List<ListViewItemModel> informList = null;
				try {
					String status = response.optString("status");
					String msg = response.optString("msg");
					if("1".equals(status)){
						String list = response.getString("result");
						informList = JSON.parseArray(list, ListViewItemModel.class);
					}else {
						ToastUtil.showShortToast(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(callback != null){
						callback.CyclepediaCommenCallback(informList);
					}
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(context, R.string.common_server_error);
				if(callback != null){
					callback.CyclepediaCommenCallback(null);
				}
			}
		});
	}

	public interface OnConsultListCallback{
		void onConsultListCallback(String status,PageBean pageBean,List<OlMassConsultModel> informList);
	}
	/**
	 * 咨询列表
	 * @param context
	 * @param param
	 * @param callback
	 */
	public static void postConsultList(Context context,HashMap<String, Object> param,
			final OnConsultListCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(context);
		String url = Const.getServerUrl() + "/lsnt/rest/massCommunication/getMassCommConsultList?token="+token;
		VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				List<OlMassConsultModel> informList = null;
				PageBean pageBean = null;
				// status is read before the try, so the callback always receives the real status,
				// even when parsing fails.
				String status = response.optString("status");
				String msg = response.optString("msg");
				try {
					if("1".equals(status)){
						String list = response.getString("result");
						informList = JSON.parseArray(list, OlMassConsultModel.class);
						// Page info comes from "data" and the list from "result". If result is
						// present but data is missing, the callback gets the list with a null
						// pageBean. If result is missing, both stay null.
						String pageInfo = response.getString("data");
						pageBean = JSON.parseObject(pageInfo, PageBean.class);
					}else {
						ToastUtil.showShortToast(context, msg);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(callback != null){
						callback.onConsultListCallback(status,pageBean, informList);
					}
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(context, R.string.common_server_error);
				if(callback != null){
					callback.onConsultListCallback("-1",null, null);
				}
			}
		});
	}

	/***
	 * 回调接口
	 */
	public interface OnSaveMassCommConsultCallback{
		void saveMassCommConsultCallback(String status);
	}
	/**
	 * 提交咨询
	 * @param context
	 * @param param
	 * @param callback
	 */
	public static void postSaveMassCommConsult(Context context,HashMap<String,String> param,
			final OnSaveMassCommConsultCallback callback){
		String token = BaseHelper.getInstance().getCurrentUserToken(context);
		String url = Const.getServerUrl() + "/lsnt/rest/massCommunication/saveMassCommConsult?token="+token;
		VolleyRequestManager.volleyPostRequest(context, url, param, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				String status = response.optString("status");
				String msg = response.optString("msg");
				try {
					// No JSON is parsed here, so there is no catch. finally still guarantees the
					// callback, and the status is forwarded unchanged whether or not the toast
					// runs.
					if(!"1".equals(status)){
						ToastUtil.showShortToast(context, msg);
					}
				}finally{
					if(callback != null){
						callback.saveMassCommConsultCallback(status);
					}
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(context, R.string.common_server_error);
				if(callback != null){
					callback.saveMassCommConsultCallback("-1");
				}
			}
		});
	}
}
