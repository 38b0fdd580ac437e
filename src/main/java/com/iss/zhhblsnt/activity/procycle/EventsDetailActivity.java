/*
 * Shows one community activity that the launching intent passes as a serializable model under the
 * key "model", and lets the user join it, comment on it or open its broadcast list. initView
 * builds the widgets, initData sets the join and broadcast buttons from the passed model, and
 * setUpView attaches the listeners, so the last two depend on the widgets initView assigns. Fresh
 * detail and the comment list come through ProcircleHelper callbacks on pull-to-refresh, on
 * network reconnect and after a successful join. Each callback writes into the shared fields and
 * views, and stops the refresh spinner. setData repaints the texts, the participant icon row and
 * the image carousel, whose dot row addDotView rebuilds and refreshDotView keeps in step with the
 * pager.
 */
package com.iss.zhhblsnt.activity.procycle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.probodyguard.EventsPublicActivity;
import com.iss.zhhblsnt.adpater.AddConsultListViewAdapter;
import com.iss.zhhblsnt.adpater.CyclePageAdapter;
import com.iss.zhhblsnt.adpater.UserCommentListViewAdapter;
import com.iss.zhhblsnt.adpater.UserIconListViewAdapter;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.autoscrollviewpager.AutoScrollViewPager;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.models.procircle.ActiveComment;
import com.iss.zhhblsnt.models.procircle.ActiveModel;
import com.iss.zhhblsnt.models.procircle.ActivePeoleEntity;
import com.iss.zhhblsnt.models.procircle.FileEntity;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.ProcircleHelper;
import com.iss.zhhblsnt.views.HorizontalListView;
import com.iss.zhhblsnt.views.ListViewforScrollView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.iss.zhhblsnt.common.application.Const;

/**
 * 活动详细
 *
 * @Filename: EventsDetailActivity.java
 */
public class EventsDetailActivity extends BaseActivity
{
    private String TAG = "EventsDetailActivity";

    /**
     * The activity itself, used as the Context for adapters, helper calls, toasts and intents.
     */
    private Context mContext = this;
    private BitmapUtils bitmapUtils;
    private TextView mDescripCollepseTextView;
    private TextView mDescripTextView1;
    private TextView mDescripTextView2;
    private TextView mParticpatePeopleTextView;
    private TextView mTimeTextView;
    private TextView mLocationTextView;
    private TextView mHolderTextView;
    private TextView mContentTitle;
    private TextView mStateTextView;
    private TextView mJoinInNumberTextView;
    private Button mDirectBrocastButton;
    private Button mJoinButton;
    private Button mCommentButton;
    private ScrollView mScrollView;
    private SwipeRefreshLayout swipeRefreshLayout;
    // 图片
    private AutoScrollViewPager mTopImageViewPager;
    private LinearLayout mTopImageDotIndicatorLayout;
    /**
     * Carousel image URLs. Their count also sets the number of dots and the modulus that
     * onPageSelected uses to map a pager position to a dot.
     */
    private List<String> mTopImageViews = new ArrayList<String>();
    // 自定义横向ListView
    private HorizontalListView mHListView;
    private UserIconListViewAdapter userIconAdapter;
    // 回复内容
    private List<ActiveComment> comments = new ArrayList<ActiveComment>();
    private EditText mCommentEditText;
    private ListViewforScrollView mCommentListView;
    private TextView commentTv;
    private UserCommentListViewAdapter commentAdapter;
    /**
     * Page number that refresh and reconnect pass to requestListData. With the value 1, the
     * comment callback notifies the existing adapter; only page 0 makes it set the adapter again.
     */
    private int CURRENTPATE = 1;// 默认1页为刷新
    private Button commit;
    private EditText consultEdtit;
    private boolean isDivPage;
    private AddConsultListViewAdapter listviewAdapter;

    // 活动数据
    private ActiveModel activeModel;
    private List<ActivePeoleEntity> peoleEntities = new ArrayList<ActivePeoleEntity>();
    private List<FileEntity> fileEntities = new ArrayList<FileEntity>();
    private String number;// 活动人数
    private String maxNumber;// 最大人数
    /**
     * Set only in initData from the launch model and forwarded to the broadcast screen; later
     * refreshes display the new state but leave this field unchanged.
     */
    private String activeState;
    private List<AttachModel> attachList = new ArrayList<AttachModel>();
    /**
     * Read from the current model each time the broadcast button is clicked, so a refreshed
     * model's principal is the one forwarded.
     */
    private String principalId;

