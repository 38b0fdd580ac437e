/*
 * Builds the environmental quality screen: a swipeable header of category icon grids above a
 * pull-to-refresh, load-more list of bulletins. initData splits the models from initGridData into
 * pages of up to four tiles. The header click handlers use pagerSelect, which the page listener
 * keeps current, to find the tapped model. The list is filled by refreshData, which asks
 * EnvirQualityHelper for 20-item pages with menu code "11" and either replaces or appends the
 * adapter's data. onFragemntShow triggers the first load, and the flag stored by setNetWorkState
 * gates the first load, the pull-down refresh and the load-more requests.
 */
package com.iss.zhhblsnt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.activity.environquarity.EnvironQualityListActivity;
import com.iss.zhhblsnt.adpater.CyclepediaGridViewAdapter;
import com.iss.zhhblsnt.adpater.EnvirQualityAdapter;
import com.iss.zhhblsnt.adpater.HeadGridViewAdapter;
import com.iss.zhhblsnt.common.base.BaseFragment;
import com.iss.zhhblsnt.common.views.autoscrollviewpager.AutoScrollViewPager;
import com.iss.zhhblsnt.models.procyclepedia.GridViewItemModel;
import com.iss.zhhblsnt.models.proindex.ProBulletinModel;
import com.iss.zhhblsnt.tools.EnvirQualityHelper;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 环境质量
 * Fragment
 */
@SuppressLint("ResourceAsColor")
public class EnvirQualityFragment extends BaseFragment {

    /**
     * Header pager whose pages are the category grid layouts built in initData.
     */
    private AutoScrollViewPager mTopImageViewPager;

    private LinearLayout mTopImageDotIndicatorLayout;

    /**
     * Header pages in pager order; its size is also the dot count and the modulus for page
     * indexes.
     */
    private List<View> mTopImageViews;

    /**
     * Index of the header page last selected, 0 until the user swipes; grid clicks multiply it by
     * four and add the tapped position to find the model in alllistModels.
     */
    private int pagerSelect = 0;

    /**
     * 下拉刷新ListView
     */
    private ListView listView;

    /**
     * 下拉刷新layout
     */
    private SwipeRefreshUpDownLayout swipeRefreshLayout;

    /**
     * adapter
     */
    private EnvirQualityAdapter envirQualityAdapter;

    /**
     * Holds the refreshable list; initView looks up the list and swipe layout inside it.
     */
    private FrameLayout fragmentLayout;

    /**
     * outLayout is the inflated root; hearderViewLayout holds the header pager and its dot row.
     */
    private LinearLayout outLayout,hearderViewLayout;

    /**
     * Every category model from initGridData, kept so grid clicks can map a page and position back
     * to a model.
     */
    private List<GridViewItemModel> alllistModels;

