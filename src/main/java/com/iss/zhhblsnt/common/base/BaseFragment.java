/*
 * Builds the shell for every fragment: a title bar above a content area that the subclass fills.
 * onCreateView inflates the common layout, records network availability and inserts the subclass's
 * content view. It then calls initView, setUpView and initData in that order, so each step can use
 * what the previous one set up. The host activity keeps netWorkState current by calling
 * setNetWorkState.
 */
package com.iss.zhhblsnt.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.common.utils.NetUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.TitleBarView;

/**
 * fragment基类：标题栏加内容，子类提供内容视图
 */
public abstract class BaseFragment extends Fragment
{

    protected Context mContext;
    /**
     * 标题
     */
    protected TitleBarView mTitleBarView;
    protected boolean netWorkState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Set first, because the network check and the subclass hooks both use it.
        mContext = getActivity();
        View baseView = inflater.inflate(R.layout.fragment_common_base, container, false);
        mTitleBarView = (TitleBarView) baseView.findViewById(R.id.basefragment_title_bar);
        LinearLayout contentLayout = (LinearLayout) baseView.findViewById(R.id.basefragment_content);
        // Read once, before the hooks, so initView and the steps after it see the network state at
        // the time the view was created.
        netWorkState = NetUtil.isNetworkAvailable(mContext);
        // Calls the subclass's two-argument onCreateView, an overload separate from this framework
        // method, and its view fills the content area.
        contentLayout.addView(onCreateView(inflater, savedInstanceState), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Same order as BaseActivity.
        initView();
        setUpView();
        initData();
        return baseView;
    }

    /**
     * 子类的内容视图
     */
    protected abstract View onCreateView(LayoutInflater mInflater, Bundle savedInstanceState);

    /**
     * 初始化界面控件
     */
    protected abstract void initView();

    /**
     * 设置界面监听和状态
     */
    protected abstract void setUpView();

    /**
     * 初始化数据和事件处理
     */
    protected abstract void initData();

    /**
     * 切换到此fragment时调用
     */
    public abstract void onFragemntShow();

    /**
     * 网络状态变化时由宿主activity调用
     */
    public abstract void setNetWorkState(boolean isOn);

    /**
     * 上报数据和提问按钮显示
     */
    public void showMainMenu(View view, Context context)
    {
        ((BaseActivity) getActivity()).showMainMenu(view, context);
    }
}
