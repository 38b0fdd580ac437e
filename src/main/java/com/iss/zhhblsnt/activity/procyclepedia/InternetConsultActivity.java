/*
 * Shows a two-tab paged list of online consultations: one tab for all entries and one for the
 * logged-in user's own. Each tab is a ListView with its own adapter, inside a swipe layout that
 * offers pull-to-refresh and a load-more footer. initView finds the views and seeds currentTabPage
 * with page 1 for both tabs. initData attaches the adapters and schedules the first load of the
 * all tab, and setUpView wires the gestures, tab switching and title bar. Every load goes through
 * requestConsultList, whose callback checks the reply's page against currentTabPage before
 * parseRequestData fills the adapter; dismissLoading then stops the indicator.
 */
package com.iss.zhhblsnt.activity.procyclepedia;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.NetConsultListViewAdapter;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.PageBean;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.procyclepedia.OlMassConsultModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.ProcyclepediaHelper;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;

import java.util.HashMap;
import java.util.List;

public class InternetConsultActivity extends BaseActivity {

	private Context mContext=this;
	/**
	 * Keys for the two tabs, used both in currentTabPage and as the tabIndex sent with each
	 * request.
	 */
	private static final int PAGE_ALL=0;
	private static final int PAGE_SELF=1;
	private RelativeLayout outLayout;
	private FrameLayout frame_all;
	private FrameLayout frame_self;
	private ListView listView_all;
	private ListView listView_self;
	private SwipeRefreshUpDownLayout swipeRefreshLayout_all;
	private SwipeRefreshUpDownLayout swipeRefreshLayout_self;
	private NetConsultListViewAdapter consultAdapter_all;
	private NetConsultListViewAdapter consultAdapter_self;
	/**
	 * Last accepted page for each tab. initView seeds both keys with 1, so the get calls in the
	 * callback and the load listeners always find a value to unbox.
	 */
	private HashMap<Integer, Integer> currentTabPage=new HashMap<Integer, Integer>();
	
	@Override
	protected void initView() {
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.tab_prodynamic);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		baseTitleBar.setRightIconFontText(R.string.icon_add);
		outLayout=(RelativeLayout) mInflater.inflate(R.layout.activity_procyclepedia_internetconsult, null);
		mainContentLayout.addView(outLayout);
		
		frame_all=(FrameLayout)outLayout.findViewById(R.id.receive_swiperefresh_list_all);
		frame_self=(FrameLayout)outLayout.findViewById(R.id.receive_swiperefresh_list_self);
		
		listView_all=(ListView) frame_all.findViewById(R.id.common_refresh_list);
		swipeRefreshLayout_all=(SwipeRefreshUpDownLayout)frame_all.findViewById(R.id.common_refresh_swipe_layout);
		
		listView_self=(ListView) frame_self.findViewById(R.id.common_refresh_list);
		swipeRefreshLayout_self=(SwipeRefreshUpDownLayout)frame_self.findViewById(R.id.common_refresh_swipe_layout);
		
		// The loading state is switched on here and switched off in initData once the adapters are
		// attached.
		swipeRefreshLayout_all.setLoading(true);
		swipeRefreshLayout_self.setLoading(true);
        swipeRefreshLayout_all.setColorSchemeResources(R.color.aqpt_hblack,
        		R.color.holo_blue_bright,R.color.holo_green_light,
        		R.color.holo_orange_light, R.color.holo_red_light);
        
        swipeRefreshLayout_self.setColorSchemeResources(R.color.aqpt_hblack,
        		R.color.holo_blue_bright,R.color.holo_green_light,
        		R.color.holo_orange_light, R.color.holo_red_light);
        
        currentTabPage.put(PAGE_ALL, 1);
        currentTabPage.put(PAGE_SELF, 1);
        // The all tab is visible first; the user tab stays hidden until its radio button is
        // chosen.
        frame_all.setVisibility(View.VISIBLE);
		frame_self.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		consultAdapter_all=new NetConsultListViewAdapter(this);
		consultAdapter_self=new NetConsultListViewAdapter(this);
		listView_all.setAdapter(consultAdapter_all);
		listView_self.setAdapter(consultAdapter_self);
		
