/*
 * Shows a list of Baidu map POI results in an Android ListView, one place name per row. The
 * adapter keeps its own list: setItemModel replaces its contents and appendItemModel extends it,
 * and both call notifyDataSetChanged so the list redraws. getView reuses recycled rows through a
 * holder stored in the view tag and binds only the name.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.iss.zhhblsnt.R;

import java.util.ArrayList;
import java.util.List;

public class LocationListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter. The setters copy into this list rather than keeping the caller's list.
     */
    private List<PoiInfo> itemModel = new ArrayList<PoiInfo>();

    public LocationListViewAdapter() {

    }

    public LocationListViewAdapter(Context context) {

        // getView inflates rows from this context.
        this.mContext = context;

    }

    /**
     * Returns the live list, so edits made through it are not followed by notifyDataSetChanged.
     */
    public List<PoiInfo> getItemModel() {
        return itemModel;
    }

    /**
     * The list is cleared before the copy, so passing the list returned by getItemModel leaves the
     * adapter empty. A null argument throws NullPointerException from addAll.
     */
    public void setItemModel(List<PoiInfo> itemModel) {
        this.itemModel.clear();
        this.itemModel.addAll(itemModel);
        notifyDataSetChanged();
    }

    public void appendItemModel(List<PoiInfo> itemModel) {
        this.itemModel.addAll(itemModel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemModel.size();
    }

    @Override
    public Object getItem(int position) {
        return itemModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;

        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_probodyguard_location_item, null);

            holder.nameTextView = (TextView) convertView.findViewById(R.id.location_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        holder.nameTextView.setText(itemModel.get(position).name);
        // The name view's tag carries this row's whole PoiInfo.
        holder.nameTextView.setTag(itemModel.get(position));

        return convertView;
    }

    final class ViewHodler {
        TextView nameTextView;
    }
}
