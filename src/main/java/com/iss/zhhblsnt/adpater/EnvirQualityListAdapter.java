/*
 * Lists bulletin items in the shared common list row, showing a default icon that cycles over four
 * pictures, a two-line title and a converted release time. appendData and updateData rewrite each
 * incoming item's time in place with DateUtil.transDate before adding it, and neither notifies the
 * view. getView hides the second subtext and the right-hand icon on every bind, so recycled rows
 * never show them.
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

import com.android.common.utils.DateUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.models.proindex.ProBulletinModel;

import java.util.ArrayList;
import java.util.List;

public class EnvirQualityListAdapter extends BaseAdapter {
    /**
     * Indexed by position modulo 4, so the icons repeat every four rows.
     */
    private int[] defaultIcon = new int[]{R.drawable.list_icon_default1, R.drawable.list_icon_default2,
            R.drawable.list_icon_default3, R.drawable.list_icon_default4};
    private ArrayList<ProBulletinModel> warrantList = new ArrayList<>();
    private LayoutInflater mInflater;

    public EnvirQualityListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void appendData(List<ProBulletinModel> newData) {
        if (null != newData) {
            // Times are converted on the caller's objects before they are added; items with a null
            // time are skipped.
            for (ProBulletinModel bulletinModel : newData) {
                String time = bulletinModel.getReleaseTime();
                if (null != time) {
                    bulletinModel.setReleaseTime(DateUtil.transDate(time));
                }
            }
            warrantList.addAll(newData);
        }
    }

    public void updateData(List<ProBulletinModel> newData) {
        if (null != newData) {
            // The list is cleared only when new data is given, so null keeps the current items.
            warrantList.clear();

            for (ProBulletinModel bulletinModel : newData) {
                String time = bulletinModel.getReleaseTime();
                if (null != time) {
                    bulletinModel.setReleaseTime(DateUtil.transDate(time));
                }
            }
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
            convertView = mInflater.inflate(R.layout.layout_common_list_item, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.common_list_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.common_list_subtext2);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.common_list_subtext1);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.common_list_name);
            viewHolder.tvRight = (IconFontTextView) convertView.findViewById(R.id.common_list_icon_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position 5 gives index 1, so the row shows list_icon_default2.
        viewHolder.iv.setImageResource(defaultIcon[position % 4]);
        viewHolder.tvTitle.setText(warrantList.get(position).getCommName());
        // The title always takes exactly two lines, and longer text is cut at the end with an
        // ellipsis.
        viewHolder.tvTitle.setLines(2);
        viewHolder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.tvTime.setText(warrantList.get(position).getReleaseTime());
        // INVISIBLE keeps the space these views take in the row, unlike GONE.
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