    //切换显示
    private RelativeLayout outLayout;
    private LinearLayout commentLayout;
    /**
     * The value "1" is treated as already joined, which hides the join button in initData.
     */
    private String isJoin;
    private String activeId;
    /**
     * Fetched at the end of initData; setData compares its id with the participant ids to decide
     * whether to reveal the comment input.
     */
    private User user;
    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        baseTitleBar.setTitleText(R.string.event_detail_centent);
        baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
        baseTitleBar.setRightIconFontText(R.string.icon_edit);

        // Inflated without a parent and then added to the base layout's content area, which holds
        // this screen's whole body.
        outLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_event_detail, null);
        mainContentLayout.addView(outLayout);
        // 下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) outLayout.findViewById(R.id.common_refresh_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        mScrollView = (ScrollView) outLayout.findViewById(R.id.common_refresh_scrollview);

        // 图片预览
        LinearLayout mainContent = (LinearLayout) mInflater.inflate(R.layout.layout_event_detail, null);
        // The inflated detail layout becomes the scroll view's single child, so images, texts and
        // comments scroll together under the refresh layout.
        mScrollView.addView(mainContent);
        // 滚动条顶端
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // One second after setup, this moves the scroll position to (1, 1), right at the
                // top of the content.
                mScrollView.scrollTo(1, 1);
            }
        }, 1000);

        mTopImageViewPager = (AutoScrollViewPager) mainContent.findViewById(R.id.event_detail_content_image_vp);
        mTopImageDotIndicatorLayout = (LinearLayout) mainContent.findViewById(R
                .id.event_detail_content_image_dotll);
        // 活动主要数据
        mContentTitle = (TextView) mainContent.findViewById(R.id.event_detail_content_title);
        mHolderTextView = (TextView) mainContent.findViewById(R.id.event_detail_holder);
        mLocationTextView = (TextView) mainContent.findViewById(R.id.event_detail_location);
        mTimeTextView = (TextView) mainContent.findViewById(R.id.event_detail_time_text);
        mParticpatePeopleTextView = (TextView) mainContent.findViewById(R.id.event_detail_people_num_text);
        mStateTextView = (TextView) mainContent.findViewById(R.id.event_detail_state_text);
        mJoinInNumberTextView = (TextView) mainContent.findViewById(R.id.event_detail_join_people_text);
        mDescripTextView1 = (TextView) mainContent.findViewById(R.id.event_detail_event_desc_1);
        mDescripTextView2 = (TextView) mainContent.findViewById(R.id.event_detail_event_desc_2);
        mDescripCollepseTextView = (TextView) mainContent.findViewById(R.id.event_detail_event_collepse);

        // 活动评论
        mCommentEditText = (EditText) mainContent.findViewById(R.id.event_detail_comment_et);
        mCommentListView = (ListViewforScrollView) mainContent.findViewById(R.id.common_refresh_list);

        // Keeps the comment list from taking focus away from the scroll view that contains it.
        mCommentListView.setFocusable(false);
        commentTv = (TextView) mainContent.findViewById(R.id.tv_detail_comment);
        commentLayout = (LinearLayout) mainContent.findViewById(R.id.detail_layout);

        // 直播
        mDirectBrocastButton = (Button) mainContent.findViewById(R.id.event_detail_direct_broadcast);
        // Looked up in outLayout rather than in the scrolled content, so the join button sits
        // outside the scroll view.
        mJoinButton = (Button) outLayout.findViewById(R.id.event_detail_join);
        mCommentButton = (Button) mainContent.findViewById(R.id.event_detail_comment_bt);

        // 横向ListView显示参加人员
        mHListView = (HorizontalListView) mainContent.findViewById(R.id.event_detail_usericon_list);

        bitmapUtils = new BitmapUtils(mContext);


    }

    @Override
    protected void initData() {
        // 设置图片循环轮播
        mTopImageViewPager.setInterval(4000);
        mTopImageViewPager.startAutoScroll();
        mTopImageViewPager.setBorderAnimation(false);
        mTopImageViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);

        // 横向用户头像
        userIconAdapter = new UserIconListViewAdapter(mContext);
        mHListView.setAdapter(userIconAdapter);

        // 评论
        commentAdapter = new UserCommentListViewAdapter(mContext);
        mCommentListView.setAdapter(commentAdapter);

        // 设置主界面数据
        activeModel = (ActiveModel) getIntent().getSerializableExtra("model");
        if (activeModel != null) {

            activeId = activeModel.getId();
            isJoin = activeModel.getIsJoin();
            activeState = activeModel.getActivityState();
            // 参加
            number = activeModel.getActivityPeopleNum();
            // 最大数量
            maxNumber = activeModel.getPeopleMax();

        }

        // The button rules apply only when the model supplied both the join flag and the state.
        if (isJoin != null && activeState != null) {
            // 是否加入活动
            if (!isJoin.equals("1") && activeState.equals("未开始")) {
                mJoinButton.setVisibility(View.VISIBLE);
            } else {
                mJoinButton.setVisibility(View.GONE);
                commentTv.setVisibility(View.VISIBLE);
            }

            // 判断如果未开始，设置直播按钮不能点击
            if (activeState.equals("未开始")) {
                mDirectBrocastButton.setClickable(false);
                mDirectBrocastButton.setBackgroundResource(R.drawable.shape_common_button_gray);
            }
        }

        // 判断如果活动人数已达到最大值，加入按钮置灰且不能点击

        if (number.equals(maxNumber)) {
            mJoinButton.setVisibility(View.VISIBLE);
            mJoinButton.setBackgroundResource(R.drawable.shape_common_button_gray);
            mJoinButton.setClickable(false);
            mJoinButton.setText(R.string.cyclopedia_number_full);

        }
        // 获取当前用户
        user = BaseHelper.getInstance().getCurrentUser(this);
    }

    @Override
    protected void setUpView() {
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 添加活动
        baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current activeModel, which is the refreshed one once refreshData has
                // replaced it.
                Intent intent = new Intent(mContext, EventsPublicActivity.class);
                intent.putExtra("model", activeModel);
                startActivity(intent);
            }
        });

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay, requests both the detail and page CURRENTPATE of the
                // comments. Both callbacks clear the spinner, so whichever returns first stops it.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        requestListData(CURRENTPATE);
                    }
                }, 2000);
            }
        });

        // 事件描述
        mDescripCollepseTextView.setOnClickListener(mViewOnClick);
        // Tag 0 marks the short description as showing; mViewOnClick flips the tag between 0 and
        // 1.
        mDescripCollepseTextView.setTag(0);
        // 直播
        mDirectBrocastButton.setOnClickListener(mViewOnClick);
        // 加入参加
        mJoinButton.setOnClickListener(mViewOnClick);
        // 发表评论
        mCommentButton.setOnClickListener(mViewOnClick);
        // 设置顶部图片滚动
        mTopImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the pager position to a dot by taking it modulo the image count; for
                // example, position 7 with 3 images highlights dot 1.
                refreshDotView(position % mTopImageViews.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * 刷新内容
     */
    private void refreshData() {

        // netWorkState comes from BaseActivity. When offline, the spinner is stopped and nothing
        // is requested.
        if (!netWorkState) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A non-null result replaces activeModel and repaints the screen; a null result leaves
            // the screen as it was. The status string is not checked, and the spinner stops either
            // way.
            ProcircleHelper.postActiveDetial(mContext, activeId, new
                    ProcircleHelper.OnActivityDetailCallback() {
                        @Override
                        public void activityDetailCallback(String status, ActiveModel models) {
                            if (models != null) {
                                activeModel = models;
                                setData(models);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * 设置解析数据
     *
     * @param activeModel
     */
    private void setData(ActiveModel activeModel) {
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        // The server's participant list replaces the local one and is handed to the icon adapter
        // before the view is notified.
        peoleEntities = activeModel.getActivityPeople();
        userIconAdapter.setDataList(peoleEntities);
        userIconAdapter.notifyDataSetChanged();
        // Reveals the comment input once the current user's id appears among the participants.
        // Nothing in this class hides it again, so it stays visible for the rest of the screen's
        // life.
        for (ActivePeoleEntity peole
                :
                peoleEntities) {
            if (user != null && user.getId().equals(
                    peole.getUserId()
            )) {
                commentLayout.setVisibility(View.VISIBLE);
            }
        }
        mContentTitle.setText(activeModel.getActivityName());
        mHolderTextView.setText(activeModel.getOrganization());
        mLocationTextView.setText(activeModel.getAddress());

        String time = DateUtil.transTimeTomdhm(activeModel.getStartTime());
        mTimeTextView.setText(time);

        // Shows joined over maximum, for example 12 joined of 30 gives "12/30"; the next line
        // shows "12人".
        mParticpatePeopleTextView.setText(activeModel.getActivityPeopleNum() + "/" + activeModel
                .getPeopleMax());
        mJoinInNumberTextView.setText(activeModel.getActivityPeopleNum() + "人");
        // Both description views get the same text; the collapse toggle only decides which of them
        // is visible.
        mDescripTextView1.setText(activeModel.getActivityContent());
        mDescripTextView2.setText(activeModel.getActivityContent());
        String state = activeModel.getActivityState();
        mStateTextView.setVisibility(View.VISIBLE);
        mStateTextView.setText(state);

        // 图片
        mTopImageViews.clear();
        String[] uri;
        attachList = activeModel.getAttachList();
        if (null != attachList) {
            for (int i = 0; i < attachList.size(); i++) {
                // Each attachment URL is the server URL plus the attachment file path plus the
                // attachment's id.
                mTopImageViews.add(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + attachList.get(i).getId());

            }
            uri = new String[mTopImageViews.size()];
            uri = mTopImageViews.toArray(uri);

        } else {
            uri = new String[1];
            mTopImageViews.add("");

        }

        // A new adapter is built on every refresh from the array made above.
        CyclePageAdapter viewPagerAdapter = new CyclePageAdapter(uri, mContext);
        mTopImageViewPager.setAdapter(viewPagerAdapter);
        // Draws one dot per URL. addDotView marks dot 0, which matches the setCurrentItem(0) call
        // that follows.
        addDotView(mTopImageViews.size());


        // 显示第一张图片
        mTopImageViewPager.setCurrentItem(0);
        viewPagerAdapter.notifyDataSetChanged();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the carousel whenever the screen returns; together with the stop in onPause,
        // this keeps it from advancing while the screen is hidden.
        mTopImageViewPager.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTopImageViewPager.stopAutoScroll();
    }

    /**
     * 回复
     */
    private void activeComment() {
        String comment = mCommentEditText.getText().toString();
        // Empty input only shows a toast. Non-empty input while offline does nothing.
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showShortToast(mContext, R.string.content_null);
        } else if (netWorkState) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("activityId", activeId);
            User user = BaseHelper.getInstance().getCurrentUser(mContext);
            // A missing user is sent as an empty userId instead of aborting the request.
            params.put("userId", user != null ? user.getId() : "");
            params.put("comments", comment);
            // Shows the loading indicator; the callback closes it before it looks at the status.
            onLoading();
            ProcircleHelper.procirlceCommen(mContext, params,
                    Const.getServerUrl() + "/lsnt/rest/massActivity/saveMassActivityComment", new ProcircleHelper
                    .OnActiveCommenCallback
                    () {
                @Override
                public void activityCommenCallback(String status) {
                    onLoadingCompleted();
                    // Status "1" means success; any other value gets the failure toast.
                    if (status.equals("1")) {
                        ToastUtil.showShortToast(mContext,
                                R.string.event_detail_comment_success);
                    } else {
                        ToastUtil.showShortToast(mContext,
                                R.string.event_detail_comment_fail);
                    }
                    // The input is cleared whatever the outcome. The comment list is not reloaded
                    // here and shows the new comment only on the next refresh.
                    mCommentEditText.setText("");

                }
            });
        }
    }

    /**
     * 获取评论列表
     *
     * @param currentPage 当前页
     */
    private void requestListData(final int currentPage) {
        if (!netWorkState) {
            swipeRefreshLayout.setRefreshing(false);
        } else {

            ProcircleHelper.postActiveCommentList(mContext, activeId, currentPage, new
                    ProcircleHelper.OnActivityCommentListCallback() {
                        @Override
                        public void activityCommentListCallback(List<ActiveComment> models) {
                            // Hides the header first and shows it again only for a non-empty list.
                            // A null list leaves the header hidden and the adapter unchanged.
                            commentTv.setVisibility(View.GONE);
                            if (models != null) {
                                if (models.size() > 0) {
                                    commentTv.setVisibility(View.VISIBLE);
                                }
                                commentAdapter.setDataList(models);
                                // Page 0 sets the adapter on the list again; any other page,
                                // including the 1 used by the callers, only notifies the adapter.
                                if (currentPage == 0) {
                                    mCommentListView.setAdapter(commentAdapter);
                                } else {
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * 加入
     */
    private void join() {
        User user = BaseHelper.getInstance().getCurrentUser(this);
        // Needs both a network connection and a logged-in user; without either, the click does
        // nothing and shows no message.
        if (netWorkState && user != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", "");
            params.put("activityId", activeId);
            params.put("userId", user.getId());
            // The region code sent is the current user's area id.
            params.put("regionCode", user.getAreaId());
            onLoading();
            ProcircleHelper.procirlceCommen(mContext, params,
                    Const.getServerUrl() + "/lsnt/rest/massActivity/saveMassActivityPeople", new ProcircleHelper
                    .OnActiveCommenCallback
                    () {
                @Override
                public void activityCommenCallback(String status) {
                    onLoadingCompleted();
                    if (status.equals("1")) {
                        ToastUtil.showShortToast(mContext,
                                R.string.event_detail_join_success);
                        // After a successful join, the button is hidden and the detail is
                        // refetched, so the counts, the participant icons and possibly the comment
                        // input update.
                        mJoinButton.setVisibility(View.GONE);
                        refreshData();
                    } else {
                        ToastUtil.showShortToast(mContext,
                                R.string.event_detail_join_fail);
                    }
                }
            });
        }
    }

    /**
     * A single listener serves the join, broadcast, collapse and comment widgets and dispatches on
     * the clicked view's id.
     */
    private View.OnClickListener mViewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.event_detail_join:
                    join();
                    break;
                case R.id.event_detail_direct_broadcast:
                    // 直播
                    Intent broadcastIntent = new Intent(mContext, EventsBroadcastListActivity
                            .class);
                    // The broadcast screen receives the activity id, the principal id and the
                    // state read at startup.
                    broadcastIntent.putExtra("activityId", activeId);
                    // 责任人
                    if (null != activeModel) {
                        principalId = activeModel.getPrincipalUserId();
                    }
                    broadcastIntent.putExtra("principalId", principalId);
                    broadcastIntent.putExtra("activeState", activeState);

                    startActivity(broadcastIntent);
                    break;
                case R.id.event_detail_event_collepse:
                    // The tag was set to an Integer in setUpView, so the cast holds. Tag 0
                    // switches to the second description view and tag 1 switches back.
                    if (((Integer) v.getTag()) == 0) {
                        v.setTag(1);
                        ((TextView) v).setText(R.string.event_detail_desc_collepse_on);
                        mDescripTextView1.setVisibility(View.GONE);
                        mDescripTextView2.setVisibility(View.VISIBLE);
                    } else if (((Integer) v.getTag()) == 1) {
                        v.setTag(0);
                        ((TextView) v).setText(R.string.event_detail_desc_collepse_off);
                        mDescripTextView2.setVisibility(View.GONE);
                        mDescripTextView1.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.event_detail_comment_bt:
                    // 发表评论
                    activeComment();
                    break;
            }
        }
    };

    /**
     * 添加当前点至布局并显示
     */
    private void addDotView(int size) {
        // Removes the old dots so that repeated refreshes do not add to the row.
        mTopImageDotIndicatorLayout.removeAllViews();
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Adds a 10-pixel right margin after each dot; all the dots share this one params object.
        lyp.setMargins(0, 0, 10, 0);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(lyp);
            // The selector's enabled and disabled states tell the dots apart, because
            // refreshDotView disables only the current dot.
            imageView.setBackgroundResource(R.drawable.selector_dot);
            mTopImageDotIndicatorLayout.addView(imageView);
        }
        // Starts with the first dot marked, matching the first page.
        refreshDotView(0);
    }

    /**
     * 刷新点的显示
     *
     * @param position 当前点的位置
     */
    private void refreshDotView(int position) {
        // Loops over the URL count, which equals the number of dots only because addDotView was
        // just called with that same count.
        for (int i = 0; i < mTopImageViews.size(); i++) {
            ImageView imageView = (ImageView) mTopImageDotIndicatorLayout.getChildAt(i);
            if (i == position) {
                imageView.setEnabled(false);
            } else {
                imageView.setEnabled(true);
            }
        }
    }

    @Override
    protected void onNetStateChanged(boolean isOn) {
        // Passes the new state to the title bar.
        baseTitleBar.setNetWorkState(isOn);
        // Branches on the inherited netWorkState field, not on isOn. Apart from pull-to-refresh
        // and a successful join, this is the only place that loads the detail and comments, 500 ms
        // after the spinner is shown.
        if (netWorkState) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    refreshData();
                    requestListData(CURRENTPATE);
                }
            }, 500);
        }

    }


}
