/*
 * Shows pollutant discharge outlets by name, one per row. appendData adds outlets and updateData
 * replaces them; both copy into the adapter's own list and redraw even when given null. getView
 * binds the outlet name and tags the name view with the outlet's id.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.probodyguard.EntOutPortModel;

import java.util.ArrayList;
import java.util.List;

public class PollutListAdapter extends BaseAdapter {
    private Context mContext;
    private List<EntOutPortModel> pollutList = new ArrayList<EntOutPortModel>();
    /**
     * Created once in the constructor and reused for every row that is inflated.
     */
    private LayoutInflater mInflater;

    public PollutListAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * A null argument adds nothing, but the list is still redrawn.
     */
    public void appendData(List<EntOutPortModel> newData) {
        if (newData != null) {
            pollutList.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument keeps the current rows, but the list is still redrawn.
     */
    public void updateData(List<EntOutPortModel> newData) {
        if (newData != null) {
            pollutList.clear();
            pollutList.addAll(newData);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return pollutList.size();
    }

    @Override
    public Object getItem(int position) {
        return pollutList.get(position);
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
            convertView = mInflater.inflate(R.layout.layout_probodyguard_pollute_list_item, null);
            holder.pullteTextView = (TextView) convertView.findViewById(R.id.pollut_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        holder.pullteTextView.setText(pollutList.get(position).getOutportName());
        // The name view's tag holds the outlet id, so a handler that has only the view can tell
        // which outlet was picked.
        holder.pullteTextView.setTag(pollutList.get(position).getOutportId());

        return convertView;
    }

    final class ViewHodler {
        TextView pullteTextView;
    }
}
