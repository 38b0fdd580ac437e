/*
 * Shows activity listings as two feeds: a horizontal strip in the list header, filled by the
 * "/VISITS" request, and a vertical list below it, filled by the "/startTime" request. Both feeds
 * load through ProcircleHelper in pages of 20. A pull-down refresh or a network-online notice
 * reloads both feeds from page one, while a pull-up loads further pages of the vertical feed only.
 * Opening an item or the publish screen first passes BaseHelper's auth check, and users whose type
 * is "Y" also see the title bar's add button.
 */
package com.iss.zhhblsnt.activity.probodyguard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.procycle.EventsDetailActivity;
import com.iss.zhhblsnt.adpater.CricleHorizontalListViewAdapter;
import com.iss.zhhblsnt.adpater.ProCricleBottomListViewAdapter;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.procircle.ActiveModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.ProcircleHelper;
import com.iss.zhhblsnt.views.HorizontalListView;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProCircleActivity extends BaseActivity {

    private LinearLayout hearderViewLayout;
    private FrameLayout fragmentLayout;
    private ListView listView;
    private SwipeRefreshUpDownLayout swipeRefreshLayout;
    private ProCricleBottomListViewAdapter listAdapter;
    
    private HorizontalListView horizontalListView;
    private CricleHorizontalListViewAdapter horizontalAdapter;
    
    private Context mContext;
    private List<ActiveModel> topList = new ArrayList<ActiveModel>();
    private List<ActiveModel> bottomList = new ArrayList<ActiveModel>();
    
    /**
     * Page number sent with every request and shared by both feeds; it is reset to 1 before any
     * refresh and derived from the vertical list's size before a load.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        mContext = this;
        fragmentLayout = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.layout_common_swiperefresh_updown_list, null);
        mainContentLayout.addView(fragmentLayout);
        
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        User user = BaseHelper.getInstance().getCurrentUser(this);
        if (user != null) {
			String type = user.getUserType();
			// Only type "Y" makes the third title bar control, the add button set below, visible;
			// for other users it stays invisible.
			if (!TextUtils.isEmpty(type) && type.equals("Y")) {
				baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			}
		}
        baseTitleBar.setTitleText(R.string.bodyguard_procircle);
        baseTitleBar.setRightIconFontText(R.string.icon_add);
        
        listView = (ListView)fragmentLayout.findViewById(R.id.common_refresh_list);
        
        // Inflated against the list with attach false so it takes the list's layout params, then
        // added as a header, which shifts the vertical list's click positions by one.
        hearderViewLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_procircle_list_headview, listView, false);
        listView.addHeaderView(hearderViewLayout);
        swipeRefreshLayout = (SwipeRefreshUpDownLayout)fragmentLayout.findViewById(R.id.common_refresh_swipe_layout);
        swipeRefreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        swipeRefreshLayout.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        
        horizontalListView = (HorizontalListView) hearderViewLayout.findViewById(R.id.circle_top_list);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume so the add button appears once the user type is "Y"; this
		// check only ever turns the button on, never off.
		User user = BaseHelper.getInstance().getCurrentUser(this);
        if (user != null) {
			String type = user.getUserType();
			if (!TextUtils.isEmpty(type) && type.equals("Y")) {
				baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			}
		}
	}

    @Override
    protected void initData() {
        
        // No data is fetched here; the lists are first filled when onNetStateChanged sees the
        // network on.
        horizontalAdapter = new CricleHorizontalListViewAdapter(mContext);
        horizontalListView.setAdapter(horizontalAdapter);
        listAdapter = new ProCricleBottomListViewAdapter(mContext);
        listView.setAdapter(listAdapter);
        
    }
    /**
     * 初次会拉取两个列表的数据
     * @param refresh 刷新还是加载
     * @param endurl url后部分
     */
    private void requestData(final boolean refresh, final String endurl){
    	
    	// When offline nothing is requested; only the matching refresh or load indicator is
    	// stopped so it does not keep spinning.
    	if (!netWorkState) {
    		if (refresh) {
    			swipeRefreshLayout.setRefreshing(false);
			} else {
				swipeRefreshLayout.setLoading(false);
			}
    	} else {
    		HashMap<String, Object> params = new HashMap<String, Object>();
    		User user = BaseHelper.getInstance().getCurrentUser(mContext);
			// An empty user id is sent when no one is signed in, rather than leaving the key out.
			params.put("userId", user == null ? "" : user.getId());
    		params.put("currentPage", currentPage);
    		params.put("pageSize", 20);
    		ProcircleHelper.postActiveList(mContext, params, endurl, new ProcircleHelper.OnActivityListCallback() {
				@Override
				public void activityListCallback(String status, List<ActiveModel> models) {
					// A null result leaves both lists as they were, but the indicator below is
					// still cleared.
					if (models != null) {
						if (refresh) {
							// "/startTime" always targets the vertical list and any other suffix
							// targets the header strip; a refresh replaces the list object, while
							// a load appends to both the list and the adapter.
							if (endurl.equals("/startTime")) {
								bottomList = models;
								listAdapter.updateData(bottomList);
							} else {
								topList = models;
								horizontalAdapter.updateData(topList);
							}
						} else {
							if (endurl.equals("/startTime")) {
								bottomList.addAll(models);
								listAdapter.appendData(models);
							} else {
								topList.addAll(models);
								horizontalAdapter.appendData(models);
							}
						}
						listAdapter.notifyDataSetChanged();
						horizontalAdapter.notifyDataSetChanged();
					}
					// Each of the two parallel refresh requests clears the spinner, so it stops at
					// whichever reply arrives first.
					if (refresh) {
						swipeRefreshLayout.setRefreshing(false);
		    		} else {
		    			swipeRefreshLayout.setLoading(false);
		    		}
				}
			});
    	}
    	
    }

    @Override
    protected void setUpView() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
            	currentPage = 1;
            	requestData(true, "/startTime");
            	requestData(true, "/VISITS");
            }
        });
        
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// getCount counts only the adapter's rows, not the header view; fewer than 20
				// means at most one partial page, so there is nothing further to fetch.
				int dataSize = listAdapter.getCount();
				if (dataSize == 0 || dataSize < 20) {
					swipeRefreshLayout.setLoading(false);
					return;
				}
				// A full multiple means more may exist, for example 40 items asks for page 3, also
				// after a failed load. A partial count such as 35 means the end was reached.
				if (dataSize % 20 == 0) {
					// For example, 60 rows gives 60 / 20 + 1 = page 4; only the vertical feed
					// pages, and the header strip keeps its first page.
					currentPage = dataSize / 20 + 1;
					requestData(false, "/startTime");
				} else {
					ToastUtil.showShortToast(mContext, R.string.common_no_more_data);
					swipeRefreshLayout.setLoading(false);
				}
			}
		});
        
        baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BaseHelper.getInstance().checkAuth(ProCircleActivity.this, fragmentLayout)) {
					Intent intent = new Intent(mContext, EventsPublicActivity.class);
	                startActivity(intent);
				} else {
					// When the auth check fails, the title bar's left radio button is checked
					// again.
					RadioButton btn = (RadioButton) baseTitleBar.findViewById(R.id.radiobutton_left);
					btn.setChecked(true);
				}
			}
		});
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if (BaseHelper.getInstance().checkAuth(ProCircleActivity.this, fragmentLayout)) {
            		Intent intent = new Intent(mContext, EventsDetailActivity.class);
            		// Position 0 is the header strip, so rows start at 1 and map to bottomList
            		// index position - 1; a tap on the header itself does nothing.
            		if (position >= 1) {
            			intent.putExtra("model", bottomList.get(position - 1));
            			startActivity(intent);
            		}
				} else {
					RadioButton btn = (RadioButton) baseTitleBar.findViewById(R.id.radiobutton_left);
					btn.setChecked(true);
				}
            }
        });
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (BaseHelper.getInstance().checkAuth(ProCircleActivity.this, fragmentLayout)) {
					Intent intent = new Intent(mContext, EventsDetailActivity.class);
	    			// The strip has no header, so its position indexes topList directly.
	    			intent.putExtra("model", topList.get(position));
	    			startActivity(intent);
				} else {
					RadioButton btn = (RadioButton) baseTitleBar.findViewById(R.id.radiobutton_left);
					btn.setChecked(true);
				}
			}
		});
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    @Override
    protected void onNetStateChanged(boolean isOn) {
        baseTitleBar.setNetWorkState(isOn);
        // When the inherited network flag is on, the spinner is shown after 500 ms and both feeds
        // reload from page 1, replacing their contents.
        if (netWorkState) {
        	swipeRefreshLayout.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
					currentPage = 1;
	            	requestData(true, "/startTime");
	            	requestData(true, "/VISITS");
				}
			}, 500);
		} 
    }
}
