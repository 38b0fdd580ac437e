/*
 * Shows the signed-in user's profile and lets the user change nickname, sex and avatar, or log
 * out. initData loads the current User from BaseHelper and fills the views. The right title button
 * toggles the isSave edit mode, and a second press posts nickname and sex through SysUserHelper;
 * on success it rewrites the locally stored User. An avatar change runs as a chain of activity
 * results: createImagePath fixes the target file, the picker popup starts the gallery or camera,
 * startPhotoZoom crops into that same file, and the crop result may rotate the file before
 * uploading it. Three bottom popups share one layout and relabel its rows for photo source, sex
 * choice and logout.
 */
package com.iss.zhhblsnt.activity.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.BitmapUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.DBHelper;
import com.iss.zhhblsnt.tools.SysUserHelper;
import com.iss.zhhblsnt.views.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Description: 侧滑_修改用户信息
 */
public class UserInformationAcivity extends BaseActivity {
    private static final String TAG = "PersonInformationAcivity";
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Public so other screens can reuse it; a RESULT_OK reply under this code with non-null data
     * switches the label to authenticated.
     */
    public static final int AUTH_REQUEST_CODE = 4;

    private TextView tvSex, tvAuthentication, tvIntegral, tvCreditIntegral;
    private EditText etNickName;
    private Context mContext;
    private ImageView imgV;
    private LinearLayout layout;
    private LinearLayout exitLayout;
    private RelativeLayout authenticationRL;
    private RelativeLayout photoLayout;
    private CircleImageView headImg;
    /**
     * The single avatar file, set by createImagePath. The camera writes into it, the crop writes
     * its output back into it, and its path is what gets uploaded.
     */
    private File newIconFile;
    private String iconPath;
    /**
     * Edit-mode flag: false while the nickname is read-only, true after the right title button is
     * pressed once. A successful save sets it back to false.
     */
    private boolean isSave;
    private User user;
    private String nickNameStr;
    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig config;
    /**
     * Set by the camera path and cleared by the gallery path; the crop result reads it to decide
     * whether to rotate the saved file by 90 degrees.
     */
    private boolean rotaFlag;
    private boolean isRealName;
    private boolean updateAvatar;

    /** 重写基类中的方法 */
    @Override
    protected void initView() {
        mContext = this;
        // Inflated without a parent and added to the base class container; it is also the anchor
        // view for every popup here.
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_slidingmenu_person_information, null);
        mainContentLayout.addView(layout);

        // 设置标题栏
        baseTitleBar.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        baseTitleBar.setTitleText(R.string.slidingmenu_personal_information);
        baseTitleBar.setRightIconFontText(R.string.icon_my_edit);

        headImg = (CircleImageView) layout.findViewById(R.id.person_head_portrait);
        etNickName = (EditText) layout.findViewById(R.id.person_nickname);

