/*
 * Lays out a post's attachments in a scroll grid view. A single attachment gets one wide cell, and
 * more than one gets two columns of smaller cells. setFiles fills each model's preview and
 * download URLs by file type. getView then picks an image or a video cell layout from the type
 * derived from the suffix, and sizes the cell from the screen width given to the constructor.
 * getView inflates a fresh cell on every call instead of reusing convertView, and it sets the
 * column count on the grid view it was given, which ties the adapter to that grid.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.FileUtils;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.views.ScrollGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;
import com.iss.zhhblsnt.common.application.Const;

public class CircleDirectBoradcastGvAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private BitmapUtils bitmapUtils;

    private BitmapDisplayConfig config;

    private List<AttachModel> models = new ArrayList<AttachModel>();

    /**
     * Cell sizes in pixels, worked out once from the screen width in the constructor.
     */
    private int screenWidth1;
    private int screenWidth2;
    private int screenHeight;

    /**
     * The value -1 matches no position, so getSelectedIndex reports no selection until
     * setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    /**
     * Passed in so that getView can switch the grid to two columns when more than one attachment
     * is shown.
     */
    private ScrollGridView gridview;
    private int screenWidth;


    public CircleDirectBoradcastGvAdapter(Context mContext, int screenWidth, ScrollGridView gridview) {

        inflater = LayoutInflater.from(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        this.screenWidth = screenWidth;
        this.gridview = gridview;
        config = new BitmapDisplayConfig();
        config.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.default_procircle));
        config.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.default_procircle));

        // Example with screenWidth 1080: screenWidth1 is 1070, the width of a single cell.
        // screenWidth2 is 1080 / 2 - 10 = 530, the width of each of two columns. screenHeight is
        // 530 / 3 * 2 = 352, because integer division drops the remainder first (176 * 2), which
        // gives a cell of roughly 3:2.
        screenWidth1 = screenWidth - 10;
        screenWidth2 = screenWidth / 2 - 10;
        screenHeight = screenWidth2 / 3 * 2;
    }

    public List<AttachModel> getFiles() {
        return models;
    }

    /**
     * Images use the full file as both preview and download. Other types preview from the
     * thumbnail endpoint and download the full file. Models are changed in place and the list is
     * kept by reference. A null list shows no files.
     */
    public void setFiles(List<AttachModel> files) {
        if(files != null) {
            for (AttachModel attachModel : files) {
                if (FileUtils.FileType.IMAGE.getType().equals(FileUtils.checkAttachType(attachModel.getAttSuffix()))) {
                    attachModel.setSetUpImageUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + attachModel.getId());
                    attachModel.setSetUpDownloadUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + attachModel.getId());
                } else {
                    attachModel.setSetUpImageUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachThumbnail/" + attachModel.getId());
                    attachModel.setSetUpDownloadUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + attachModel.getId());
                }
            }
        }

        this.models = files != null ? files : new ArrayList<AttachModel>();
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
        return models.size();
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
        ViewHolderVideo viewHolderVideo;

        // Any exception while building a cell is printed and swallowed, and getView returns
        // whatever convertView holds at that point.
        try {

            if (models.size() > position) {
                AttachModel attachModel = models.get(position);

                String sufFix = attachModel.getAttSuffix();
                // The type comes from the file suffix through FileUtils.checkAttachType and is
                // compared with the IMAGE and VIDEO type strings. Any other type matches neither
                // branch, and convertView is returned as it was passed in.
                String type = FileUtils.checkAttachType(sufFix);


                // The column count depends on the whole list, not on this row. Two or more
                // attachments give a two-column grid of screenWidth2-wide cells, while a single
                // attachment keeps the grid's current column setting and gets one wide cell.
                if (models.size() > 1) {
                    gridview.setNumColumns(2);

                    if (FileUtils.FileType.IMAGE.getType().equals(type)) {
                        convertView = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_img, null);
                        viewHolderImage = new ViewHolderImage();
                        viewHolderImage.image = (ImageView) convertView.findViewById(R.id.report_item_image);
                        // In two-column mode an image cell is screenWidth2 by screenHeight, about
                        // 3:2.
                        viewHolderImage.image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth2, screenHeight));
                        bitmapUtils.display(viewHolderImage.image, attachModel.getSetUpImageUrl(), config);

                    } else if (FileUtils.FileType.VIDEO.getType().equals(type)) {
                        convertView = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_video, null);
                        viewHolderVideo = new ViewHolderVideo();
                        viewHolderVideo.image = (ImageView) convertView.findViewById(R.id.report_item_video_image);
                        viewHolderVideo.iconTV = (IconFontTextView) convertView.findViewById(R.id.report_item_video_play);
                        // The play icon is centered in a screenWidth2 square, so it sits over the
                        // thumbnail whatever the thumbnail's height.
                        viewHolderVideo.iconTV.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth2, screenWidth2));
                        viewHolderVideo.iconTV.setGravity(Gravity.CENTER);
                        viewHolderVideo.image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth2, screenHeight));
                        viewHolderVideo.timeTv = (TextView) convertView.findViewById(R.id.report_item_video_time);
                        bitmapUtils.display(viewHolderVideo.image, attachModel.getSetUpImageUrl(), config);

                        // The duration text is hidden in every video cell.
                        viewHolderVideo.timeTv.setVisibility(View.GONE);
                    }

                } else {

                    if (FileUtils.FileType.IMAGE.getType().equals(type)) {
                        convertView = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_img, null);
                        viewHolderImage = new ViewHolderImage();
                        viewHolderImage.image = (ImageView) convertView.findViewById(R.id.report_item_image);
                        // FIT_XY stretches the preview to fill the cell, which is screenWidth1
                        // wide and half that tall, a 2:1 box.
                        viewHolderImage.image.setScaleType(ImageView.ScaleType.FIT_XY);
                        viewHolderImage.image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth1, (screenWidth1 / 2)));
                        bitmapUtils.display(viewHolderImage.image, attachModel.getSetUpImageUrl(), config);

                    } else if (FileUtils.FileType.VIDEO.getType().equals(type)) {
                        convertView = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_video, null);
                        viewHolderVideo = new ViewHolderVideo();
                        viewHolderVideo.image = (ImageView) convertView.findViewById(R.id.report_item_video_image);
                        // Uses the same full-width 2:1 box as a single image. The play icon is not
                        // sized in this branch, so it keeps the layout it was inflated with.
                        viewHolderVideo.image.setScaleType(ImageView.ScaleType.FIT_XY);
                        viewHolderVideo.image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth1, (screenWidth1 / 2)));
                        viewHolderVideo.timeTv = (TextView) convertView.findViewById(R.id.report_item_video_time);

                        bitmapUtils.display(viewHolderVideo.image, attachModel.getSetUpImageUrl(), config);
                        viewHolderVideo.timeTv.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    final class ViewHolderImage {
        ImageView image;
    }

    final class ViewHolderVideo {
        ImageView image;
        IconFontTextView iconTV;
        TextView timeTv;
    }

}
