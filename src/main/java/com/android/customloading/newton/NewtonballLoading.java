/*
 * A dialog that shows a Newton's-cradle loading animation. Its content view is built in init,
 * which onCreate runs the first time the dialog is shown. Colours are only recorded by their
 * setters and applied during init, so they must be set before the first show. The text setters and
 * show call into the view directly, and dismiss stops the animation before closing the window.
 */
package com.android.customloading.newton;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.android.iss.common.R;

public class NewtonballLoading extends Dialog {

    private Context mContext;
    private String loadingText;
    private NewtonCradleLoadingView newtonCradleLoading;
    /**
     * -1 marks "unset" so init keeps the view's default; opaque white also equals -1, so passing
     * it leaves the default.
     */
    private int loadingBackgroundColor = -1;
    private int loadingBallColor = -1;

    public NewtonballLoading(Context context) {
        super(context, R.style.LoadingDialogTheme);
        this.mContext = context;
    }

    /**
     * message is a string resource id, resolved right away through the context.
     */
    public NewtonballLoading(Context context, int message) {
        super(context, R.style.LoadingDialogTheme);
        this.mContext = context;
        this.loadingText = context.getString(message);
    }

    public NewtonballLoading(Context context, String message) {
        super(context, R.style.LoadingDialogTheme);
        this.mContext = context;
        this.loadingText = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        newtonCradleLoading = new NewtonCradleLoadingView(mContext);
        newtonCradleLoading.setBackgroundColor(Color.TRANSPARENT);
        if (loadingBackgroundColor != -1) {
            newtonCradleLoading
                    .setLoadingBackgroundColor(loadingBackgroundColor);
        }

        if (loadingBallColor != -1) {
            newtonCradleLoading.setLoadingBallColor(loadingBallColor);
        }

        setContentView(newtonCradleLoading);
        if (!TextUtils.isEmpty(loadingText)) {
            newtonCradleLoading.setMessageText(loadingText);
        }

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Sizes the window from the screen: on 1080x1920 pixels, width is 1080*0.8=864 and height
        // is (int)(1920*0.16)=307.
        lp.width = (int) (d.widthPixels * 0.8);
        lp.height = (int) (d.heightPixels * 0.16);

        dialogWindow.setAttributes(lp);

    }

    public void setLoadingBackgroundColor(int colorValue) {
        loadingBackgroundColor = colorValue;
    }

    public void setLoadingBallColor(int colorValue) {
        loadingBallColor = colorValue;
    }

    /**
     * Needs the view from init, so call only after the dialog has been created; empty or null text
     * is ignored.
     */
    public void setLoadingText(String text) {
        if (!TextUtils.isEmpty(text)) {
            newtonCradleLoading.setMessageText(text);
        }
    }

    public void setLoadingText(int stringId) {
        if (stringId != 0) {
            newtonCradleLoading.setMessageText(stringId);
        }
    }

    @Override
    public void show() {
        // super.show creates the dialog on first use, so the view exists before start runs.
        super.show();
        newtonCradleLoading.start();
    }

    @Override
    public void dismiss() {

        // Stops the animation before the window closes; a dialog never shown has no view yet and
        // has nothing to stop.
        if (newtonCradleLoading != null && newtonCradleLoading.isStart()) {
            newtonCradleLoading.stop();
        }
        super.dismiss();
    }
}
