/*
 * Lists activities open for sign-up. Each row shows a picture loaded by xUtils BitmapUtils, the
 * title, the address, the joined and maximum people counts, the start time, the visit count, a
 * joined badge and a coloured state label. appendData and updateData copy into activeList, while
 * setActiveList adopts the caller's list. None of these three calls notifyDataSetChanged, so
 * callers must request the redraw themselves. getView binds rows through a holder stored in the
 * view tag.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.models.procircle.ActiveModel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;
import com.iss.zhhblsnt.common.application.Const;

/**
 * Description: 绿行圈界面报名部分的活动列表 <br>
 */
public class ProCricleBottomListViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private List<ActiveModel> activeList = new ArrayList<ActiveModel>();

    /**
     * One loader and one display config are shared by all rows. The config shows the same
     * placeholder drawable both while loading and when loading fails.
     */
    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig config;

    public ProCricleBottomListViewAdapter(Context mContent) {
        super();
        mInflater = LayoutInflater.from(mContent);
        bitmapUtils = new BitmapUtils(mContent);
        config = new BitmapDisplayConfig();
        config.setLoadingDrawable(mContent.getResources().getDrawable(R.drawable.default_procircle));
        config.setLoadFailedDrawable(mContent.getResources().getDrawable(R.drawable.default_procircle));
    }

    /**
     * A null argument is ignored.
     */
    public void appendData(List<ActiveModel> newData) {
        if (newData != null) {
            activeList.addAll(newData);
        }
    }

    /**
     * A null argument keeps the current activities.
     */
    public void updateData(List<ActiveModel> newData) {
        if (newData != null) {
            activeList.clear();
            activeList.addAll(newData);

        }
    }

    public void setActiveList(List<ActiveModel> activeList) {
        // Keeps the caller's list itself. Passing null makes getCount throw NullPointerException.
        this.activeList = activeList;
    }

    @Override
    public int getCount() {
        return activeList.size();
    }

    @Override
    public Object getItem(int position) {
        return activeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;

        if (convertView == null) {
            holder = new ViewHodler();
            convertView = mInflater.inflate(R.layout.layout_procircle_listview_item, null);
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.circle_active_item_icon);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.circle_active_item_title);

            holder.tvLocation = (TextView) convertView.findViewById(R.id.circle_tv_location);

            holder.tvNumber = (TextView) convertView.findViewById(R.id.circle_tv_item_number);
            holder.tvTime = (TextView) convertView.findViewById(R.id.circle_tv_item_time);
            holder.tvCount = (TextView) convertView.findViewById(R.id.circle_tv_total);

            holder.applyTextView = (TextView) convertView.findViewById(R.id.circle_active_item_apply);
            holder.typeTextView = (TextView) convertView.findViewById(R.id.circle_active_item_type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        ActiveModel activeModel = activeList.get(position);

        // getAttachList must not return null, because the loop below reads its size.
        List<AttachModel> attachList = activeModel.getAttachList();

        // Pick the attachment whose path has "0" right after the last "_", else the first one; with
        // no attachment the placeholder is shown
        int i = 0;
        for (; i < attachList.size(); i++) {
            String att = attachList.get(i).getAttPath();
            // For example, "pic_0.jpg" has its last "_" at index 3, so substring(4, 5) is "0" and
            // this attachment is picked. "pic_1.jpg" gives "1", so the loop moves on. A path with
            // no "_" makes the check look at its first character.
            if (att.substring(att.lastIndexOf("_") + 1, att.lastIndexOf("_") + 2).equals("0")) {
                break;
            }

        }
        // If nothing matched, i equals the size, so it falls back to the first attachment. With no
        // attachments, i is already 0 and is never used to read the list.
        if (i == attachList.size()) {
            i = 0;
        }
        // The URL is the server URL, then the attach-file path, then the chosen attachment's id.
        // An empty attachment list passes null instead of a URL.
        bitmapUtils.display(holder.iconImageView, attachList.isEmpty() ? null
                : Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + attachList.get(i).getId(), config);
        holder.titleTextView.setText(activeModel.getActivityName());
        holder.tvLocation.setText(activeModel.getAddress());

        String relNumber = activeModel.getActivityPeopleNum();
        String totalNumber = activeModel.getPeopleMax();

        // For example, 8 joined out of a maximum of 20 shows "8/20".
        holder.tvNumber.setText(relNumber + "/" + totalNumber);
        // Only the first 16 characters of the start time are shown, so the string must be at least
        // 16 characters long.
        holder.tvTime.setText(activeModel.getStartTime().subSequence(0, 16));

        holder.tvCount.setText(activeModel.getVisits() + "次");

        // An isJoin value of "1" gives the joined text on a light-green background. Any other
        // value gives the sign-up text on a deep-green background. The value must not be null.
        if (activeList.get(position).getIsJoin().equals("1")) {
            holder.applyTextView.setText(R.string.proccircle_applyed);
            holder.applyTextView.setBackgroundResource(R.drawable.shape_common_button_light_green);
        } else {
            holder.applyTextView.setText(R.string.cyclopedia_not_apply);
            holder.applyTextView.setBackgroundResource(R.drawable.shape_common_button_deep_green);
        }

        // 对显示的字体进行设置背景色
        String state = activeList.get(position).getActivityState();

        holder.typeTextView.setText(state);

        // A state other than these three keeps whatever background the recycled row last had. A
        // null state throws NullPointerException.
        if (state.equals("未开始")) {
            holder.typeTextView.setBackgroundResource(R.drawable.shape_common_button_red);
        } else if (state.equals("进行中")) {
            holder.typeTextView.setBackgroundResource(R.drawable.shape_common_button_orange);
        } else if (state.equals("已结束")) {
            holder.typeTextView.setBackgroundResource(R.drawable.shape_common_button_gray);
        }

        return convertView;
    }

    final class ViewHodler {
        ImageView iconImageView;
        TextView titleTextView;
        TextView tvLocation;
        TextView tvNumber;
        TextView tvTime;
        TextView tvCount;
        TextView applyTextView;
        TextView typeTextView;

    }
}
