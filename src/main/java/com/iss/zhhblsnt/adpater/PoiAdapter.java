package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.IconFontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows either POI search results or suggestion results. isSuggest picks which list backs the
 * count, the items and the rows.
 */
public class PoiAdapter extends BaseAdapter {

    /**
     * The handle to the context that is used to retrieve the Layout Inflater
     */
    private Context context;

    /**
     * The linearlayout which is used in each row of item
     */
    private LinearLayout linearLayout;

    /**
     * The resultset
     */
    private List<PoiInfo> pois = new ArrayList<PoiInfo>();

    private List<SuggestionResult.SuggestionInfo> poiInfos = new ArrayList<SuggestionResult.SuggestionInfo>();

    private int selectedItemId = 0;

    private boolean isSuggest = false;

    /**
     * Construtor which takes in the handle to the context
     *
     * @param context
     */
    public PoiAdapter(Context context) {
        this.context = context;
    }

    /**
     * A non-null list replaces the results, is kept as given rather than copied, and moves the
     * selection back to the first row. A null list only switches to suggestion mode, without
     * notifying the view.
     */
    public void setPois(List<PoiInfo> pois) {
        if (pois != null) {
            selectedItemId = 0;
            this.pois = pois;
            notifyDataSetChanged();
        } else {
            isSuggest = true;
        }

    }

    /**
     * Clears the previously held list before swapping in the new one, so a list handed in earlier
     * is emptied too. A null list only switches back to POI mode, without notifying. Non-null
     * lists never change the mode.
     */
    public void setPoiInfos(List<SuggestionResult.SuggestionInfo> poiInfos) {
        if (poiInfos != null) {
            this.poiInfos.clear();
            this.poiInfos = poiInfos;
            notifyDataSetChanged();
        } else {
            isSuggest = false;
        }

    }

    /**
     * Appends into the list last given to setPois, so the caller's list grows as well.
     */
    public void appdentPois(List<PoiInfo> pois) {
        this.pois.addAll(pois);
        notifyDataSetChanged();
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (isSuggest ? poiInfos.size() : pois.size());
    }

    @Override
    public Object getItem(int position) {
        return (isSuggest ? poiInfos.get(position) : pois.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary
        // calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no
        // need
        // to re-inflate it. We only inflate a new View when the convertView
        // supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.locationpois_item, null);
            linearLayout = (LinearLayout) convertView.findViewById(R.id.locationpois_linearlayout);

            // Creates a ViewHolder and store references to the children
            // views
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isSuggest) {
            SuggestionResult.SuggestionInfo suggestionInfo = poiInfos.get(position);
            holder.locationpoi_name.setText(suggestionInfo.key);
            // For city "A", district "B" and key "C" the address line reads "AB C".
            holder.locationpoi_address.setText(suggestionInfo.city + suggestionInfo.district + " " + suggestionInfo.key);
        } else {
            PoiInfo info = pois.get(position);
            holder.locationpoi_name.setText(info.name);
            holder.locationpoi_address.setText(info.address);
        }

        // Only the row at selectedItemId shows the mark, in either mode. A value matching no
        // position hides it on every row.
        if (selectedItemId == position) {
            holder.locationpoi_seclected.setVisibility(View.VISIBLE);
        } else {
            holder.locationpoi_seclected.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView locationpoi_name;

        TextView locationpoi_address;

        IconFontTextView locationpoi_seclected;

        ViewHolder(View view) {
            locationpoi_name = (TextView) view.findViewById(R.id.locationpois_name);
            locationpoi_address = (TextView) view.findViewById(R.id.locationpois_address);
            locationpoi_seclected = (IconFontTextView) view.findViewById(R.id.poi_selected);
        }
    }
}
