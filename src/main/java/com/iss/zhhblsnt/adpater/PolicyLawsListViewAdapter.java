/*
 * Lists policy and law documents by name, using a shared list-item layout. setItemModel replaces
 * the adapter's own list and appendItemModel extends it, and both redraw the list. getView hides
 * the layout's image and its two subtext lines, shows the document name, and draws a right-arrow
 * icon whose tag holds the row position.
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
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.models.procyclepedia.ListViewItemModel;

import java.util.ArrayList;
import java.util.List;

public class PolicyLawsListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter. Both setters copy into this list.
     */
    private List<ListViewItemModel> itemModel = new ArrayList<ListViewItemModel>();

    public PolicyLawsListViewAdapter() {
        super();
    }

    public PolicyLawsListViewAdapter(Context context) {
        super();
        // getView both inflates rows and reads a colour from this context's resources, so this is
        // the constructor that gives a working adapter.
        this.mContext = context;
    }

    /**
     * Returns the live list, so edits made through it are not followed by notifyDataSetChanged.
     */
    public List<ListViewItemModel> getItemModel() {
        return itemModel;
    }

    /**
     * The list is cleared before the copy, so passing the list returned by getItemModel empties
     * the adapter. A null argument throws NullPointerException from addAll.
     */
    public void setItemModel(List<ListViewItemModel> itemModel) {
        this.itemModel.clear();
        this.itemModel.addAll(itemModel);
        notifyDataSetChanged();
    }

    /**
     * A null argument throws NullPointerException from addAll.
     */
    public void appendItemModel(List<ListViewItemModel> itemModel) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;

        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_list_item,
                    null);

            holder.iconImageView = (ImageView) convertView.findViewById(R.id.common_list_icon);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.common_list_name);
            holder.sub1TextView = (TextView) convertView.findViewById(R.id.common_list_subtext1);
            holder.sub2TextView = (TextView) convertView.findViewById(R.id.common_list_subtext2);
            holder.iconRightTextView = (IconFontTextView) convertView
                    .findViewById(R.id.common_list_icon_right);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        // These views are hidden on every bind, so fresh and recycled rows look the same.
        holder.iconImageView.setVisibility(View.GONE);
        holder.sub1TextView.setVisibility(View.GONE);
        holder.sub2TextView.setVisibility(View.GONE);
        holder.nameTextView.setText(itemModel.get(position).getDocName());
        holder.iconRightTextView.setText(R.string.icon_arraw_right);
        holder.iconRightTextView.setTextColor(mContext.getResources().getColor(R.color.background_color));
        // The arrow's tag holds the row position as an Integer, so code that has only this view
        // can map it back to an index for getItem.
        holder.iconRightTextView.setTag(Integer.valueOf(position));
        return convertView;
    }

    final class ViewHodler {
        IconFontTextView iconRightTextView;
        private TextView sub1TextView;
        private TextView sub2TextView;
        TextView nameTextView;
        ImageView iconImageView;
    }
}
