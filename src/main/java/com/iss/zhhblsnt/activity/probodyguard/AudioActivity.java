/*
 * Shows a refreshable list of recorded audio entries and hands the tapped entry back to the
 * calling screen. initView builds the layout inside the inherited content area, initData attaches
 * the adapter and schedules the first load, and setUpView wires the listeners. Tapping a row
 * returns that entry under the key "reportModel" with result code 5 and closes the screen.
 */
package com.iss.zhhblsnt.activity.probodyguard;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.BodyGuardAudioAdapter;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.probodyguard.AudioModel;
import com.iss.zhhblsnt.tools.AudioHelper;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;

import java.util.ArrayList;

public class AudioActivity extends BaseActivity {
    private RelativeLayout layout;
    private SwipeRefreshUpDownLayout swipeRefreshLayout;
    private ListView soundListView;
    private BodyGuardAudioAdapter soundAdapter;
    /**
     * Replaced wholesale on each load, and item clicks index into the list the adapter was last
     * given, so click positions match the rows shown.
     */
    private ArrayList<AudioModel> soundList = new ArrayList<AudioModel>();
    private boolean isNetWork;

    @Override
    protected void initView() {
        layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_probodyguard_audio,null);
        mainContentLayout.addView(layout);
        baseTitleBar.setCommonTitle(View.VISIBLE,View.VISIBLE,View.GONE);
        baseTitleBar.setTitleText(R.string.bodyguard_record);
        soundListView=(ListView) layout.findViewById(R.id.common_refresh_list);
        soundListView.setDividerHeight(1);
        swipeRefreshLayout=(SwipeRefreshUpDownLayout)layout.findViewById(R.id.common_refresh_swipe_layout);
    }

    @Override
    protected void initData() {
        soundAdapter = new BodyGuardAudioAdapter(this);
        soundListView.setAdapter(soundAdapter);
        // The first load is posted to run 500 ms after the adapter is attached, rather than
        // running inline.
        swipeRefreshLayout.postDelayed(new Runnable() {
            public void run() {
                getAudioData();
            }
        }, 500);
    }

    /**
     * Runs synchronously, so the spinner is switched on and off within this one call and a
     * pull-to-refresh ends as soon as the helper returns.
     */
    private void getAudioData() {
        swipeRefreshLayout.setRefreshing(true);
        AudioHelper.RefreshData(this);
        soundList = AudioHelper.getAllReportModels(this);
        soundAdapter.setList(soundList);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void setUpView() {
        setListener();
    }
    protected void setListener(){
        soundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("reportModel", soundList.get(position));
                // Result code 5 is what the caller receives on a pick; the title bar's left button
                // finishes without setting any result.
                setResult(5,intent);
                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAudioData();
            }
        });
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // There is no paging on this screen, so a pull-up load is ended at once.
                swipeRefreshLayout.setLoading(false);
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
        isNetWork = isOn;
        baseTitleBar.setNetWorkState(isOn);
    }
}
