/*
 * Shows three paged lists (notice, dynamic, policy), each with its own frame, swipe layout, list
 * view and adapter, and lets the radio group choose which frame is visible while menuCode records
 * the choice. refreshData posts one page request through ProcyclepediaHelper; its callback
 * replaces or appends rows in the adapter for the requested code and clears the pull indicators.
 * Tab switches and onFragemntShow start a delayed first load only for an empty list while online;
 * pull-down reloads page 1 and pull-up fetches the next page of 20. netWorkState, set by
 * setNetWorkState, gates each fetch, and setUpView needs the views from initView and the adapters
 * from initData.
 */
package com.iss.zhhblsnt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.adpater.CyclepediaListViewAdapter;
import com.iss.zhhblsnt.adpater.ProDynamicListViewAdapter;
import com.iss.zhhblsnt.common.base.BaseFragment;
import com.iss.zhhblsnt.models.procyclepedia.ListViewItemModel;
import com.iss.zhhblsnt.tools.ProcyclepediaHelper;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ProDynamicFragment extends BaseFragment {

	private RadioGroup activeRadioGroup;

	private RadioButton radioButtonNotice;
	private RadioButton radioButtonActive;
	private RadioButton radioButtonPolicy;
	private FrameLayout frameNotice;
	private FrameLayout frameActive;
	private FrameLayout framePolicy;
	private SwipeRefreshUpDownLayout swipeRefreshLayoutNotice; // 下拉刷新、上拉加载布局
	private SwipeRefreshUpDownLayout swipeRefreshLayoutActive; // 下拉刷新、上拉加载布局
	private SwipeRefreshUpDownLayout swipeRefreshLayoutPolicy; // 下拉刷新、上拉加载布局
	private ListView listviewNotice;// 内部列表控件
	private ListView listviewActive;// 内部列表控件
	private ListView listviewPolicy;// 内部列表控件

	/**
	 * The dynamic list has its own adapter class while notice and policy share
	 * CyclepediaListViewAdapter; refreshData feeds each one the same list of ListViewItemModel.
	 */
	private ProDynamicListViewAdapter activeAdapter;
	private CyclepediaListViewAdapter policyAdapter;
	private CyclepediaListViewAdapter noticeAdapter;

	private View rootView;
	/**
	 * Starts at 2 to match the dynamic frame made visible in initView; the refresh listeners and
	 * the delayed runnables read it when they run, not when they were posted.
	 */
	private int menuCode = 2; // 1 是通知公告 2 环保动态，3 法律法规

	public ProDynamicFragment() {
		super();
	}

	@Override
	protected View onCreateView(LayoutInflater mInflater, Bundle savedInstanceState) {
		rootView = mInflater.inflate(R.layout.fragment_active, null);
		return rootView;
	}

	@Override
	protected void initView() {
		mTitleBarView.setCommonTitle(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		mTitleBarView.setTitleText(R.string.tab_prodynamic);
		mTitleBarView.setRightIconFontText(R.string.icon_add);
		activeRadioGroup = (RadioGroup) rootView.findViewById(R.id.active_radiogroup);
		radioButtonNotice = (RadioButton) rootView.findViewById(R.id.radiobutton_notice);
		radioButtonActive = (RadioButton) rootView.findViewById(R.id.radiobutton_active);
		radioButtonPolicy = (RadioButton) rootView.findViewById(R.id.radiobutton_policy);
		frameNotice = (FrameLayout) rootView.findViewById(R.id.frame_swiperefresh_list_notice);
		frameActive = (FrameLayout) rootView.findViewById(R.id.frame_swiperefresh_list_active);
		framePolicy = (FrameLayout) rootView.findViewById(R.id.frame_swiperefresh_list_policy);
		// Each frame holds a copy of the same refresh layout, so the ids repeat and these lookups
		// are scoped to the frame rather than to rootView.
		swipeRefreshLayoutNotice = (SwipeRefreshUpDownLayout) frameNotice.findViewById(R.id.common_refresh_swipe_layout);
		swipeRefreshLayoutActive = (SwipeRefreshUpDownLayout) frameActive.findViewById(R.id.common_refresh_swipe_layout);
		swipeRefreshLayoutPolicy = (SwipeRefreshUpDownLayout) framePolicy.findViewById(R.id.common_refresh_swipe_layout);
		swipeRefreshLayoutNotice.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		swipeRefreshLayoutActive.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		swipeRefreshLayoutPolicy.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		// Loading stays true until initData has attached the adapters and clears it again.
		swipeRefreshLayoutNotice.setLoading(true);
		swipeRefreshLayoutActive.setLoading(true);
		swipeRefreshLayoutPolicy.setLoading(true);
		listviewNotice = (ListView) frameNotice.findViewById(R.id.common_refresh_list);
		listviewActive = (ListView) frameActive.findViewById(R.id.common_refresh_list);
		listviewPolicy = (ListView) framePolicy.findViewById(R.id.common_refresh_list);
		listviewPolicy.setDividerHeight(0);

		// Initial visibility matches the default menuCode 2.
		frameNotice.setVisibility(View.GONE);
		frameActive.setVisibility(View.VISIBLE);
		framePolicy.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		// Listeners and refreshData dereference these adapters, so initData must run before
		// setUpView and before any fetch.
		activeAdapter = new ProDynamicListViewAdapter(getActivity());
		policyAdapter = new CyclepediaListViewAdapter(getActivity());
		noticeAdapter = new CyclepediaListViewAdapter(getActivity());
		listviewNotice.setAdapter(noticeAdapter);
		listviewActive.setAdapter(activeAdapter);
		listviewPolicy.setAdapter(policyAdapter);
		swipeRefreshLayoutNotice.setLoading(false);
		swipeRefreshLayoutActive.setLoading(false);
		swipeRefreshLayoutPolicy.setLoading(false);
	}

	/**
	 * Fetches one page for a menu code. With refresh true it replaces that list (called with page
	 * 1); with false it appends (load more). mencCode 1, 2 or 3 picks the notice, dynamic or
	 * policy adapter, and mCurrentPage is 1-based. When offline it only stops the matching
	 * indicator kind on all three layouts and sends nothing.
	 */
	private void refreshData(final boolean refresh, final int mencCode, final int mCurrentPage) {
		if (!netWorkState) {
			if (refresh) {
				swipeRefreshLayoutNotice.setRefreshing(false);
				swipeRefreshLayoutActive.setRefreshing(false);
				swipeRefreshLayoutPolicy.setRefreshing(false);
			} else {
				swipeRefreshLayoutNotice.setLoading(false);
				swipeRefreshLayoutActive.setLoading(false);
				swipeRefreshLayoutPolicy.setLoading(false);
			}
			return;
		}
		HashMap<String, Object> reuqestParams = new HashMap<String, Object>();
		reuqestParams.put("currentPage", mCurrentPage);
		// Page size 20 must stay in step with the 20 in the load-more checks, which infer a full
		// page from the item count.
		reuqestParams.put("pageSize", 20);
		reuqestParams.put("menuCode", mencCode);
		ProcyclepediaHelper.postCyclepediaCommen(mContext, reuqestParams, new ProcyclepediaHelper.OnCyclepediaCommenCallback() {
			@Override
			public void CyclepediaCommenCallback(List<ListViewItemModel> models) {
				// A null result leaves every adapter as it was but still falls through to clearing
				// the indicators; a code other than 1, 2 or 3 changes no list.
				if (models != null) {
					if (refresh) {
						if (mencCode == 1)
							noticeAdapter.updateData(models);
						if (mencCode == 2){
							activeAdapter.updateData(models);
						}
							
						if (mencCode == 3)
							policyAdapter.updateData(models);
					} else {
						if (mencCode == 1)
							noticeAdapter.appendData(models);
						if (mencCode == 2)
							activeAdapter.appendData(models);
						if (mencCode == 3)
							policyAdapter.appendData(models);
					}
					// All three adapters are notified, including the two that did not change.
					noticeAdapter.notifyDataSetChanged();
					activeAdapter.notifyDataSetChanged();
					policyAdapter.notifyDataSetChanged();
				}
				// Indicators of the requested kind are cleared on all three layouts, whichever
				// menu code was fetched.
				if (refresh) {
					swipeRefreshLayoutNotice.setRefreshing(false);
					swipeRefreshLayoutActive.setRefreshing(false);
					swipeRefreshLayoutPolicy.setRefreshing(false);
				} else {
					swipeRefreshLayoutNotice.setLoading(false);
					swipeRefreshLayoutActive.setLoading(false);
					swipeRefreshLayoutPolicy.setLoading(false);
				}
			}
		});
	}

	@Override
	protected void setUpView() {
		setListener();
	}

	protected void setListener() {
		// 右边菜单按钮
		mTitleBarView.setRightImgOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMainMenu(mTitleBarView, mContext);
			}
		});

		activeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A switch sets menuCode, shows only the chosen frame, and starts a first load
				// after 500 ms only when online and the chosen list is empty; returning to a tab
				// that already has rows does not reload it.
				switch (checkedId) {
				case R.id.radiobutton_active:
					menuCode = 2;
					frameNotice.setVisibility(View.GONE);
					frameActive.setVisibility(View.VISIBLE);
					framePolicy.setVisibility(View.GONE);
					if (netWorkState && activeAdapter.getCount() == 0) {
						swipeRefreshLayoutActive.postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayoutActive.setRefreshing(true);
								refreshData(true, menuCode, 1);
							}
						}, 500);
					}
					break;
				case R.id.radiobutton_notice:
					menuCode = 1;
					frameNotice.setVisibility(View.VISIBLE);
					frameActive.setVisibility(View.GONE);
					framePolicy.setVisibility(View.GONE);
					if (netWorkState && noticeAdapter.getCount() == 0) {
						swipeRefreshLayoutNotice.postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayoutNotice.setRefreshing(true);
								refreshData(true, menuCode, 1);
							}
						}, 500);
					}
					break;
				case R.id.radiobutton_policy:
					menuCode = 3;
					frameNotice.setVisibility(View.GONE);
					frameActive.setVisibility(View.GONE);
					framePolicy.setVisibility(View.VISIBLE);
					if (netWorkState && policyAdapter.getCount() == 0) {
						swipeRefreshLayoutActive.postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayoutPolicy.setRefreshing(true);
								refreshData(true, menuCode, 1);
							}
						}, 500);
					}
					break;
				default:
					break;
				}
			}
		});

		// Pull-to-refresh reloads page 1 of the tab held in menuCode; offline, nothing is
		// requested.
		swipeRefreshLayoutNotice.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (netWorkState) {
					refreshData(true, menuCode, 1);
				}
			}
		});
		// 加载更多数据
		swipeRefreshLayoutNotice.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				int dataSize = noticeAdapter.getCount();
				// More is requested only when the list ends on a full page: 40 rows gives 40 % 20
				// = 0, so page 40 / 20 + 1 = 3 is fetched. With 35 rows the last page was short,
				// and with 0 rows nothing has loaded yet, so both cases just clear the indicator.
				if (netWorkState && dataSize >= 20 && (dataSize % 20) <= 0) {
					int pageCount = noticeAdapter.getCount() / 20 + 1;
					// The code is fixed to 1 here, not menuCode, so the append always targets the
					// list whose layout fired.
					refreshData(false, 1, pageCount);
				} else {
					swipeRefreshLayoutNotice.setLoading(false);
				}
			}
		});

		swipeRefreshLayoutActive.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (netWorkState) {
					refreshData(true, menuCode, 1);
				}
			}
		});
		// 加载更多数据
		swipeRefreshLayoutActive.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				int dataSize = activeAdapter.getCount();
				// Same full-page rule as the notice list, for menu code 2.
				if (netWorkState && dataSize >= 20 && (dataSize % 20) <= 0) {
					int pageCount = activeAdapter.getCount() / 20 + 1;
					refreshData(false, 2, pageCount);
				} else {
					swipeRefreshLayoutActive.setLoading(false);
				}
			}
		});

		swipeRefreshLayoutPolicy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (netWorkState) {
					refreshData(true, menuCode, 1);
				}
			}
		});
		// 加载更多数据
		swipeRefreshLayoutPolicy.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				int dataSize = policyAdapter.getCount();
				// Same rule again, for menu code 3.
				if (netWorkState && dataSize >= 20 && (dataSize % 20) <= 0) {
					int pageCount = policyAdapter.getCount() / 20 + 1;
					refreshData(false, 3, pageCount);
				} else {
					swipeRefreshLayoutPolicy.setLoading(false);
				}
			}
		});

		// 点击列表
		listviewNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each list maps the tapped position back to an item of its own adapter.
				ListViewItemModel itemModel = (ListViewItemModel) noticeAdapter.getItem(position);
				startWebViewActivity(itemModel);
			}
		});
		listviewActive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListViewItemModel itemModel = (ListViewItemModel) activeAdapter.getItem(position);
				startWebViewActivity(itemModel);
			}
		});

		listviewPolicy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListViewItemModel itemModel = (ListViewItemModel) policyAdapter.getItem(position);
				startWebViewActivity(itemModel);
			}
		});

	}

	/**
	 * Opens a row in WebViewActivity, passing its html path and label under the webview_url and
	 * webview_title keys.
	 */
	protected void startWebViewActivity(ListViewItemModel itemModel) {
		Intent device_intent = new Intent(mContext, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("webview_url", itemModel.getHtmlPath());
		bundle.putString("webview_title", itemModel.getLabel());
		device_intent.putExtras(bundle);
		startActivity(device_intent);
	}

	@Override
	public void setNetWorkState(boolean isOn) {
		// Every fetch path checks this flag; setting it does not start a load by itself, and the
		// title bar only mirrors it.
		netWorkState = isOn;
		mTitleBarView.setNetWorkState(isOn);
	}

	/**
	 * Checking a radio button triggers the group's listener, which updates the frames and may
	 * start the first load; if that button is already checked, no change event follows. Values
	 * other than 1 and 2 only set menuCode and leave the visible frame as it was. The radio
	 * buttons must exist, so initView has to have run.
	 */
	public void setMenuCode(int myMenuCode) {
		this.menuCode = myMenuCode;
		switch (myMenuCode) {
		case 1:
			radioButtonNotice.setChecked(true);
			break;
		case 2:
			radioButtonActive.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFragemntShow() {
		// This fires only while online and while the list of the current menuCode is empty, and
		// the fetch itself uses the current menuCode.
		final SwipeRefreshUpDownLayout layout = menuCode == 1 ? swipeRefreshLayoutNotice
				: menuCode == 2 ? swipeRefreshLayoutActive : swipeRefreshLayoutPolicy;
		// Any menuCode other than 1 or 2, such as 3, selects the policy list, and the same mapping
		// picks the layout above.
		int count = menuCode == 1 ? noticeAdapter.getCount() : menuCode == 2 ? activeAdapter.getCount() : policyAdapter.getCount();
		if (netWorkState && count == 0) {
			layout.postDelayed(new Runnable() {
				@Override
				public void run() {
					layout.setRefreshing(true);
					refreshData(true, menuCode, 1);
				}
			}, 500);
		}
	}
}
