/*
 * Collects a user name, password and avatar picture. The avatar lives in one PNG file made in
 * onCreate under the app's external avatar directory: the camera writes into it, the crop step
 * writes its result back into it, and SaveImageTask rounds its corners off the main thread before
 * showing it. onActivityResult drives the image steps by request code, turning a camera or gallery
 * result into a crop request and a crop result into the save task. The name and password are
 * checked as non-empty before being handed to userRegist.
 */
package com.iss.zhhblsnt.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.common.utils.BitmapUtil;
import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.views.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class LoginRegistPhotoActivity extends BaseActivity {
    private RelativeLayout myLayout;
    private Context mContext = this;

    private CircleImageView headAvatar;

    private EditText userNameET;
    private EditText passwordET;
    private RelativeLayout photoLayout;
    private Button mProcessButton;
    /**
     * The one target for the camera photo, the crop output and the rounded avatar; its name is the
     * creation time in milliseconds plus .png.
     */
    private File newIconFile;
    private boolean isFlag = false;
    private String mUserName;
    private String mPassword;

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created empty up front so the file exists before the camera or cropper writes to it; a
        // failed create is only logged.
        String fileName = getExternalFilesDir("avatar").getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".png";
        newIconFile = new File(fileName);
        if (!newIconFile.getParentFile().exists()) {
            newIconFile.getParentFile().mkdirs();
        }
        try {
            newIconFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNetStateChanged(boolean isOn) {
    }

    @Override
    protected void initView() {
        // Hides the shared title bar and fills BaseActivity's content area with the form.
        baseTitleBar.setVisibility(View.GONE);

        myLayout = (RelativeLayout)mInflater.inflate(R.layout.activity_login_registphoto, null);
        mainContentLayout.addView(myLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        headAvatar = (CircleImageView)myLayout.findViewById(R.id.login_regist_user_info_image);

        userNameET = (EditText)myLayout.findViewById(R.id.regist_username);
        passwordET = (EditText)myLayout.findViewById(R.id.regist_password);

        photoLayout = (RelativeLayout)myLayout.findViewById(R.id.login_pick_user_info_photo_layout);
        mProcessButton = (Button)myLayout.findViewById(R.id.login_user_info_enter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setUpView() {
        baseTitleBar.setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        mProcessButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, and each empty case shows the same toast; the button is
                // disabled and the values kept for onBackPressed before userRegist runs.
                String loginName = userNameET.getText().toString().trim();
                String password = passwordET.getText().toString().trim();

                if (TextUtils.isEmpty(loginName)) {
                    ToastUtil.showShortToast(mContext, R.string.login_userinfo_null);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShortToast(mContext, R.string.login_userinfo_null);
                    return;
                }

                mProcessButton.setEnabled(false);

                mUserName = loginName;
                mPassword = password;

                // 检测用户
                userRegist(loginName, password);
            }
        });
    }

    protected void userRegist(String loginName, String password) {
    }

    private void showPhotoDialog() {
        // The custom layout is set on the dialog's window after show(); each choice starts its
        // picker and then cancels the dialog.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_user_info_alert_dialog);
        TextView tv_paizhao = (TextView)window.findViewById(R.id.user_info_takepicture);
        tv_paizhao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full photo into newIconFile rather than
                // return it in the intent, so the result handler reads the file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newIconFile));
                startActivityForResult(takePictureIntent, PHOTO_REQUEST_TAKEPHOTO);
                dlg.cancel();
            }
        });
        TextView tv_xiangce = (TextView)window.findViewById(R.id.user_info_album);
        tv_xiangce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image's uri comes back as the result intent's data, which becomes the
                // crop input.
                Intent innerIntent = new Intent("android.intent.action.PICK", null);
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(innerIntent, PHOTO_REQUEST_GALLERY);
                dlg.cancel();
            }
        });
    }

    /**
     * return-data=true，返回的是bitmap类型，返回的数据量有限，适合作为头像什么的手机上传，非常小，如果上传大图，容易出现Binder
     * failure这样的警告和崩溃
     * 
     * return-data=false，需要配合uri才能返回比较大的数据，裁剪结果保存到output指定的文件中
     * 
     * @param uri
     * @param outputSize 裁剪输出尺寸
     */
    private void startPhotoZoom(Uri uri, int outputSize) {
        // Square crop: aspect 1:1 with outputX and outputY both outputSize, so 180 gives a 180 by
        // 180 PNG; the output goes to newIconFile, so a gallery image also ends up in the app's
        // own file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(newIconFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results such as a cancelled pick are dropped, and super is called only for OK
        // results.
        boolean rotaFlag = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // 先旋转图片，再裁剪
                    if (BitmapUtil.readPictureDegree(newIconFile.getAbsolutePath()) == 90) {
                        rotaFlag = true;
                    }

                    if (rotaFlag) {
                        onLoading();
                        // Decoding, rotating and saving the full photo run on a worker thread
                        // under a loading indicator; the rotated image overwrites newIconFile
                        // before the crop is requested, so the cropper reads the rotated copy.
                        new Thread() {
                            public void run() {
                                WeakReference<Bitmap> weakBitmap = new WeakReference<Bitmap>(
                                        BitmapUtil.rotaingImage(90, BitmapFactory
                                                .decodeFile(newIconFile.getAbsolutePath())));
                                BitmapUtil.saveImage(weakBitmap.get(),
                                        newIconFile.getAbsolutePath(), false);
                                startPhotoZoom(Uri.fromFile(newIconFile), 180);

                                // The indicator is hidden through runOnUiThread because it is a
                                // view change made from the worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadingCompleted();
                                    }
                                });

                            };
                        }.start();
                    } else {
                        // Camera photos are cropped to 180 pixels a side; gallery images, in the
                        // next case, are cropped to 360.
                        startPhotoZoom(Uri.fromFile(newIconFile), 180);
                    }
                    break;
                case PHOTO_REQUEST_GALLERY:
                    // A null intent carries no uri, so no crop starts.
                    if (data != null)
                        startPhotoZoom(data.getData(), 360);
                    break;
                case PHOTO_REQUEST_CUT:
                    // The cropper wrote into newIconFile, so the task reads and rewrites that same
                    // path.
                    final String newFilePath = newIconFile.getAbsolutePath();
                    SaveImageTask saveImageTask = new SaveImageTask(newFilePath);
                    saveImageTask.execute();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 图片保存异步任务
     * 
     */
    private class SaveImageTask extends AsyncTask<Void, Void, String> {
        /**
         * Path of the file to round; it is replaced by an empty string when the save fails.
         */
        private String avatarPath;

        public SaveImageTask(String imageName) {
            avatarPath = imageName;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Decodes the cropped file, rounds its corners with a radius of 6 and saves over the
            // same path. A failed save returns an empty path, for which new File("").exists() is
            // false, so the avatar is left unchanged.
            WeakReference<Bitmap> weakBitmap = new WeakReference<Bitmap>(
                    BitmapFactory.decodeFile(avatarPath));

            // 圆角范围
            int roundPx = 6;
            WeakReference<Bitmap> weakBitmap1 = new WeakReference<Bitmap>(
                    BitmapUtil.toRoundCorner(weakBitmap.get(), roundPx));
            if (!BitmapUtil.saveImage(weakBitmap1.get(), avatarPath, true)) {
                avatarPath = "";
            }
            weakBitmap1.clear();
            return avatarPath;
        }

        @Override
        protected void onPostExecute(final String newName) {
            // Runs on the UI thread after the background work, so it may set the image view
            // directly.
            File file = new File(newName);
            if (file != null & file.exists()) {
                // Every crop rewrites the same file: clearing the uri first makes the view reload it.
                headAvatar.setImageURI(null);
                headAvatar.setImageURI(Uri.fromFile(file));
            }
            super.onPostExecute(newName);
        }
    }

    /**
     * 上传文件功能
     */
    private void uploadUserAvatar(String imagePath) {
        onLoading();
    }

    @Override
    public void onBackPressed() {
        // Returns the last name and password that passed the empty checks, or null for both if the
        // button was never used successfully.
        Intent intent = new Intent();
        intent.putExtra("user_name", mUserName);
        intent.putExtra("pass_word", mPassword);
        if (isFlag) {
            setResult(18, intent);
        } else {
            setResult(17, intent);
        }
        // The result is set before the default handling finishes the screen, which sends it.
        super.onBackPressed();
    }
}