		swipeRefreshLayout_all.setLoading(false);
		swipeRefreshLayout_self.setLoading(false);
		

        // The first load of the all tab is posted 500 ms later on its swipe layout, with the
        // refresh spinner turned on first so it shows while page 1 is fetched.
        swipeRefreshLayout_all.postDelayed(new Runnable() {

            @Override
            public void run() {        
                swipeRefreshLayout_all.setRefreshing(true);
                requestConsultList(PAGE_ALL, 1);
            }
        }, 500);
		
	}
	
	/**
	 * Posts a request for one page of a tab. pageCount is the page asked for; it is passed again
	 * to dismissLoading, so the matching indicator stops even when the reply is dropped. The page
	 * size is fixed at 20, the same number the load listeners test the item count against.
	 */
	private void requestConsultList(final int tabIndex, final int pageCount){
		HashMap<String, Object> param=new HashMap<String, Object>();
		if(tabIndex==PAGE_ALL){
			// The all tab sends an empty userId. The user tab sends the current user's id, or an
			// empty string when no user is returned.
			param.put("userId", "");
		}else{
			User user=BaseHelper.getInstance().getCurrentUser(mContext);
			param.put("userId", (user==null)?"":user.getId());
		}
		
		param.put("isOften", "0");
		param.put("currentPage", pageCount);
		param.put("pageSize", 20);
		param.put("tabIndex", tabIndex);
		ProcyclepediaHelper.postConsultList(mContext, param, new ProcyclepediaHelper.OnConsultListCallback() {
			
			@Override
			public void onConsultListCallback(String status, PageBean pageBean, List<OlMassConsultModel> models) {
				// Only replies with status "1" can change the list; every reply still reaches
				// dismissLoading below.
				if("1".equals(status)){
					// A reply is used only if it is for the stored page (a refresh) or the next
					// page (a load-more). A next-page reply also becomes the new stored page, and a
					// page 1 reply (a pull-to-refresh) starts the paging again from page 1.
					// Replies for any other page, or with a status other than "1", leave the list
					// unchanged.
					if(pageBean.getCurrentPage()==1)
						currentTabPage.put(tabIndex, 1);
					// Example: with page 2 stored, a page 3 reply is stored and appended, while a
					// page 5 reply falls through both branches and is dropped.
					int currentPage=currentTabPage.get(tabIndex);
					if(pageBean.getCurrentPage()==currentPage){
						parseRequestData(tabIndex, currentPage, models);
					}else if(pageBean.getCurrentPage()==(currentPage+1)){
						currentTabPage.put(tabIndex, pageBean.getCurrentPage());
						parseRequestData(tabIndex, pageBean.getCurrentPage(), models);
					}
				}
				// Runs for every reply, whether used or not. It is keyed by the requested page,
				// not the page in the reply.
				dismissLoading(tabIndex, pageCount);
			}
		});
	}
	
	
	/**
	 * Page 1 replaces the list and stops pull-to-refresh; later pages append and stop the
	 * load-more footer.
	 */
	private void parseRequestData(int tabIndex, int curPage, List<OlMassConsultModel> models){
		if(PAGE_SELF==tabIndex){// self
			if(curPage<2){
				consultAdapter_self.setItemModel(models);
				swipeRefreshLayout_self.setRefreshing(false);
			}else{
				consultAdapter_self.appendItemModel(models);
				swipeRefreshLayout_self.setLoading(false);
			}
		}else{// all
			if(curPage<2){
				consultAdapter_all.setItemModel(models);
				swipeRefreshLayout_all.setRefreshing(false);
			}else{
				consultAdapter_all.appendItemModel(models);
				swipeRefreshLayout_all.setLoading(false);
			}
		}
	}
	
	/**
	 * Chooses the indicator from the requested page, as parseRequestData does: page 1 stops
	 * pull-to-refresh, later pages the load-more footer.
	 */
	private void dismissLoading(int tabIndex, int currentPage){
				
		if(tabIndex==PAGE_SELF){
			if(currentPage<2){
				swipeRefreshLayout_self.setRefreshing(false);
			}else{
				swipeRefreshLayout_self.setLoading(false);
			}
		}else if(tabIndex==PAGE_ALL){
			if(currentPage<2){
				swipeRefreshLayout_all.setRefreshing(false);
			}else{
				swipeRefreshLayout_all.setLoading(false);
			}
		}
	}
	

	@Override
	protected void setUpView() {
		// Pull-to-refresh reloads page 1 when netWorkState is true; offline it only stops the
		// spinner.
		swipeRefreshLayout_all.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if(netWorkState)
					requestConsultList(PAGE_ALL, 1);
				else
					swipeRefreshLayout_all.setRefreshing(false);
			}
		});
		
		swipeRefreshLayout_all.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			
			@Override
			public void onLoad() {
				// Load-more asks for the stored page + 1 only when the item count is a multiple of
				// 20, meaning every page so far came back full. Example: 40 items with page 2
				// stored requests page 3, while 37 items just stops the footer. A count of 0 also
				// passes this test.
				final int dataSize=consultAdapter_all.getCount();
				if(netWorkState && dataSize%20==0){
					int pageCount=currentTabPage.get(PAGE_ALL);
					requestConsultList(PAGE_ALL, (pageCount+1));
				}else{
					swipeRefreshLayout_all.setLoading(false);
				}
			}
		});
		
		swipeRefreshLayout_self.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if(netWorkState)
					requestConsultList(PAGE_SELF, 1);
				else
					swipeRefreshLayout_self.setRefreshing(false);
			}
		});
		
		swipeRefreshLayout_self.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			
			@Override
			public void onLoad() {
				final int dataSize=consultAdapter_self.getCount();
				// Unlike the all tab, an empty list stops the footer here instead of requesting
				// page 2.
				if(netWorkState && dataSize!=0 && dataSize%20==0){
					int pageCount=currentTabPage.get(PAGE_SELF);
					requestConsultList(PAGE_SELF, (pageCount+1));
				}else{
					swipeRefreshLayout_self.setLoading(false);
				}
			}
		});
		
		baseTitleBar.setSeclectListenser(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radiobutton_left:
					frame_all.setVisibility(View.VISIBLE);
					frame_self.setVisibility(View.GONE);
					
					break;
				case R.id.radiobutton_right:
					// checkLogin decides whether the user tab may open. When it returns false, the
					// left button is checked again so the all tab stays selected.
					boolean isLogin=BaseHelper.getInstance().checkLogin(InternetConsultActivity.this, outLayout, 0);
					if(isLogin){
						frame_all.setVisibility(View.GONE);
						frame_self.setVisibility(View.VISIBLE);
						final int size=consultAdapter_self.getCount();
						// The user list is fetched only while its adapter is still empty, so later
						// switches keep the items already loaded.
						if(size==0)
							swipeRefreshLayout_self.postDelayed(new Runnable() {

					            @Override
					            public void run() {        
					            	swipeRefreshLayout_self.setRefreshing(true);
					            	requestConsultList(PAGE_SELF, 1);
					            }
					        }, 500);
					}else{
						((RadioButton)baseTitleBar.findViewById(R.id.radiobutton_left)).setChecked(true);
					}
					
					break;
				}
			}
		});
		
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the consult screen with request code 16, which onActivityResult handles.
				BaseHelper.getInstance().goToConsult(InternetConsultActivity.this, 16, outLayout);
			}
		});
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {
		baseTitleBar.setNetWorkState(isOn);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 16 is the return from goToConsult. Whatever the resultCode, the user tab is
		// selected and its page 1 reloaded with the spinner showing.
		switch (requestCode) {
		case 16:
			RadioButton self=(RadioButton)baseTitleBar.findViewById(R.id.radiobutton_right);
			self.setChecked(true);
			swipeRefreshLayout_self.setRefreshing(true);
			requestConsultList(PAGE_SELF, 1);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
