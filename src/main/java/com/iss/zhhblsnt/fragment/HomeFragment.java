/*
 * Drives the home screen: a set of shortcut tiles and a banner pager of images fetched through
 * BaseHelper. onClick handles each tile in one of three ways: it starts an activity, calls a
 * BaseHelper flow, or asks the registered OnMainMenuSelecedListener to switch to a main tab with a
 * sub-page index. requestSysBackground fills the banner, and setNetWorkState runs it whenever the
 * network is reported on and the last fetch did not succeed. initData makes the banner auto-scroll
 * every 4000 ms in cycle mode, and onPause and onResume stop and restart the scrolling.
 * mTopImageUrls is shared by the dot building, the dot refresh and the page listener.
 */
package com.iss.zhhblsnt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.airindex.WeatherDetailActivity;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.activity.probodyguard.ProCircleActivity;
import com.iss.zhhblsnt.activity.procyclepedia.InternetConsultTempActivity;
import com.iss.zhhblsnt.adpater.CyclePageAdapter;
import com.iss.zhhblsnt.common.base.BaseFragment;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.common.views.autoscrollviewpager.AutoScrollViewPager;
import com.iss.zhhblsnt.models.HomePager;
import com.iss.zhhblsnt.tools.BaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view from onCreateView; every tile is found in it, and it is passed to the report and
     * pollution-source helpers.
     */
    private View mBaseView;

    //左侧导航按钮
    private IconFontTextView leftImage;

    //空气预报
    private LinearLayout airPrediction;

    //空气指数
    private LinearLayout airIndex;

    //环保通知
    private LinearLayout homeNotice;

    //环保动态
    private LinearLayout homeDynamic;

    //实况地图
    private LinearLayout realMap;

    //随手拍
    private LinearLayout homeReport;

    //污染源
    private LinearLayout homePollute;

    //环保社区
    private LinearLayout homeCircle;

    //空气质量
    private LinearLayout airQuality;

    //网络在线咨询
    private LinearLayout netConsult;

    //功能菜单选择接口
    private OnMainMenuSelecedListener mainMenuSelecedListener;

    /**
     * Banner pager; its adapter is replaced on every requestSysBackground reply.
     */
    private AutoScrollViewPager mTopImageViewPager;

    /**
     * 分页内容
     */
    private List<String> mTopImageUrls = new ArrayList<String>();

    /**
     * 轮播图点指示
     */
    private LinearLayout mTopImageDotIndicatorLayout;

    /**
     * Last value passed to setNetWorkState.
     */
    private boolean netState;

    /**
     * 轮播页面获取的结果，true 成功，false 失败
     */
    private boolean pagerSuccess;

    @Override
    protected View onCreateView(LayoutInflater mInflater, Bundle savedInstanceState) {
        mContext = getActivity();
        mBaseView = mInflater.inflate(R.layout.fragment_homepage, null);
        return mBaseView;
    }

    @Override
    protected void initView() {

        // The shared title bar is hidden; the home layout supplies its own left menu button,
        // title_img_left.
        mTitleBarView.setVisibility(View.GONE);
        leftImage = (IconFontTextView) mBaseView.findViewById(R.id.title_img_left);
        airPrediction = (LinearLayout) mBaseView.findViewById(R.id.home_air_prediction);
        airIndex = (LinearLayout) mBaseView.findViewById(R.id.home_air_index);
        homeNotice = (LinearLayout) mBaseView.findViewById(R.id.home_notice);
        homeDynamic = (LinearLayout) mBaseView.findViewById(R.id.home_dynamic);
        realMap = (LinearLayout) mBaseView.findViewById(R.id.home_real_map);
        homeReport = (LinearLayout) mBaseView.findViewById(R.id.home_report);
        homePollute = (LinearLayout) mBaseView.findViewById(R.id.home_pollute);
        homeCircle = (LinearLayout) mBaseView.findViewById(R.id.home_circle);
        airQuality = (LinearLayout) mBaseView.findViewById(R.id.home_air_quality);
        netConsult = (LinearLayout) mBaseView.findViewById(R.id.home_net_consult);
        mTopImageViewPager = (AutoScrollViewPager) mBaseView.findViewById(R.id.home_content_image_vp);
        mTopImageDotIndicatorLayout = (LinearLayout) mBaseView.findViewById(R.id.home_content_image_dotll);
    }

    @Override
    protected void initData() {
        // Scrolls every 4000 ms and wraps from the last page to the first in cycle mode; scrolling
        // starts before any adapter is set, since the adapter arrives later from
        // requestSysBackground.
        mTopImageViewPager.setInterval(4000);
        mTopImageViewPager.startAutoScroll();
        mTopImageViewPager.setBorderAnimation(false);
        mTopImageViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
    }

    /**
     * 查询系统主页背景
     */
    private void requestSysBackground(){
        BaseHelper.getInstance().postSysBackground(mContext, new BaseHelper.OnSysBackgroundCallback() {
            @Override
            public void OnSysBackground(String code, List<HomePager> models) {
                // Starts null and is assigned on both branches before use.
                String[] uri = null;
                // Cleared first so a repeated fetch replaces the old banner list instead of
                // appending to it.
                mTopImageUrls.clear();
                // Success needs code "1" and at least one banner; any other reply leaves
                // pagerSuccess false, so the next setNetWorkState(true) fetches again.
                if("1".equals(code) && models != null && models.size() > 0) {
                    pagerSuccess = true;
                    for (HomePager homePager : models) {
                        mTopImageUrls.add(homePager.getBannerUrl());
                    }
                    uri = new String[mTopImageUrls.size()];
                    uri = mTopImageUrls.toArray(uri);
                }else{
                    pagerSuccess = false;
                    // The fallback shows one page: uri holds a single null entry while
                    // mTopImageUrls gets one empty string, so the dot count and the page count
                    // both stay at one.
                    uri = new String[1];
                    mTopImageUrls.add("");
                }
                // A new adapter is built for each reply, and setCurrentItem(0) returns to the
                // first banner.
                CyclePageAdapter viewPagerAdapter = new CyclePageAdapter(uri, mContext);
                mTopImageViewPager.setAdapter(viewPagerAdapter);
                addDotView(mTopImageUrls.size());
                mTopImageViewPager.setCurrentItem(0);
                viewPagerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll runs only while the fragment is resumed; onResume restarts what this call
        // stops.
        mTopImageViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTopImageViewPager.startAutoScroll();
    }

    @Override
    protected void setUpView() {
        leftImage.setOnClickListener(this);
        airPrediction.setOnClickListener(this);
        airIndex.setOnClickListener(this);
        homeNotice.setOnClickListener(this);
        homeDynamic.setOnClickListener(this);
        realMap.setOnClickListener(this);
        homeReport.setOnClickListener(this);
        homePollute.setOnClickListener(this);
        homeCircle.setOnClickListener(this);
        airQuality.setOnClickListener(this);
        netConsult.setOnClickListener(this);
        mTopImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The modulo maps the pager position to a dot index; with three banners, position
                // 4 marks dot 1.
                refreshDotView(arg0 % mTopImageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * 添加点在viewpager上面
     */
    private void addDotView(int size) {

        // Old dots are removed so each banner reply rebuilds exactly size dots, each with a 10 px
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

    private void refreshDotView(int position) {
        for (int x = 0; x < mTopImageUrls.size(); x++) {
            ImageView imageView = (ImageView) mTopImageDotIndicatorLayout
                    .getChildAt(x);
            // A missing child is skipped instead of being dereferenced; otherwise the current dot
            // is disabled and the rest are enabled.
            if (imageView != null) {
                if (x == position) {
                    imageView.setEnabled(false);
                } else {
                    imageView.setEnabled(true);
                }
            }
        }
    }

    /**
     * Nothing happens here; the banner is loaded from setNetWorkState instead.
     */
    @Override
    public void onFragemntShow() {
    }

    @Override
    public void setNetWorkState(boolean isOn) {
        netState = isOn;
        // Fetches only while online and without a successful banner, so a failed or absent banner
        // is requested again on each later network-on report.
        if (netState && !pagerSuccess) {
            requestSysBackground();
        }
    }


    @Override
    public void onClick(View v) {
        // The left button needs the host activity to be MainActivity. Other tiles either open an
        // activity directly or go through mainMenuSelecedListener, which gets a layout id for the
        // tab and an index inside it: notices and dynamics both open layout_four, with 1 and 2.
        switch (v.getId()) {
            case R.id.title_img_left:
                ((MainActivity) getActivity()).showMenu();
                break;
            case R.id.home_air_prediction:
                Intent weartherIntent = new Intent(mContext, WeatherDetailActivity.class);
                mContext.startActivity(weartherIntent);
                break;
            case R.id.home_air_index:
                // Listener cases need setOnMenuSelecedListener to have been called first, since
                // the field starts null.
                mainMenuSelecedListener.onMainMenuSeleced(R.id.layout_two, 0);
                break;
            case R.id.home_notice:
                mainMenuSelecedListener.onMainMenuSeleced(R.id.layout_four, 1);
                break;
            case R.id.home_dynamic:
                mainMenuSelecedListener.onMainMenuSeleced(R.id.layout_four, 2);
                break;
            case R.id.home_real_map:
                // Opens the live map page in the shared WebViewActivity under a localized title.
                Intent realIntent = new Intent(mContext, WebViewActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("webview_url", "http://www.envmap.example/wechat/jsp/real_map.jsp");
                bundle3.putString("webview_title", getResources().getString(R.string.airquality_realscene_title));
                realIntent.putExtras(bundle3);
                startActivity(realIntent);
                break;
            case R.id.home_report:
                // The report and pollution-source flows are handed to BaseHelper with this
                // activity and the root view.
                BaseHelper.getInstance().goToReport(getActivity(), mBaseView, 20, null);
                break;
            case R.id.home_pollute:
                BaseHelper.getInstance().goToPollutionSource(getActivity(), mBaseView);
                break;
            case R.id.home_circle:
                Intent circleIntent = new Intent(mContext, ProCircleActivity.class);
                mContext.startActivity(circleIntent);
                break;
            case R.id.home_air_quality:
                mainMenuSelecedListener.onMainMenuSeleced(R.id.layout_three, 0);
                break;
            case R.id.home_net_consult:
                Intent consultIntent = new Intent(mContext, InternetConsultTempActivity.class);
                mContext.startActivity(consultIntent);
                break;
        }
    }

    /**
     * 设置主界面导航
     */
    public interface OnMainMenuSelecedListener {
        /**
         * menuId is a layout id naming the target tab and viewId the index inside it, as onClick
         * passes them; for example, (layout_four, 2) opens dynamics.
         */
        public void onMainMenuSeleced(int menuId, int viewId);
    }

    /**
     * Stores one listener and replaces any earlier one; onClick uses it for the air index, notice,
     * dynamic and air quality tiles.
     */
    public void setOnMenuSelecedListener(OnMainMenuSelecedListener listener) {
        this.mainMenuSelecedListener = listener;

    }

}
