/*
 * Lists bulletin items with an image, title, release time and content, each row wrapped in a
 * shadow. appendData and updateData rewrite each incoming item's release time in place with
 * DateUtil.transDate before it is shown, and neither notifies the view. getView loads the item's
 * image path through BitmapUtils, with a default picture shown while loading or on failure. The
 * shadow helper is bound once, when a row is first inflated, so recycled rows keep their shadow.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.android.common.utils.DensityUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.shadowviewhelper.ShadowProperty;
import com.iss.zhhblsnt.common.views.shadowviewhelper.ShadowViewHelper;
import com.iss.zhhblsnt.models.proindex.ProBulletinModel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境质量信息里的事件预警信息
 */
public class EnvirQualityAdapter extends BaseAdapter {
    /**
     * Holds the caller's own model objects, whose release times have been overwritten by the
     * conversion.
     */
    private ArrayList<ProBulletinModel> warrantList = new ArrayList<>();
    private LayoutInflater mInflater;
    private BitmapDisplayConfig config;
    private BitmapUtils bitmapUtils;
    private Context mContext;

    public EnvirQualityAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        config = new BitmapDisplayConfig();
        config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_envroquality));
        config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_envroquality));
    }

    /**
     * Converts the release times to dates. Does not notify the view.
     */
    public void appendData(List<ProBulletinModel> newData) {
        if (null != newData) {
            // Items are added before the loop, but the list holds the same objects, so it still
            // sees the converted times.
            warrantList.addAll(newData);
            for (ProBulletinModel bulletinModel : newData) {
                String time = bulletinModel.getReleaseTime();
                // Items with no release time are left as they are.
                if (null != time) {
                    // The conversion changes the caller's object, so passing the same object again
                    // runs transDate on already converted text.
                    bulletinModel.setReleaseTime(DateUtil.transDate(time));
                }
            }
        }
    }

    /**
     * A null argument leaves the items unchanged. Converts the times as appendData does. Does not
     * notify the view.
     */
    public void updateData(List<ProBulletinModel> newData) {
        if (null != newData) {
            warrantList.clear();
            // Reusing appendData converts each new item's time once per call.
            appendData(newData);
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
            convertView = mInflater.inflate(R.layout.layout_proindex_list_item, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_proindex_pic);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_proindex_time);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_proindex_title);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_proindex_content);
            // 增加阴影效果
            ShadowProperty sp = new ShadowProperty()
                    .setShadowColor(0x77000000)
                    .setShadowRadius(DensityUtil.dip2px(mContext, 4.0F));
            // The shadow is black with alpha 0x77 and a 4 dp radius converted to pixels. It is
            // bound only for newly inflated rows, so each row gets it once.
            ShadowViewHelper.bindShadowHelper(sp, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProBulletinModel bulletinModel = warrantList.get(position);
        // The image is set on every bind, so a recycled row's old picture is replaced.
        bitmapUtils.display(viewHolder.iv, bulletinModel.getImgpath(), config);
        viewHolder.tvTitle.setText(bulletinModel.getCommName());
        viewHolder.tvTime.setText(bulletinModel.getReleaseTime());
        viewHolder.tvContent.setText(bulletinModel.getCommContent());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
    }
}
