/*
 * Lists online consultation questions, each with its creation time, visit count and an answer
 * section that can be expanded. setItemModel adopts the caller's list and appendItemModel adds to
 * it. getView binds one row per item, reusing recycled rows through a holder stored in the view
 * tag. Each item's lookReply flag records whether its answer is expanded. getView draws the row
 * from that flag, and the click listener on the reply area flips both the flag and the visible
 * state, so the expansion stays correct through scrolling and row recycling.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.models.procyclepedia.OlMassConsultModel;

import java.util.ArrayList;
import java.util.List;

public class NetConsultListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty. After setItemModel this field is the caller's list itself, so appendItemModel
     * writes into that list.
     */
    private List<OlMassConsultModel> itemModel = new ArrayList<OlMassConsultModel>();

    public NetConsultListViewAdapter() {
        super();
    }

    public NetConsultListViewAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public List<OlMassConsultModel> getItemModel() {
        return itemModel;
    }

    /**
     * A null argument is ignored: the current items stay and no redraw is requested.
     */
    public void setItemModel(List<OlMassConsultModel> itemModel) {
        if (itemModel != null) {
            this.itemModel = itemModel;
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument is ignored in the same way as in setItemModel.
     */
    public void appendItemModel(List<OlMassConsultModel> itemModel) {

        if (itemModel != null) {
            this.itemModel.addAll(itemModel);
            notifyDataSetChanged();
        }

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
        // Declared final so that the click listener created below can reach this row's views.
        final ViewHodler holder;

        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_procyclepedia_netconsult_list_item,
                    null);

            holder.nameTextView = (TextView) convertView.findViewById(R.id.netconsult_title);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.netconsult_creattime);
            holder.countTextView = (TextView) convertView.findViewById(R.id.netconsult_lookcount);
            holder.replyLinearLayout = (LinearLayout) convertView.findViewById(R.id.netconsult_reply_ll);
            holder.replyTextView = (TextView) convertView.findViewById(R.id.netconsult_reply_text);
            holder.clicktitleTextView = (Button) convertView.findViewById(R.id.netconsult_look_reply_text);
            holder.iconReply = (IconFontTextView) convertView.findViewById(R.id.netconsult_look_reply_icon);
            holder.lookreply = (RelativeLayout) convertView.findViewById(R.id.netconsult_look_reply_rl);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        OlMassConsultModel model = itemModel.get(position);
        String answer = model.getAnswerContent();

        boolean hasLookReply = false;
        holder.nameTextView.setText(model.getConsultContent());
        holder.timeTextView.setText(model.getCreateTime());
        // For example, 12 visits is shown as 查看(12).
        holder.countTextView.setText("查看(" + model.getVisits() + ")");
        holder.replyTextView.setText(answer);

        // The per-item flag decides expansion, not the recycled view, so a reused row never keeps
        // another item's open state.
        hasLookReply = model.isLookReply();

        // A null or empty answer counts as no reply. The button then shows the no-reply text, the
        // arrow icon and the reply area are hidden, and a recycled row's listener is dropped.
        if ((answer == null) || (answer.length() < 1)) {
            holder.clicktitleTextView.setText(R.string.bodyguard_consult_null);
            holder.iconReply.setVisibility(View.GONE);
            holder.replyLinearLayout.setVisibility(View.GONE);
            holder.lookreply.setOnClickListener(null);
        } else {
            holder.iconReply.setVisibility(View.VISIBLE);

            if (hasLookReply) {
                holder.replyLinearLayout.setVisibility(View.VISIBLE);
                holder.clicktitleTextView.setText(R.string.cyclopedia_hidereply);
                holder.iconReply.setText(R.string.icon_arraw_up);
            } else {
                holder.replyLinearLayout.setVisibility(View.GONE);
                holder.clicktitleTextView.setText(R.string.cyclopedia_lookreply);
                holder.iconReply.setText(R.string.icon_arraw_down);
            }

            // Each bind installs a new listener in place of the old one, so the listener always
            // refers to the position currently shown in this row.
            holder.lookreply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is read at click time rather than taken from the bind-time value,
                    // because earlier clicks on this row may have flipped it.
                    boolean hasLookReply = itemModel.get(position).isLookReply(); // 是否有查看

                    if (hasLookReply) {
                        holder.replyLinearLayout.setVisibility(View.GONE);
                        holder.clicktitleTextView.setText(R.string.cyclopedia_lookreply);
                        holder.iconReply.setText(R.string.icon_arraw_down);
                    } else {
                        holder.replyLinearLayout.setVisibility(View.VISIBLE);

                        holder.clicktitleTextView.setText(R.string.cyclopedia_hidereply);

                        holder.iconReply.setText(R.string.icon_arraw_up);
                    }
                    // Stores the inverted flag; for example, true becomes false after the answer
                    // is hidden, so the next bind or click sees the new state.
                    itemModel.get(position).setLookReply((hasLookReply ? false : true));

                }
            });
        }
        return convertView;
    }

    final class ViewHodler {
        TextView nameTextView;
        TextView timeTextView;
        TextView countTextView;
        LinearLayout replyLinearLayout;
        TextView replyTextView;
        Button clicktitleTextView;
        IconFontTextView iconReply;
        RelativeLayout lookreply;
    }
}
