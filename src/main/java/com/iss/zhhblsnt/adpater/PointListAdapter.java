/*
 * Shows air-quality monitoring sites as rows of site name and AQI value. appendData adds rows and
 * redraws the list, while updateData replaces the rows. Both copy the incoming data into the
 * adapter's own list, so later changes to the caller's list do not affect it. getView reuses
 * recycled rows through a holder stored in the view tag.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.air.OlAirAqiHourData;

import java.util.ArrayList;
import java.util.List;

public class PointListAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and reused for every row that is inflated.
     */
    private LayoutInflater mInflater;
    private ArrayList<OlAirAqiHourData> warrantList = new ArrayList<OlAirAqiHourData>();

    public PointListAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument is ignored, and no redraw is requested.
     */
    public void appendData(List<OlAirAqiHourData> newData) {
        if (newData != null) {
            warrantList.addAll(newData);
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument keeps the old rows. This method does not call notifyDataSetChanged, so a
     * caller that needs the list redrawn must trigger that itself.
     */
    public void updateData(List<OlAirAqiHourData> newData) {
        if (newData != null) {
            warrantList.clear();
            warrantList.addAll(newData);
        }
    }

    public int getCount() {
        return warrantList.size();
    }

    public Object getItem(int position) {
        return warrantList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        if (convertView == null) {
            holder = new ViewHodler();

            convertView = mInflater.inflate(R.layout.layout_airquality_point_list_item, null);

            holder.pointTextView = (TextView) convertView.findViewById(R.id.airquality_point_name);
            holder.valueTextView = (TextView) convertView.findViewById(R.id.airquality_point_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        // The position must be within the list's size.
        OlAirAqiHourData siteData = warrantList.get(position);
        holder.pointTextView.setText(siteData.getSiteName());
        holder.valueTextView.setText(siteData.getAqiValue());

        return convertView;
    }

    final class ViewHodler {
        TextView pointTextView;
        TextView valueTextView;
    }
}
