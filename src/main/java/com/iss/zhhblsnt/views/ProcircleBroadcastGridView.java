/*
 * Shows a list of attachments in a grid and opens a viewer for the one that is tapped. The view
 * inflates its layout, finds the ScrollGridView in it and binds a CircleDirectBoradcastGvAdapter
 * to it. Callers pass attachments through setGridViewData, which hands the same list to the
 * adapter and to the click handler. Tapping an image starts ImagePagerActivity with one server URL
 * per attachment and the tapped index. Tapping a video starts VideoActivity with that item's
 * download URL and model. Any other type does nothing.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.common.utils.FileUtils;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.VideoActivity;
import com.iss.zhhblsnt.activity.procycle.ImagePagerActivity;
import com.iss.zhhblsnt.adpater.CircleDirectBoradcastGvAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.tools.BaseHelper;

import java.util.ArrayList;
import java.util.List;
import com.iss.zhhblsnt.common.application.Const;

public class ProcircleBroadcastGridView extends LinearLayout {
    private CircleDirectBoradcastGvAdapter mGridViewAdapter;
    private ScrollGridView gridView;

    private String filePath;
    private List<AttachModel> models;
    private Context mContext;

    public ProcircleBroadcastGridView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ProcircleBroadcastGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProcircleBroadcastGridView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The layout must be inflated first, because the grid only exists inside it and initGridView
     * needs gridView to be non-null.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_procircle_broadcast_gridview, this);

        gridView = (ScrollGridView) findViewById(R.id.broadcast_gridview);
        initGridView();
    }


    public void initGridView() {
        filePath = ZHHBLSNTApplication.getBasePath();
        // Starts with an empty list, so a tap that comes before setGridViewData fails the size
        // check instead of reaching a missing list.
        models = new ArrayList<>();
        int[] screenSize = BaseHelper.getInstance().getScreenSize(mContext);
        // The adapter receives the first element of the screen size array together with the grid
        // itself.
        mGridViewAdapter = new CircleDirectBoradcastGvAdapter(mContext,
                screenSize[0], gridView);
        gridView.setAdapter(mGridViewAdapter);
        setMyListener();
    }

    /**
     * The list reference is stored as given, not copied, so the click handler reads the same list
     * the adapter shows.
     */
    public void setGridViewData(List<AttachModel> models) {
        this.models = models;
        mGridViewAdapter.setFiles(models);
    }


    protected void setMyListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Ignores taps on cells past the end of the list, which guards against the adapter
                // showing more cells than there are attachments.
                if (position < models.size()) {
                    AttachModel attachModel = models.get(position);
                    String suffix = attachModel.getAttSuffix();
                    String type = FileUtils.checkAttachType(suffix);

                    if (FileUtils.FileType.IMAGE.getType().equals(type)) {
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        // A URL is built for every attachment, whatever its type, and image_index
                        // is the grid position. For example, with three attachments and a tap at
                        // position 1, the pager gets three URLs and opens at the second.
                        String[] imageUrls = new String[models.size()];
                        for (int i = 0; i < models.size(); i++) {
                            imageUrls[i] = Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + models.get(i).getId();
                        }
                        intent.putExtra("image_urls", imageUrls);
                        intent.putExtra("image_index", position);
                        mContext.startActivity(intent);

                    } else if (FileUtils.FileType.VIDEO.getType().equals(type)) {
                        // The video branch reads its item from the adapter, not from models, and
                        // casts it to AttachModel.
                        AttachModel model = (AttachModel) mGridViewAdapter.getItem(position);
                        Intent intent = new Intent(mContext, VideoActivity.class);
                        intent.putExtra("video_url", model.getSetUpDownloadUrl());
                        intent.putExtra("model", model);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

}
