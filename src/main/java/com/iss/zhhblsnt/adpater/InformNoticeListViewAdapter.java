/*
 * Lists InformNoticeModel items in the shared common list row, showing a two-line document name
 * and a time stamp. The adapter keeps the list reference given to its constructor or to
 * setNoticeList, so appendData and updateData change the caller's list directly. No method here
 * notifies the view, so the caller must call notifyDataSetChanged after any change.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.models.procyclepedia.InformNoticeModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class InformNoticeListViewAdapter extends BaseAdapter {

    private List<InformNoticeModel> warrantList;
    private Context mContext;
    private BitmapUtils bitmapUtils;

    /**
     * The list must not be null, since getCount and the data methods call it directly.
     */
    public InformNoticeListViewAdapter(Context mContext, List<InformNoticeModel> list) {
        this.mContext = mContext;
        warrantList = list;
        bitmapUtils = new BitmapUtils(mContext);
    }

    public List<InformNoticeModel> getNoticeList() {
        return warrantList;
    }

    /**
     * Replaces the reference without notifying the view.
     */
    public void setNoticeList(List<InformNoticeModel> warrantList) {
        this.warrantList = warrantList;
    }

    public void appendData(List<InformNoticeModel> newData) {
        if (null != newData) {
            // A null list is ignored, and new items go after the existing ones in the shared list.
            warrantList.addAll(newData);
        }
    }

    public void updateData(List<InformNoticeModel> newData) {
        if (null != newData) {
            // Clearing and refilling keeps the same list object that the caller handed in.
            warrantList.clear();
            warrantList.addAll(newData);
        }
    }

    @Override
    public int getCount() {
        return warrantList.size();
    }

    @Override
    public Object getItem(int position) {
        return warrantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_list_item, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.common_list_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.common_list_subtext2);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.common_list_subtext1);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.common_list_name);
            viewHolder.tvRight = (IconFontTextView) convertView.findViewById(R.id.common_list_icon_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title always takes exactly two lines, and longer names are cut at the end with an
        // ellipsis.
        viewHolder.tvTitle.setText(warrantList.get(position).getDocName());
        viewHolder.tvTitle.setLines(2);
        viewHolder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The time stamp is shown as stored, with no date conversion.
        viewHolder.tvTime.setText(warrantList.get(position).getTimeStamp());
        // Both views are hidden on every bind, and INVISIBLE keeps their space in the row.
        viewHolder.tvName.setVisibility(View.INVISIBLE);
        viewHolder.tvRight.setVisibility(View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tvTitle;
        TextView tvTime;
        TextView tvName;
        IconFontTextView tvRight;
    }
}
