/*
 * Backs a grid of report attachments shown as thumbnails through xUtils BitmapUtils, with a cover
 * overlay on the selected cell. In add mode the grid has one extra cell after the attachments that
 * shows an add icon; otherwise it shows only the attachments. setFiles fills each model's image
 * and download URLs before storing the list, and getView reads those URLs along with
 * selectedIndex. Callers set the selection and then refresh the grid themselves.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;
import com.iss.zhhblsnt.common.application.Const;

public class AttachGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private BitmapUtils bitmapUtils;

    private BitmapDisplayConfig config;

    private List<AttachModel> models = new ArrayList<AttachModel>();

    /**
     * Chosen once at construction. It decides both where setFiles takes the URLs from and whether
     * getCount adds the trailing add cell.
     */
    private boolean addOperate;

    /**
     * Starts at 0, so the first attachment carries the cover before any selection is made;
     * setSelectedIndex does not refresh the grid.
     */
    private int selectedIndex = 0;

    /**
     * @param mContext
     * @param isAdd    是否为新建上传操作
     */
    public AttachGridViewAdapter(Context mContext, boolean isAdd) {
        this.addOperate = isAdd;
        inflater = LayoutInflater.from(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        config = new BitmapDisplayConfig();
        config.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.default_report));
        config.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.default_report));
    }

    public List<AttachModel> getFiles() {
        return models;
    }

    /**
     * In add mode the URLs come from each model's own file and thumbnail paths. Otherwise both
     * URLs point to the server's attachment-file endpoint for the model's id, so preview and
     * download fetch the same full file. Models are changed in place and the list is kept by
     * reference.
     */
    public void setFiles(List<AttachModel> files) {
        if (addOperate) {
            for (AttachModel model : files) {
                model.setSetUpDownloadUrl(model.getAttPath());
                model.setSetUpImageUrl(model.getThumbnailParh());
            }
        } else {
            for (AttachModel model : files) {
                model.setSetUpDownloadUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + model.getId());
                model.setSetUpImageUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + model.getId());
            }
        }
        this.models = files;
        notifyDataSetChanged();
    }


    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }


    @Override
    public int getCount() {
        // Example: three attachments in add mode give four cells, and the last one is the add
        // button, which has no model behind it.
        if (addOperate) {
            return models.size() + 1;
        } else {
            return models.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderImage viewHolderImage;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_img, null);
            viewHolderImage = new ViewHolderImage();
            viewHolderImage.image = (ImageView) convertView.findViewById(R.id.report_item_image);
            viewHolderImage.coverImage = (ImageView) convertView.findViewById(R.id.report_item_coverimage);

            convertView.setTag(viewHolderImage);
        } else {
            viewHolderImage = (ViewHolderImage) convertView.getTag();
        }

        // A position past the end of models can only be the trailing add cell.
        if (models.size() > position) {
            AttachModel attachModel = models.get(position);
            bitmapUtils.display(viewHolderImage.image, attachModel.getSetUpImageUrl(), config);

            if (selectedIndex == position) {
                viewHolderImage.coverImage.setVisibility(View.VISIBLE);
            } else {
                viewHolderImage.coverImage.setVisibility(View.GONE);
            }

        } else {//现实添加按钮

            viewHolderImage.image.setImageResource(R.drawable.icon_add_report);
            // The cover is hidden here because a recycled view may still carry the overlay from a
            // cell that was selected earlier.
            viewHolderImage.coverImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    final class ViewHolderImage {
        ImageView image;
        ImageView coverImage;
    }


}
