/*
 * Shows a pull-to-refresh list of bulletin items for the menu code passed in the intent, fetched
 * 20 per page through EnvirQualityHelper. Pull-down reloads page 1 and replaces the adapter's
 * data. Pull-up asks for the next page, worked out from how many items the adapter holds, and
 * appends it. The first load starts 500 ms after the base class reports the network as on. Tapping
 * a row opens WebViewActivity on that item's HTML path.
 */
package com.iss.zhhblsnt.activity.environquarity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.adpater.EnvirQualityListAdapter;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.proindex.ProBulletinModel;
import com.iss.zhhblsnt.tools.EnvirQualityHelper;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 环境质量
 *
 */
public class EnvironQualityListActivity extends BaseActivity {
  private Context mContext = this;
  private ListView listView;
  private FrameLayout fragmentLayout;
  private SwipeRefreshUpDownLayout swipeRefreshLayout;
  private EnvirQualityListAdapter listViewAdapter;
  private String title;
  private String menuCode;
  /**
   * Page sent by a pull-down refresh and by the first load; it is reset to 1 on refresh, while
   * load-more works out its own page from the adapter count instead.
   */
  private int CURRENT_PAGE = 1;
  /**
   * Only its size is read, in onNetStateChanged, where an empty list lets a network change start a
   * load.
   */
  private List<ProBulletinModel> itemModels = new ArrayList<>();

  @Override
  protected void initView() {
    baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
    fragmentLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.layout_common_swiperefresh_updown_list, null);
    mainContentLayout.addView(fragmentLayout);
    listView = (ListView) fragmentLayout.findViewById(R.id.common_refresh_list);
    swipeRefreshLayout = (SwipeRefreshUpDownLayout) fragmentLayout.findViewById(R.id.common_refresh_swipe_layout);
    swipeRefreshLayout.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright,
            R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
    swipeRefreshLayout.setLoading(true);
  }

  @Override
  protected void initData() {
    // Relies on listView having been found in initView, so that method has to run first.
    listViewAdapter = new EnvirQualityListAdapter(mContext);
    listView.setAdapter(listViewAdapter);
    Intent intent = getIntent();
    title = intent.getStringExtra("title");
    menuCode = intent.getStringExtra("menuCode");
    baseTitleBar.setTitleText(title);
    swipeRefreshLayout.setLoading(false);
  }

  @Override
  protected void setUpView() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        if(netWorkState) {
          CURRENT_PAGE = 1;
          refreshData(true, menuCode, CURRENT_PAGE);
        }
      }
    });

    swipeRefreshLayout.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
      @Override
      public void onLoad() {
        // Load-more only runs when the adapter holds a whole number of 20-item pages: 40 items
        // gives page 40 / 20 + 1 = 3. With 35 items, or fewer than 20, the last page came back
        // short, so the spinner is just stopped.
        int dataSize = listViewAdapter.getCount();
        if (netWorkState && dataSize >= 20 && dataSize % 20 <= 0) {
          final int currentpage = listViewAdapter.getCount() / 20 + 1;
          refreshData(false, menuCode, currentpage);
        } else {
          swipeRefreshLayout.setLoading(false);
        }
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProBulletinModel itemModel = (ProBulletinModel) listViewAdapter.getItem(position);
        Intent device_intent = new Intent(mContext, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", itemModel.getHtmlPath());
        bundle.putString("webview_title", "内容");
        device_intent.putExtras(bundle);
        startActivity(device_intent);
      }
    });

    baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Asks for one page of 20 with the given menu code. The refresh flag decides whether the result
   * replaces or extends the adapter data, and which of the two spinners is stopped afterwards.
   */
  private void refreshData(final boolean refresh, String mencCode, int mCurrentPage){
    HashMap<String, Object> reuqestParams = new HashMap<>();
    reuqestParams.put("currentPage", mCurrentPage);
    reuqestParams.put("pageSize", 20);
    reuqestParams.put("menuCode", mencCode);
    EnvirQualityHelper.postEnvirQualityData(mContext, reuqestParams, new EnvirQualityHelper.OnEnvirQualityCallback() {
      @Override
      public void envirQualityCallback(List<ProBulletinModel> models) {
        // A null result leaves the list as it was, but the spinner below is still cleared so it
        // does not keep turning.
        if (null != models) {
          if (refresh) {
            listViewAdapter.updateData(models);
          } else {
            listViewAdapter.appendData(models);
          }
          listViewAdapter.notifyDataSetChanged();
        }
        if (refresh) {
          swipeRefreshLayout.setRefreshing(false);
        } else {
          swipeRefreshLayout.setLoading(false);
        }
      }
    });
  }

  @Override
  protected void onNetStateChanged(boolean isOn) {
    baseTitleBar.setNetWorkState(isOn);
    if (netWorkState && itemModels.size() <= 0) {
      // Waits 500 ms, then shows the refreshing spinner itself, since this load is not started by
      // a pull gesture.
      swipeRefreshLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          swipeRefreshLayout.setRefreshing(true);
          refreshData(true, menuCode, CURRENT_PAGE);
        }
      }, 500);
    }
  }


}
