/*
 * Splash-screen image view that decodes drawable resources into bitmaps and uses one as its
 * background and another as its image. When the view is detached, it recycles both bitmaps and
 * clears its drawables, so a view that is attached again needs the setters called again.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public  class SplashBackgroundView extends ImageView {

    public SplashBackgroundView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);

    }

    public SplashBackgroundView(Context context, int bgIds, int ivids) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setSplashBackgroundRes(bgIds);
        setSplashImageView(ivids);

    }




    public void setSplashBackgroundRes(int ids) {
        setBackgroundDrawable(new BitmapDrawable(getResources(),
                getBitmap(ids)));
    }

    public void setSplashImageView(int ids) {
        setImageBitmap(getBitmap(ids));
    }

    /**
     * RGB_565 stores two bytes per pixel, with no alpha channel. A RuntimeException during
     * decoding is swallowed and null is returned, so the setters then receive a null bitmap.
     */
    private Bitmap getBitmap(int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeResource(getResources(), id, opt);
        } catch (RuntimeException re) {

        }
        return bmp;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmaps are recycled before the drawables are cleared from the view.
        clearDrawable(getBackground());
        clearDrawable(getDrawable());

        setImageDrawable(null);
        setBackgroundResource(0);
    }

    private void clearDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap tBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (tBitmap != null && !tBitmap.isRecycled()) {
                tBitmap.recycle();
            }
        }
        // Clearing the callback stops the drawable from keeping a reference to this view.
        if (drawable != null)
            drawable.setCallback(null);
    }


}
