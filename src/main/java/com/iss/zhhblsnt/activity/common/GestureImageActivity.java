/*
 * Displays a single image full screen: an Android resource, a local path or a remote URL, passed
 * in through Intent extras. initView puts the layout into the base container and swaps the base
 * title bar for a transparent one whose back button closes the screen. initData sizes the image
 * view from the screen size and the "show_type" extra, then loads the first source present. A
 * loading state is opened with onLoading and closed with onLoadingCompleted on every branch that
 * displays something.
 */
package com.iss.zhhblsnt.activity.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.TitleBarView;
import com.iss.zhhblsnt.models.air.OlAirRealScene;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class GestureImageActivity extends BaseActivity {

    private Context mContext = GestureImageActivity.this;
    private RelativeLayout outLayout;
    private int resid;
    private String url;
    private String path;
    private String showType;
    private ImageView mImageView;
    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig config;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before the window's content is set, so the no-title and
        // full-screen requests come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNetStateChanged(boolean isOn) {

    }

    /**
     * Inflates the image layout into the base content area at full size. It hides the base title
     * bar in favour of the layout's own bar, which only shows its left button.
     */
    @Override
    protected void initView() {
        outLayout = (RelativeLayout) mInflater.inflate(
                R.layout.activity_gesture_image, null);
        mainContentLayout.addView(outLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        baseTitleBar.setVisibility(View.GONE);
        TitleBarView titleBarView = (TitleBarView) outLayout.findViewById(R.id.imageview_title_bar);
        titleBarView.setCommonTitle(View.VISIBLE, View.GONE, View.GONE);
        // Alpha 0 makes the bar fully transparent, so the image shows through behind it.
        titleBarView.setTitleBackgroundColor(Color.argb(0, 0, 0, 0));
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageView = (ImageView) outLayout.findViewById(R.id.gesture_imageview);

    }

    @Override
    protected void setUpView() {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void initData() {
        // Only one source is used, even when several extras are set; the precedence is resid, then
        // path, then url.
        url = getIntent().getStringExtra("image_url");
        path = getIntent().getStringExtra("image_path");
        // 0 is the default and means no resource id was passed.
        resid = getIntent().getIntExtra("image_resid", 0);
        showType = getIntent().getStringExtra("show_type");
        int[] size = BaseHelper.getInstance().getScreenSize(mContext);
        final RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mImageView
                .getLayoutParams();
        // "half" gives a square as wide as the screen; anything else, including a missing extra,
        // fills the screen. On a 1080×1920 screen, "half" gives 1080×1080 and the other case gives
        // 1080×1920, with size[0] taken as width and size[1] as height.
        if("half".equals(showType)) {
            imgParams.width = size[0];
            imgParams.height = size[0];
        }else {
            imgParams.width = size[0];
            imgParams.height = size[1];
        }
        // The layout params were changed in place, so a new layout pass is requested to apply the
        // new size.
        mImageView.requestLayout();
        bitmapUtils = new BitmapUtils(mContext);
        // With no loading or failure drawable, nothing is shown while the URL loads or after it
        // fails; this config is used only in the URL branch.
        config = new BitmapDisplayConfig();
        config.setLoadingDrawable(null);
        config.setLoadFailedDrawable(null);

        onLoading("");
        if (resid != 0) {
            // The resource is set as the view background rather than its image, so it is stretched
            // to the view bounds.
            mImageView.setBackgroundResource(resid);
            onLoadingCompleted();
        } else if (!TextUtils.isEmpty(path)) {
            // Completion is signalled right after display is called, without waiting for a
            // callback.
            bitmapUtils.display(mImageView, path);
            onLoadingCompleted();
        } else if (!TextUtils.isEmpty(url)) {
            bitmapUtils.display(mImageView, url, config,
                    new BitmapLoadCallBack<View>() {
                        // Because a custom callback is supplied, the callback sets the bitmap on
                        // the view itself.
                        @Override
                        public void onLoadCompleted(View view, String url,
                                                    Bitmap bitmap, BitmapDisplayConfig displayConfig,
                                                    BitmapLoadFrom from) {
                            onLoadingCompleted();
                            mImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(View view, String imageUrl,
                                                 Drawable drawable) {
                            // On failure, a short toast reports it and the loading state is still
                            // closed, so the screen stays open with an empty view.
                            ToastUtil.showShortToast(mContext,
                                    R.string.common_image_loadfaild);
                            onLoadingCompleted();
                        }
                    });
        }
    }

    protected void setUpData(List<OlAirRealScene> airRealScenes) {

    }

    /**
     * 0 requests portrait; any other value requests landscape.
     */
    private void setScreenOrition(int ori) {
        if (ori == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

}
