/*
 * Shows one consultation question and its answer, taken from a serializable "consultInfo" extra on
 * the starting intent. The base activity's hooks split the work: initView inflates the detail
 * layout into the shared content area and caches the two text views, initData fills them, and
 * setUpView wires the title bar's back icon to close the screen.
 */
package com.iss.zhhblsnt.activity.procyclepedia;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.procyclepedia.OlMassConsultModel;

public class OffenConsultDetileActivity extends BaseActivity {

    private RelativeLayout outLayout;

    private TextView title, answer;

    private boolean isNetWorkOn;

    @Override
    protected void initView() {
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        baseTitleBar.setTitleText(R.string.cyclopedia_consult);
        baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
        outLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_procyclepedia_consultdetaile, null);
        title = (TextView) outLayout.findViewById(R.id.consult_title);
        answer = (TextView) outLayout.findViewById(R.id.consult_answer);
        mainContentLayout.addView(outLayout);

    }

    @Override
    protected void initData() {
        Intent mIntent = getIntent();
        // A missing extra leaves both views at their layout defaults.
        OlMassConsultModel consultInfo = (OlMassConsultModel) mIntent.getSerializableExtra("consultInfo");//接收传递过来的数据
        if (consultInfo!=null) {
            title.setText(consultInfo.getConsultTitle());
            // An empty answer skips the setText, so the answer view keeps whatever text the layout
            // gives it.
            if (!TextUtils.isEmpty(consultInfo.getAnswerContent())) {
                answer.setText(consultInfo.getAnswerContent());
            }

        }

    }

    @Override
    protected void setUpView() {
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OffenConsultDetileActivity.this.finish();
            }
        });

    }


    @Override
    protected void onNetStateChanged(boolean isNetworkOn) {
        // Records the latest connectivity reported by the base class and mirrors it in the title
        // bar's indicator.
        isNetWorkOn = isNetworkOn;
        baseTitleBar.setNetWorkState(isNetworkOn);
    }


}