    /**
     * 添加按钮
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the title bar's right icon is handled; it passes the title bar and context to
            // showMainMenu.
            switch (v.getId()){
                case R.id.title_img_right:
                    showMainMenu(mTitleBarView, mContext);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View onCreateView(LayoutInflater mInflater, Bundle savedInstanceState) {
        // initGridData and the adapters read mContext, so it is assigned as soon as the view is
        // created.
        mContext = getActivity();
        outLayout = (LinearLayout) mInflater.inflate(R.layout.fragment_envi_quality, null);
        fragmentLayout = (FrameLayout) outLayout.findViewById(R.id.envi_qualite_list);
        hearderViewLayout = (LinearLayout) outLayout.findViewById(R.id.envi_qualite_head);
        return outLayout;
    }

    @Override
    protected void initView() {
        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setTitleText(R.string.tab_envirquality);
        mTitleBarView.setRightIconFontText(R.string.icon_add);
        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setTitleText(R.string.tab_envirquality);
        // The list and swipe layout come from inside fragmentLayout, and the header views from
        // hearderViewLayout.
        listView = (ListView) fragmentLayout.findViewById(R.id.common_refresh_list);
        listView.setBackgroundColor(getResources().getColor(R.color.background_color));
        mTopImageViewPager = (AutoScrollViewPager) hearderViewLayout.findViewById(R.id.envir_top_viewpager);
        mTopImageDotIndicatorLayout = (LinearLayout) hearderViewLayout.findViewById(R.id.envir_top_viewpager_dotll);
        swipeRefreshLayout = (SwipeRefreshUpDownLayout) fragmentLayout
                .findViewById(R.id.common_refresh_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.aqpt_hblack,
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setLoading(true);

    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        // 头部动态数据加载
        mTopImageViews = new ArrayList<View>();
        alllistModels = initGridData();
        int x;
        // With the six models from initGridData, 6 / 4 is 1, so the else branch gives x = 2 pages;
        // a size under four makes size / 4 zero and builds no pages.
        if(alllistModels.size() / 4 == 0){
            x = alllistModels.size() / 4;
        }else {
            x = (alllistModels.size() / 4 + 1);
        }
        for(int i=0; i< x ;i++) {
            List<GridViewItemModel> listModels = new ArrayList<GridViewItemModel>();
            LinearLayout girdLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_headview_gridview, null);
            for (int j = 0; j < 4; j++) {
                // The bound is size - 1, so the last model is never placed: with six models page 0
                // gets indices 0 to 3 and page 1 only index 4, and the blank sixth model is left
                // out.
                if(i*4+j < alllistModels.size()-1){
                    listModels.add(alllistModels.get(i*4+j));
                }
            }
            GridView girdView = (GridView) girdLayout.findViewById(R.id.head_gridview);
            CyclepediaGridViewAdapter gridViewAdapter = new CyclepediaGridViewAdapter(getActivity(), listModels);
            girdView.setAdapter(gridViewAdapter);
            girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(EnvirQualityFragment.this.getActivity(), EnvironQualityListActivity.class);
                    // The index is pagerSelect * 4 + position; for example, tapping the first tile
                    // on page 1 reads model 4, whose menu code is "12".
                    intent.putExtra("menuCode", alllistModels.get(pagerSelect*4+position).getMenuCode());
                    intent.putExtra("title", alllistModels.get(pagerSelect*4+position).getItemName());
                    startActivity(intent);
                }
            });
            // Pages are added in order, so page i in the pager is list index i.
            mTopImageViews.add(girdLayout);
        }

        HeadGridViewAdapter viewPagerAdapter = new HeadGridViewAdapter(
                mTopImageViews, mContext);
        mTopImageViewPager.setAdapter(viewPagerAdapter);
        // One dot is added per page, and the first dot is marked current.
        addDotView(mTopImageViews.size());
        mTopImageViewPager.setCurrentItem(0);
        listView.setDividerHeight(0);

    }

    /**
     * 获取网络数据
     *
     * @param refresh
     * @param curPage
     */
    private void refreshData(final boolean refresh, int curPage) {
        // currentPage is 1-based: refresh asks for 1 and load-more for count / 20 + 1, and
        // pageSize 20 matches the page size that onLoad assumes.
        HashMap<String, Object> reuqestParams = new HashMap<String, Object>();
        reuqestParams.put("currentPage", curPage);
        reuqestParams.put("pageSize", 20);
        reuqestParams.put("menuCode", "11");
        EnvirQualityHelper.postEnvirQualityData(mContext, reuqestParams,
                new EnvirQualityHelper.OnEnvirQualityCallback() {
                    @Override
                    public void envirQualityCallback(List<ProBulletinModel> modeList) {
                        // A null list leaves the adapter untouched, but the indicator below is
                        // still stopped so the layout does not stay busy.
                        if (modeList != null) {
                            // Refresh replaces the list with page 1; load-more appends the next
                            // page after the current items.
                            if (refresh) {
                                envirQualityAdapter.updateData(modeList);
                            } else {
                                envirQualityAdapter.appendData(modeList);
                            }
                            envirQualityAdapter.notifyDataSetChanged();
                        }
                        // Stops whichever indicator started this request: the pull-down spinner
                        // for a refresh, the bottom loader for a load-more.
                        if (refresh) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            swipeRefreshLayout.setLoading(false);
                        }
                    }
                });
    }

    @Override
    protected void setUpView() {
        mTitleBarView.setRightImgOnclickListener(mClickListener);
        // The adapter is created here, so refreshData, onLoad and onFragemntShow all need
        // setUpView to have run first.
        envirQualityAdapter = new EnvirQualityAdapter(mContext);
        listView.setAdapter(envirQualityAdapter);
        // Clears the loading state that initView set.
        swipeRefreshLayout.setLoading(false);
        setListener();

        mTopImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The modulo keeps the index inside the page range; with two pages, position 3
                // gives 1.
                pagerSelect = i % mTopImageViews.size();
                refreshDotView(pagerSelect);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each bulletin opens its htmlPath in WebViewActivity under a fixed detail title.
                ProBulletinModel bulletinModel = (ProBulletinModel) envirQualityAdapter.getItem(position);
                Intent device_intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", bulletinModel.getHtmlPath());
                bundle.putString("webview_title","详情");
                device_intent.putExtras(bundle);
                startActivity(device_intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, the refresh is not requested and the spinner is stopped.
                if (netWorkState) {
                    refreshData(true, 1);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                int dataSize = envirQualityAdapter.getCount();
                // Load-more runs only when the list holds a positive multiple of 20 items, because
                // a shorter last page means the server has no more: 40 items asks for page 40 / 20
                // + 1 = 3, while 45 or 12 items just stops the loader.
                if (netWorkState && dataSize >= 20 && dataSize % 20 <= 0) {// 满足加载添加，不足没有意义加载
                    int pageCount = envirQualityAdapter.getCount() / 20 + 1;
                    refreshData(false, pageCount);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }
            }
        });

    }

    // 初始化数据
    private List<GridViewItemModel> initGridData() {
        List<GridViewItemModel> models = new ArrayList<GridViewItemModel>();
        // The loop runs six times but only cases 0 to 4 fill a model; at i = 5 no case matches, so
        // an empty model is still appended and the list always holds six entries.
        for (int i = 0; i < 6; i++) {
            GridViewItemModel model = new GridViewItemModel();
            switch (i) {
                case 0:
                    model.setItemName(mContext.getResources().getString(R.string.quality_air_qualiy));
                    model.setIconRes(R.drawable.quality_air_quality);
                    model.setMenuCode("9");
                    break;
                case 1:
                    model.setItemName(mContext.getResources().getString(R.string.quality_water_source));
                    model.setIconRes(R.drawable.quality_water_source);
                    model.setMenuCode("10");
                    break;
                case 2:
                    model.setItemName(mContext.getResources().getString(R.string.quality_city_noise));
                    model.setIconRes(R.drawable.quality_city_nosie);
                    model.setMenuCode("8");
                    break;
                case 3:
                    model.setItemName(mContext.getResources().getString(R.string.quality_sea_area));
                    model.setIconRes(R.drawable.quality_sea_area);
                    model.setMenuCode("7");
                    break;
                case 4:
                    model.setItemName(mContext.getResources().getString(R.string.quality_eco_envi));
                    model.setIconRes(R.drawable.quality_eco_envi);
                    model.setMenuCode("12");
                    break;

            }
            models.add(model);
        }
        return models;
    }

    @Override
    public void onFragemntShow() {
        // Loads only while the network is on and the list is empty; once data is present, showing
        // the fragment again loads nothing.
        if (netWorkState && envirQualityAdapter.getCount() == 0) {
            // Posted on the swipe layout with a 500 ms delay; the spinner is turned on first so
            // that the refresh-mode callback has a spinner to stop.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    refreshData(true, 1);
                }
            }, 500);

        }
    }

    @Override
    public void setNetWorkState(boolean isOn) {
        // onRefresh, onLoad and onFragemntShow read this flag each time they run; the title bar is
        // updated too.
        netWorkState = isOn;
        mTitleBarView.setNetWorkState(isOn);
    }

    /**
     * 添加点在viewpager上面
     */
    private void addDotView(int size) {
        // Old dots are removed first so repeated calls never stack dots; each dot gets a 10 px
        // right margin.
        mTopImageDotIndicatorLayout.removeAllViews();
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lyp.setMargins(0, 0, 10, 0);
        for (int x = 0; x < size; x++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(lyp);
            imageView.setBackgroundResource(R.drawable.selector_dot);
            mTopImageDotIndicatorLayout.addView(imageView);
        }
        refreshDotView(0);
    }

    /**
     * 分页滑动中，分页标志动态滑动设置
     */
    private void refreshDotView(int position) {
        // Loops over the page count and assumes one dot per page, as addDotView builds them; the
        // dot at position is disabled and every other dot enabled, so the current dot differs in
        // enabled state from the rest.
        for (int x = 0; x < mTopImageViews.size(); x++) {
            ImageView imageView = (ImageView) mTopImageDotIndicatorLayout
                    .getChildAt(x);
            if (x == position) {
                imageView.setEnabled(false);
            } else {
                imageView.setEnabled(true);
            }
        }
    }
}
