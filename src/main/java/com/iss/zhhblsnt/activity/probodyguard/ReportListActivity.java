/*
 * Shows complaint records in two tabs, all records and the current user's, each a
 * pull-down-to-refresh, pull-up-to-load list with its own adapter and layout. initView inflates
 * both list frames. initData attaches the adapters and requests the all tab's first page.
 * setUpView wires the refresh, load-more, tab-switch, back and report handlers. Every load goes
 * through requestRecordInfoData, which fetches a 20-item page and, in its callback, either
 * replaces or appends to that tab's adapter and then stops that tab's spinner. A flag on
 * ZHHBLSNTApplication decides whether the first load targets the all tab from initData or the
 * user's tab from onResume.
 */
package com.iss.zhhblsnt.activity.probodyguard;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.RecordInfoListViewAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.models.probodyguard.RecordInfoModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.ProBodyguardHelper;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;

import java.util.HashMap;
import java.util.List;
import com.iss.zhhblsnt.common.application.Const;

public class ReportListActivity extends BaseActivity{
    List<AttachModel> files;
    private Context mContext = this;
    private FrameLayout frame_all;
    private FrameLayout frame_self;
    private SwipeRefreshUpDownLayout swipeRefreshLayout_all;
    private SwipeRefreshUpDownLayout swipeRefreshLayout_self;
    private ListView listView_all;
    private ListView listView_self;
    private RecordInfoListViewAdapter warrantsAdapter_all,warrantsAdapter_self;
    //全部和我的页面加载更多
    private int ALL_CURRENT_PAGE = 0;
    /**
     * Zero-based page index last requested for the user's tab, kept by the same rules as
     * ALL_CURRENT_PAGE.
     */
    private int MY_CURRENT_PAGE = 0;
    /**
     * Tab index that initData passes to requestRecordInfoData and that onNetStateChanged checks; 0
     * means the all list and 1 the user's list.
     */
    private int CURRENT_TAB = 0;

    private RelativeLayout outLayout;
    @Override
    protected void initView() {
        baseTitleBar.setCommonTitle(View.VISIBLE,
                View.VISIBLE,
                View.GONE,
                View.VISIBLE,
                View.GONE);
        baseTitleBar.setTitleText(R.string.bodyguard_record_info);
        baseTitleBar.setRadioButtonText(R.string.bodyguard_all_record,
                R.string.bodyguard_my_record);
        baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
        baseTitleBar.setRightIconFontText(R.string.icon_add);

        // outLayout is kept in a field because checkAuth and goToReport later receive it along
        // with the activity.
        outLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_procyclepedia_internetconsult, null);
        mainContentLayout.addView(outLayout);

        //内容中用上下拉刷新滚动的列表布局
        frame_all = (FrameLayout) outLayout.findViewById(R.id.receive_swiperefresh_list_all);
        frame_self = (FrameLayout) outLayout.findViewById(R.id.receive_swiperefresh_list_self);
        //上下拉刷新
        swipeRefreshLayout_all = (SwipeRefreshUpDownLayout) frame_all.findViewById(R.id.common_refresh_swipe_layout);
        swipeRefreshLayout_self = (SwipeRefreshUpDownLayout) frame_self.findViewById(R.id.common_refresh_swipe_layout);
        listView_all = (ListView) frame_all.findViewById(R.id.common_refresh_list);
        listView_self = (ListView) frame_self.findViewById(R.id.common_refresh_list);
        //默认显示的是全部列表
        frame_all.setVisibility(View.VISIBLE);
        frame_self.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