        tvSex = (TextView) layout.findViewById(R.id.person_sex);
        tvAuthentication = (TextView) layout.findViewById(R.id.person_authentication);
        authenticationRL = (RelativeLayout) layout.findViewById(R.id.person_authentication_rl);
        exitLayout = (LinearLayout) layout.findViewById(R.id.layout_exit_login);
        tvIntegral = (TextView) layout.findViewById(R.id.person_integral);
        tvCreditIntegral = (TextView) layout.findViewById(R.id.person_credit_integral);
        imgV = (ImageView) layout.findViewById(R.id.img_v);
        photoLayout = (RelativeLayout) layout.findViewById(R.id.photo_layout);
        nickNameStr = etNickName.getText().toString();

    }

    @Override
    protected void initData() {
        bitmapUtils = new BitmapUtils(this);
        config = new BitmapDisplayConfig();
        // Both the loading and the failure placeholder use the default male face, so an empty or
        // unreachable photo URL still shows an image.
        config.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_default_face_male));
        config.setLoadFailedDrawable(getResources().getDrawable(R.drawable.icon_default_face_male));

        user = BaseHelper.getInstance().getCurrentUser(this);
        if (user != null) {
            etNickName.setText(user.getNickname());
            String sex = user.getSex();
            tvSex.setText(sex);
            // Sex may be stored as a code (0 or 1, as sent by saveUserInformation) or as the
            // display text, because a successful save writes the label text back into the User.
            // For example "1" and "女" both show 女, any other non-empty value shows 未知, and an
            // empty value is shown as is.
            if (!TextUtils.isEmpty(sex)){
                if (sex.equals("0")) {
                    tvSex.setText("男");
                } else if (sex.equals("1")) {
                    tvSex.setText("女");
                } else if (sex.equals("女")) {
                    tvSex.setText("女");
                } else if (sex.equals("男")) {
                    tvSex.setText("男");
                } else {
                    tvSex.setText("未知");
                }
            }



            // The avatar is set through BaseHelper first, then bitmapUtils loads user.getPhoto()
            // into the same view, showing the default face until that load finishes or fails.
            BaseHelper.getInstance().setAvatar(this, headImg);
            bitmapUtils.display(headImg, user.getPhoto(), config);

            String idCard = user.getIdCard();
            // Any non-empty ID card number counts as verified: the badge is shown and the label
            // reads authenticated.
            if (!TextUtils.isEmpty(idCard)){
                imgV.setVisibility(View.VISIBLE);
                tvAuthentication.setText(R.string.slidingmenu_authenticated);
            }else {
                imgV.setVisibility(View.GONE);
                tvAuthentication.setText(R.string.slidingmenu_not_authentication);
            }
        }
    }

    // 按下手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result 19 marks an ordinary return, the same code the title back button sets; logout
        // sets 18 instead. The base class still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            setResult(19, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setUpView() {
        setLisener();
    }

    private void setLisener() {
        // 重新给点击事件
        etNickName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isSave) {
                    etNickName.setFocusable(false);
                    etNickName.setCursorVisible(false);
                }
            }
        });

        // 退出
        exitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ExitPopupWindows(mContext, layout);

            }
        });

        // 监听文本框变化
        etNickName.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nickNameStr.equals(etNickName.getText().toString());
            }
        });

        baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same button first enters edit mode and saves on the next press. If the save
                // fails or there is no network, isSave stays true and the next press tries again.
                if (isSave) {
                    saveUserInformation();
                } else {
                    // 标题栏中编辑时
                    baseTitleBar.setRightIconFontText(R.string.icon_my_save);
                    // Cursor, focus and touch focus are all turned on here; the successful save
                    // path turns each of them off again.
                    etNickName.setCursorVisible(true);
                    etNickName.setFocusable(true);
                    etNickName.setFocusableInTouchMode(true);
                    etNickName.requestFocus();
                    isSave = true;
                }
            }
        });

        // Sets the same result code as the back key, then closes the screen.
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainActivity.class);
                setResult(19, intent);
                finish();

            }
        });
    }

    public void onClick(View v) {
        // Dispatches clicks on the profile rows by view id.
        switch (v.getId()) {
        case R.id.photo_layout:
        case R.id.person_head_portrait:
            // createImagePath has to run before the picker popup opens, because the camera branch
            // passes newIconFile as its output target.
            createImagePath();
            new PicPopupWindows(mContext, layout);
            break;
        case R.id.person_nickname:// 修改昵称
            etNickName.requestFocus();
            etNickName.setCursorVisible(true);
            String nickName = etNickName.getText().toString();
            etNickName.setSelection(nickName.length());
            break;
        case R.id.layout_sex:
            // The sex chooser opens only in edit mode, so the value can only change when a save
            // can follow.
            if (isSave) {
                new PopupWindows(this, layout);
            }
            break;
        case R.id.person_authentication_rl:// 身份认证
            // Request code 11 is passed to the helper that opens the identity check page.
            BaseHelper.getInstance().gotoAuthenticatPage(this, layout, 11);
            break;
        case R.id.layout_bind_account:// 绑定第三方
            Intent bindIntent = new Intent(mContext, BindAccountActivity.class);
            startActivity(bindIntent);
            break;
        case R.id.layout_reset_password:// 重置密码
            Intent resetIntent = new Intent(mContext, ResetPasswordActivity.class);
            startActivity(resetIntent);
            break;

        default:
            break;
        }
    }

    /**
     * Bottom sheet for choosing the avatar source. It reuses the sex chooser layout and relabels
     * its first row as pick picture and its second as take photo.
     */
    class PicPopupWindows extends PopupWindow implements View.OnClickListener {
        private TextView picture;
        private TextView takePhoto;
        private TextView cancel;
        private Intent videoIntent;
        private Intent photoIntent;

        public PicPopupWindows(Context mContext, View parent) {
            super(mContext);
            View view = View.inflate(mContext, R.layout.layout_slidingmenu_popupwindows_sex, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_enter));
            picture = (TextView) view.findViewById(R.id.pop_male);
            takePhoto = (TextView) view.findViewById(R.id.pop_female);
            cancel = (TextView) view.findViewById(R.id.pop_cancel_sex);

            picture.setText(R.string.bodyguard_picture);
            takePhoto.setText(R.string.bodyguard_takephoto);

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            // 设置动画效果
            this.setAnimationStyle(R.style.popuwindowstyle);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            // The popup shows at the bottom of the parent as soon as it is built, so a caller only
            // needs to construct it.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            setListener();
        }

        private void setListener() {
            picture.setOnClickListener(this);
            takePhoto.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.pop_male:// 选择照片
                Intent picIntent = new Intent(Intent.ACTION_PICK, null);
                // Picks any image from external media; the chosen Uri comes back in the result
                // data and goes straight to cropping.
                picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(picIntent, PHOTO_REQUEST_GALLERY);
                dismiss();
                break;
            case R.id.pop_female:// 拍照
                // 调用系统的拍照功能
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo into newIconFile instead of returning a
                // thumbnail, so the result handler reads the file rather than the intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newIconFile));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                dismiss();
                break;
            case R.id.pop_cancel_sex:
                dismiss();
                break;
            default:
                break;
            }

        }
    }

    private void createImagePath() {
        // Builds <external files>/avatar/<current user name>.png; for example, user name "abc"
        // gives .../avatar/abc.png. Each call uses the same name, so a new avatar overwrites the
        // previous file.
        String iconPath = getExternalFilesDir("avatar").getAbsolutePath() + File.separator
                + BaseHelper.getInstance().getCurrentUserName(this) + ".png";
        newIconFile = new File(iconPath);
        // Missing parent directories and an empty file are created up front. An IOException is
        // only printed, so newIconFile can then point at a file that does not exist.
        if (!newIconFile.exists()) {
            if (!newIconFile.getParentFile().exists()) {
                newIconFile.getParentFile().mkdirs();
            }

            try {
                newIconFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void startPhotoZoom(Uri uri, int size, boolean rotaFlag) {
        // Asks a crop activity for a square (aspect 1:1) image of size by size pixels. The camera
        // path passes 180 and the gallery path passes 360.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的
        // Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // return-data false together with EXTRA_OUTPUT makes the crop write its PNG into
        // newIconFile instead of returning the bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newIconFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled camera, gallery or crop step ends the chain with
        // no change, and the super call is skipped too.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                // Only an EXIF rotation of exactly 90 sets the flag; 0, 180 and 270 leave the
                // cropped image unrotated.
                rotaFlag = BitmapUtil.readPictureDegree(newIconFile.getAbsolutePath()) == 90 ? true : false;

                startPhotoZoom(Uri.fromFile(newIconFile), 180, rotaFlag);
                break;

            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                // 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
                if (data != null) {
                    // Cleared here so a flag left over from an earlier camera attempt cannot
                    // rotate a gallery image.
                    rotaFlag = false;
                    startPhotoZoom(data.getData(), 360, false);
                }
                break;

            case PHOTO_REQUEST_CUT:// 返回的结果

                Log.i("tag", "-----rotaFlag------" + rotaFlag);
                if (rotaFlag) {
                    // Rotation runs here, before the avatar is shown and uploaded: the cropped file
                    // is decoded, turned 90 degrees and written back to the same path.
                    new Thread() {
                        @Override
                        public void run() {
                            // run() is called directly rather than start(), so the decode, rotate
                            // and save all finish on this thread before iconPath is read below.
                            WeakReference<Bitmap> weakBitmap = new WeakReference<Bitmap>(BitmapUtil.rotaingImage(90,
                                    BitmapFactory.decodeFile(newIconFile.getAbsolutePath())));
                            BitmapUtil.saveImage(weakBitmap.get(), newIconFile.getAbsolutePath(), false);
                        }
                    }.run();
                }

                iconPath = newIconFile.getAbsolutePath();

                File newImage = new File(iconPath);

                BaseHelper.getInstance().setAvatar(mContext, headImg);

                headImg.setVisibility(View.VISIBLE);
                updateAvatar = true;
                // The value sent is the local file path; the server's reply becomes the user's
                // photo in uploadUserAvatar.
                uploadUserAvatar(iconPath);
                break;
            case AUTH_REQUEST_CODE: //认证成功回调
                if (data != null) {
                    tvAuthentication.setText(R.string.slidingmenu_authenticated);
                }
                break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Bottom sheet for sex. The first row writes the male label and the second writes the female
     * label into tvSex; nothing is sent until saveUserInformation runs.
     */
    class PopupWindows extends PopupWindow implements View.OnClickListener {
        private TextView male;
        private TextView female;
        private TextView cancel;
        private Intent videoIntent;
        private Intent photoIntent;

        public PopupWindows(Context mContext, View parent) {
            super(mContext);
            View view = View.inflate(mContext, R.layout.layout_slidingmenu_popupwindows_sex, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_enter));
            male = (TextView) view.findViewById(R.id.pop_male);
            female = (TextView) view.findViewById(R.id.pop_female);
            cancel = (TextView) view.findViewById(R.id.pop_cancel_sex);

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            // 设置动画效果
            this.setAnimationStyle(R.style.popuwindowstyle);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            setListener();
        }

        private void setListener() {
            male.setOnClickListener(this);
            female.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.pop_male:
                tvSex.setText(getResources().getString(R.string.slidingmenu_male));
                dismiss();
                break;
            case R.id.pop_female:
                tvSex.setText(getResources().getString(R.string.slidingmenu_female));
                dismiss();
                break;
            case R.id.pop_cancel_sex:
                dismiss();
                break;
            default:
                break;
            }

        }

    }

    // 退出登录时
    class ExitPopupWindows extends PopupWindow implements View.OnClickListener {
        /**
         * Logout confirmation. It reuses the same layout, labels the first row exit and hides the
         * second, so only exit and cancel get listeners.
         */
        private TextView exitTV;
        private TextView female;
        private TextView cancel;
        private Intent videoIntent;
        private Intent photoIntent;

        public ExitPopupWindows(Context mContext, View parent) {
            super(mContext);
            View view = View.inflate(mContext, R.layout.layout_slidingmenu_popupwindows_sex, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_enter));
            exitTV = (TextView) view.findViewById(R.id.pop_male);
            female = (TextView) view.findViewById(R.id.pop_female);
            cancel = (TextView) view.findViewById(R.id.pop_cancel_sex);

            exitTV.setText(R.string.exit);
            female.setVisibility(View.GONE);

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            // 设置动画效果
            this.setAnimationStyle(R.style.popuwindowstyle);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            setListener();
        }

        private void setListener() {
            exitTV.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.pop_male:
                // Every stored User whose loginName is not the empty string is deleted before the
                // logged-out state is set. Result 18 is returned instead of 19, and the screen
                // closes.
                DBHelper.getInstance(mContext).deleteCriteria(User.class, "loginName", "!=", "''");
                BaseHelper.getInstance().setLoggedOut(mContext);
                Intent intent = new Intent(mContext, MainActivity.class);
                setResult(18, intent);
                dismiss();
                finish();
                break;
            case R.id.pop_cancel_sex:
                dismiss();
                break;
            default:
                break;
            }

        }

    }

    private void saveUserInformation() {
        final String name = etNickName.getText().toString();
        final String sex = tvSex.getText().toString();

        // Maps the shown label back to the code that initData reads: 男 gives 0, 女 gives 1, and
        // anything else, such as 未知 or an empty label, gives 2.
        String sexNumber = "2";
        if (!TextUtils.isEmpty(sex)){
            if (sex.equals("男")){
                sexNumber = "0";
            }else if (sex.equals("女")){
                sexNumber = "1";
            }
        }
        // Without network nothing is sent and no message is shown, and the screen stays in edit
        // mode.
        if (netWorkState) {
            baseLoading.startLoading();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", user.getId());
            params.put("nickname", name);
            params.put("sex", sexNumber);
            SysUserHelper.postUpdateUserNoPic(mContext, params, new SysUserHelper.OnUpdateUserCallback() {
                @Override
                public void updateUserCallback(String success, String msg) {
                    baseLoading.stopLoading();
                    if ("1".equals(success)) {
                        // The label text, not the numeric code, is stored locally, which is why
                        // initData also accepts 男 and 女.
                        user.setSex(sex);
                        user.setNickname(name);
                        // Deletes stored User rows with a non-empty loginName and saves the
                        // updated user, so the cached profile is replaced by the new one.
                        DBHelper.getInstance(mContext).deleteCriteria(User.class, "loginName", "!=", "''");
                        DBHelper.getInstance(mContext).save(user);

                        baseTitleBar.setRightIconFontText(R.string.icon_my_edit);

                        etNickName.setFocusable(false);
                        etNickName.setCursorVisible(false);
                        etNickName.setFocusableInTouchMode(false);
                        isSave = false;
                    }
                }
            });
        }

    }

    /**
     * Sends the user id together with the file at avatarUrl, without checking netWorkState first.
     * On success msg is stored as the photo and the cached User is replaced as in
     * saveUserInformation. On failure the cached photo stays unchanged.
     */
    private void uploadUserAvatar(String avatarUrl) {
        onLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", user.getId());
        SysUserHelper.postUpdateUser(mContext, avatarUrl, params, new SysUserHelper.OnUpdateUserCallback() {
            @Override
            public void updateUserCallback(String success, String msg) {
                onLoadingCompleted();
                if ("1".equals(success)) {
                    user.setPhoto(msg);
                    DBHelper.getInstance(mContext).deleteCriteria(User.class, "loginName", "!=", "''");
                    DBHelper.getInstance(mContext).save(user);
                }
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean state) {
        // Only the title bar indicator is updated here; saveUserInformation reads netWorkState
        // from the base class.
        baseTitleBar.setNetWorkState(state);
    }
}
