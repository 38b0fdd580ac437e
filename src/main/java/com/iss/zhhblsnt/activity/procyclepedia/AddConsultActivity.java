/*
 * Shows a paged list of frequently asked consultations and lets the user submit a new one.
 * requestOffenConsultList asks for 20 items per page with isOften "1", and its callback keeps only
 * replies for the current page or the next one. parseRequestData then replaces the list for page 1
 * or appends for later pages. Pull-to-refresh resets to page 1, load-more asks for currentPage +
 * 1, and a tapped row opens its detail screen. Submitting posts the typed text under the current
 * user's id and then routes on the "menuCode" intent extra.
 */
package com.iss.zhhblsnt.activity.procyclepedia;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.AddConsultListViewAdapter;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.PageBean;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.procyclepedia.OlMassConsultModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.ProcyclepediaHelper;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * <b>功能描述：</b>新增咨询<br/>
 */

public class AddConsultActivity extends BaseActivity {
	private LinearLayout outLayout;
	private EditText consultEdtit;
	private Button commit;
	private SwipeRefreshUpDownLayout swipeRefreshLayout;
	private ListView listView;
	
	/**
	 * Highest page shown so far; it advances only when a reply for the following page arrives, not
	 * when that page is requested.
	 */
	private int currentPage = 1;
	private AddConsultListViewAdapter listviewAdapter;
	private Context mContext = this;
	/**
	 * Set only by onNetStateChanged and checked only by the submit button, while list loading
	 * checks the base class's netWorkState.
	 */
	private boolean isNetWorkOn;
	protected void initView() { 
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.cyclopedia_consult);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		outLayout = (LinearLayout) mInflater.inflate(R.layout.activity_procyclepedia_addconsult, null);
		this.mainContentLayout.addView(outLayout);
		consultEdtit = (EditText) outLayout.findViewById(R.id.add_consult_ed);
		commit = (Button) outLayout.findViewById(R.id.add_consult_commit);
		swipeRefreshLayout = (SwipeRefreshUpDownLayout) outLayout.findViewById(R.id.common_refresh_swipe_layout);
		swipeRefreshLayout.setColorSchemeResources(
				R.color.aqpt_hblack,
				R.color.holo_blue_bright, 
				R.color.holo_green_light, 
				R.color.holo_orange_light,
				R.color.holo_red_light);
		// Starts with the load-more indicator on; the first reply clears it.
		swipeRefreshLayout.setLoading(true);
		listView = (ListView) outLayout.findViewById(R.id.common_refresh_list);
		listView.setDividerHeight(0);
 
	}

	protected void initData() {
			listviewAdapter = new AddConsultListViewAdapter(this);
			listView.setAdapter(listviewAdapter);
			requestOffenConsultList(currentPage);
	
		
		
	}

	/**
	 *
	 * <b>方法描述：</b>获取常见咨询列表<br/>
	 * 
	 */
	private void requestOffenConsultList(int currentPage) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", "");
		param.put("isOften", "1");
		param.put("currentPage", currentPage);
		param.put("pageSize", 20);
		ProcyclepediaHelper.postConsultList(mContext, param,
				new ProcyclepediaHelper.OnConsultListCallback() {

			@Override
			public void onConsultListCallback(String result,
					PageBean pageBean,
					List<OlMassConsultModel> listItemModel) {

				// "1" marks a successful reply; anything else leaves the list as it was.
				if ("1".equals(result)) {
					// Example: after a refresh resets currentPage to 1, a late reply for page 3
					// matches neither 1 nor 2 and is dropped; a reply for page 2 moves currentPage
					// to 2 and is appended.
					if (pageBean.getCurrentPage() == AddConsultActivity.this.currentPage) {

						//第一页数据设置
						parseRequestData(AddConsultActivity.this.currentPage,
								listItemModel);

					} else if(pageBean.getCurrentPage() == AddConsultActivity.this.currentPage + 1){
						AddConsultActivity.this.currentPage++;
						parseRequestData(pageBean.getCurrentPage(), listItemModel);
					}
				}
				// The spinners are cleared for every reply, failed ones included.
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setLoading(false);
			}

		});
		
	}

	/**
	 *
	 * <b>方法描述：</b>解析返回的咨询数据<br/>
	 * 
	 */
	private void parseRequestData(int curPage,
			List<OlMassConsultModel> listItemModel) {

		// Page 1 replaces the adapter's items, and any later page adds to them.
		if (curPage < 2) {
			listviewAdapter.setItemModel(listItemModel);
			swipeRefreshLayout.setRefreshing(false);
		} else {
			listviewAdapter.appendItemModel(listItemModel);
			swipeRefreshLayout.setLoading(false);
		}

	}
	@Override
	protected void setUpView() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if (netWorkState) {
					AddConsultActivity.this.currentPage = 1;
					requestOffenConsultList(AddConsultActivity.this.currentPage);
				}
				
			}
		});
		
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			
			@Override
			public void onLoad() {
				int dataSize = listviewAdapter.getCount();
				// Only a full last page suggests more data: 40 items asks for the next page, 35
				// means the last page was partial, and 0 means nothing has loaded yet.
				if (netWorkState && dataSize!=0 && dataSize%20 == 0) {
					requestOffenConsultList(AddConsultActivity.this.currentPage + 1);

				} else {
					swipeRefreshLayout.setLoading(false);
				}
				
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isNetWorkOn) {
					ToastUtil.showShortToast(mContext, R.string.common_net_failed);
				} else {
					requestSaveMassCommConsult();
				}
				
			}
		});
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ArrayList<OlMassConsultModel> consultInfo = (ArrayList<OlMassConsultModel>) listviewAdapter.getItemModel();
				// The clicked position indexes the adapter's own item list directly.
				OlMassConsultModel consultInfoModel = consultInfo.get(position);
				Intent intent = new Intent(AddConsultActivity.this, OffenConsultDetileActivity.class);
				intent.putExtra("consultInfo", consultInfoModel);
				startActivity(intent);
			}

			 
		});

	}

	/**
	 * 
	 * <b>方法描述：</b>保存环保咨询<br/>
	 */
	private void requestSaveMassCommConsult() {
		String consultContent = consultEdtit.getText().toString();
		// Rejects a single character as well as an empty box.
		if(consultContent.length() <= 1){
			ToastUtil.showShortToast(mContext, "请输入咨询内容");
			return;
		}
		baseLoading.startLoading();
		// The current user's id becomes consultUserId, and the same text fills both the title and
		// the content.
		User user = BaseHelper.getInstance().getCurrentUser(mContext);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("consultUserId", user.getId());
		param.put("consultTitle",consultContent);
		param.put("consultContent", consultContent);
		ProcyclepediaHelper.postSaveMassCommConsult(
				mContext, param, new ProcyclepediaHelper.OnSaveMassCommConsultCallback() {

					@Override
					public void saveMassCommConsultCallback(String result) {
						// Stopped before the result is checked, so a failed submit only hides the
						// loading view without a message.
						baseLoading.stopLoading();
						if ("1".equals(result)) {
							ToastUtil.showShortToast(mContext, "提交咨询成功！");
							
							// With no extra the default is 15, which opens InternetConsultActivity
							// and keeps this screen. 16 returns result code 16 and closes it, and
							// any other code does nothing after the toast.
							int menuCode = getIntent().getIntExtra("menuCode", 15);
							switch (menuCode) {
							case 15:
								Intent i = new Intent(mContext, InternetConsultActivity.class);
								startActivity(i);
								break;
							case 16:
								Intent intent = new Intent();
								setResult(16, intent);
								finish();
								break;
							}
							
						}
						
					}
				});
		
	}
	@Override
	protected void onNetStateChanged(boolean networkState) {
		this.isNetWorkOn = networkState;
		baseTitleBar.setNetWorkState(networkState);
		// When online with an empty list, the current page is requested again after 500 ms with
		// the refresh spinner shown.
		if (netWorkState && listviewAdapter.getCount() == 0) {
			swipeRefreshLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
					requestOffenConsultList(currentPage);
				}
			}, 500);
		}
		
	}
}