        swipeRefreshLayout_all.setColorSchemeResources(R.color.aqpt_hblack,
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout_self.setColorSchemeResources(R.color.aqpt_hblack,
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // 刷新
        swipeRefreshLayout_all.setLoading(true);
        swipeRefreshLayout_self.setLoading(true);
        //新建ListView的适配器
        warrantsAdapter_all = new RecordInfoListViewAdapter(this);
        warrantsAdapter_self = new RecordInfoListViewAdapter(this);
        //设置适配器
        listView_all.setAdapter(warrantsAdapter_all);
        listView_self.setAdapter(warrantsAdapter_self);
        swipeRefreshLayout_all.setLoading(false);
        swipeRefreshLayout_self.setLoading(false);
        //默认请求全部列表
        int tab = ZHHBLSNTApplication.getCheckReportSelf();
        // A flag value of 1 means the user's tab should open first. The all-tab request is then
        // skipped here, and onResume loads page 0 of the user's tab instead.
        if (tab == 0) {
            requestRecordInfoData(true, CURRENT_TAB, 0);
        }
    }
    /**
     * 请求全部和我的举报列表
     */
    public void requestRecordInfoData(final boolean refresh, final int currentTab,int currentPage){
        if(netWorkState) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("pageSize", 20);
            // Stays empty for the all tab. For tab 1 it becomes the logged-in user's id when a
            // user exists, and the URL below carries this value.
            String userId = "";
            switch (currentTab) {
                case 0:
                    param.put("currentPage", currentPage);
                    param.put("userId",userId );
                    break;
                case 1:
                    //获取我的举报列表
                    param.put("currentPage", currentPage);
                    //获取当前登录用户
                    User user = BaseHelper.getInstance().getCurrentUser(mContext);
                    if (user != null) {
                        param.put("userId",userId );
                        userId = user.getId();
                    }
                    break;
                default:
                    break;
            }
            String token = BaseHelper.getInstance().getCurrentUserToken(mContext);
            // The query string repeats the paging values and adds the user id and session token;
            // the param map is passed to the helper alongside it.
            String url = Const.getServerUrl() + "/lsnt/rest/massComplain/getMassComplainList?userId=" + userId + "&token=" + token
                    + "&currentPage=" + currentPage + "&pageSize=20";
            ProBodyguardHelper.getMassComplainList(this, url, param, new ProBodyguardHelper.OnMassComplainList() {
                @Override
                public void MassComplainListCallBack(String status, List<RecordInfoModel> list) {
                    // A null list leaves the adapter untouched, but the indicator below is still
                    // stopped.
                    if(list!=null) {
                        // Refresh replaces the adapter's items with the page, and any other
                        // request appends them. In the append branch, any tab other than 0 goes to
                        // the user's adapter, while the replace branch does nothing for tabs other
                        // than 0 and 1.
                        if (refresh) {
                            switch (currentTab) {
                                case 0:
                                    warrantsAdapter_all.setItemModel(list);
                                    break;
                                case 1:
                                    warrantsAdapter_self.setItemModel(list);
                                    break;
                            }
                        } else {
                            (currentTab == 0 ? warrantsAdapter_all : warrantsAdapter_self).appendItemModel(list);
                        }
                    }
                    //刷新
                    if (refresh) {
                        // Only the indicator matching the request kind is stopped: setRefreshing
                        // for a pull-down, setLoading for a pull-up.
                        switch (currentTab) {
                            case 0:
                                swipeRefreshLayout_all.setRefreshing(false);
                                break;
                            case 1:
                                swipeRefreshLayout_self.setRefreshing(false);
                                break;
                        }
                    }
                    //加载更多
                    else {
                        switch (currentTab) {
                            case 0:
                                swipeRefreshLayout_all.setLoading(false);
                                break;
                            case 1:
                                swipeRefreshLayout_self.setLoading(false);
                                break;
                        }
                    }
                }
            });
        } else {
            //无网络时结束刷新或加载
            SwipeRefreshUpDownLayout layout = currentTab == 0 ? swipeRefreshLayout_all : swipeRefreshLayout_self;
            // Without network, the spinner started by the gesture would keep turning, so it is
            // stopped here by the same refresh-or-load rule the callback uses.
            if (refresh) {
                layout.setRefreshing(false);
            } else {
                layout.setLoading(false);
            }
        }
    }
    @Override
    protected void setUpView() {

        swipeRefreshLayout_all.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down always restarts at page 0 and replaces the whole list.
                ALL_CURRENT_PAGE = 0;
                requestRecordInfoData(true,0,ALL_CURRENT_PAGE);
            }
        });

        swipeRefreshLayout_all.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                int dataSize = warrantsAdapter_all.getCount();
                // Fewer than 20 items means the first page was not full, so there is nothing more
                // to fetch and the loading indicator is simply stopped.
                if (dataSize == 0 || dataSize<20) {
                    swipeRefreshLayout_all.setLoading(false);
                    return;
                } else if (dataSize % 20 == 0) {
                    ALL_CURRENT_PAGE = dataSize / 20;
                    requestRecordInfoData(false,0,ALL_CURRENT_PAGE);
                } else {
                    ToastUtil.showShortToast(ReportListActivity.this, R.string.common_no_more_data);
                    swipeRefreshLayout_all.setLoading(false);
                    return;
                }

            }
    });
        swipeRefreshLayout_self.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                MY_CURRENT_PAGE = 0;
                requestRecordInfoData(true,1,MY_CURRENT_PAGE);
            }
        });
        swipeRefreshLayout_self.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                                         // Same paging rule as the all tab, applied to the user's
                                         // adapter and MY_CURRENT_PAGE.
                                         int dataSize = warrantsAdapter_self.getCount();
                                         if (dataSize == 0 || dataSize < 20) {
                                             swipeRefreshLayout_self.setLoading(false);
                                             return;
                                         } else if (dataSize % 20 == 0) {
                                             MY_CURRENT_PAGE = dataSize / 20;
                                             requestRecordInfoData(false, 1, MY_CURRENT_PAGE);
                                         } else {
                                             ToastUtil.showShortToast(ReportListActivity.this, R.string.common_no_more_data);
                                             swipeRefreshLayout_self.setLoading(false);
                                             return;
                                         }

                                     }
                                 }
                );

         /*监听全部和我的按钮的切换状态，相应进行请求列表数据的刷新*/
        baseTitleBar.setSeclectListenser(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobutton_left:
                        //全部显示，我的不显示
                        frame_all.setVisibility(View.VISIBLE);
                        frame_self.setVisibility(View.GONE);
                        // If the list is empty when its tab is selected, a refresh starts after
                        // 500 ms, showing the spinner before the request. A list that already has
                        // items is kept as it is.
                        int alldataSize = warrantsAdapter_all.getCount();
                        if (alldataSize == 0) {
                            swipeRefreshLayout_all.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout_all.setRefreshing(true);
                                    requestRecordInfoData(true, 0, ALL_CURRENT_PAGE);
                                }
                            }, 500);
                        }
                        break;
                    case R.id.radiobutton_right:
                        BaseHelper baseHelper = BaseHelper.getInstance();
                        // The user's tab opens only when checkAuth returns true.
                        boolean auth = baseHelper.checkAuth(ReportListActivity.this, outLayout);
                        if (auth == true) {
                            frame_all.setVisibility(View.GONE);
                            frame_self.setVisibility(View.VISIBLE);
                            int selfdataSize = warrantsAdapter_self.getCount();
                            if (selfdataSize == 0) {
                                swipeRefreshLayout_self.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout_self.setRefreshing(true);
                                        requestRecordInfoData(true, 1, MY_CURRENT_PAGE);
                                    }
                                }, 500);
                            }
                        } else {
                            // When the check fails, the left button is checked again. This fires
                            // this listener once more with radiobutton_left and brings the all
                            // list back into view.
                            RadioButton left = (RadioButton) baseTitleBar.findViewById(R.id.radiobutton_left);
                            left.setChecked(true);

                        }
                        break;
                }
            }
        });
        //返回
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //我要举报
        baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*通过BaseHelper验证权限后跳转到举报页面*/
                BaseHelper.getInstance().goToReport(ReportListActivity.this, outLayout, 13, null);
            }
        });

    }

    @Override
    protected void onResume() {
        // Uses the flag set in ZHHBLSNTApplication. After 500 ms the radio button is checked, the
        // user's list spinner is shown and page 0 is reloaded. The flag is then set back to 0, so
        // later resumes skip this branch.
        if(ZHHBLSNTApplication.getCheckReportSelf()==1) {
            swipeRefreshLayout_self.postDelayed(new Runnable() {
                @Override
                public void run() {
                    baseTitleBar.setRadioButtonChecked(true);
                    swipeRefreshLayout_self.setRefreshing(true);
                    requestRecordInfoData(true, 1, 0);
                    ZHHBLSNTApplication.setCheckReportSelf(0);
                }
            }, 500);
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onNetStateChanged(boolean isOn) {
        // The title bar receives isOn, while the reload decision below reads the inherited
        // netWorkState field.
        baseTitleBar.setNetWorkState(isOn);
        if (netWorkState) {
            // With the network on, a tab is reloaded from page 0 only if its adapter is still
            // empty, after the same 500 ms delay used for tab switches. Lists that already have
            // items are left unchanged.
            if(CURRENT_TAB==0 && warrantsAdapter_all.getCount()==0) {
                swipeRefreshLayout_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout_all.setRefreshing(true);
                        requestRecordInfoData(true, 0, 0);
                    }
                }, 500);
            }
            if(CURRENT_TAB==1 && warrantsAdapter_self.getCount()==0) {
                swipeRefreshLayout_self.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout_self.setRefreshing(true);
                        requestRecordInfoData(true, 1, 0);
                    }
                }, 500);
            }
        }
    }
}
