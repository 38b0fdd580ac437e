/*
 * Main screen of the app: five fragments declared in the layout share one content area, and a
 * bottom navigation bar shows exactly one of them at a time. A left sliding menu holds the user's
 * avatar and name, plus links to profile, authentication, feedback, about, rating and help pages.
 * initData fills the menu header from the current user and runs again on every onResume, so login
 * changes show up on return. The home fragment can ask for a tab switch through onMainMenuSeleced,
 * which goes through the navigation buttons. The back key either returns to the home tab or, on
 * the home tab, needs a second press within two seconds to send the app to the launcher.
 */
package com.iss.zhhblsnt.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.login.LoginActivity;
import com.iss.zhhblsnt.activity.slidingmenu.FeedBackActivity;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.NavigationButtons;
import com.iss.zhhblsnt.fragment.AirIndexFragment;
import com.iss.zhhblsnt.fragment.EnvirQualityFragment;
import com.iss.zhhblsnt.fragment.HomeFragment;
import com.iss.zhhblsnt.fragment.ProBodyGuardFragment;
import com.iss.zhhblsnt.fragment.ProDynamicFragment;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.air.OlWeatherDict;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.DBHelper;
import com.iss.zhhblsnt.views.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        HomeFragment.OnMainMenuSelecedListener{

    private RelativeLayout outLayout;

    private NavigationButtons buttons;

    private FragmentManager manager;
    private HomeFragment homeFragment;
    private AirIndexFragment airqualityFragment;
    private EnvirQualityFragment proIndexFragment;
    private ProBodyGuardFragment guardFragment;
    private ProDynamicFragment cyclopediaFreagment;
    /**
     * The tab button that is currently selected and disabled. It stays null until the first tab is
     * chosen through setButton.
     */
    private View currentButton;

    /**
     * 滑动菜单
     */
    private SlidingMenu mSlidingMenu;
    private LinearLayout myInformation;
    private LinearLayout realNameAuthentication;
    private LinearLayout feedBack;
    private LinearLayout useexplain;
    private LinearLayout aboutOur;
    private LinearLayout evaluate;
    private CircleImageView headPic;

    private User user;
    private TextView userName;
    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig config;

    /**
     * Time in milliseconds of the last back press that showed the "press again" toast. Starting at
     * 0 makes the first press always show the toast, because the current time minus 0 is far above
     * 2000.
     */
    long time1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng analytics debug mode is turned on, and an update check is started each time this
        // activity is created.
        MobclickAgent.setDebugMode(true);
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.update(MainActivity.this);

    }

    /**
     * The fragments are not created here; they are looked up by id in the inflated layout, so all
     * five ids must exist in activity_main. The home fragment's listener is set so that its menu
     * choices come back to onMainMenuSeleced.
     */
    @Override
    protected void initView() {
        baseTitleBar.setVisibility(View.GONE);
        outLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_main,
                null);
        mainContentLayout.addView(outLayout);

        buttons = (NavigationButtons) outLayout
                .findViewById(R.id.navigationButtons);
        manager = getSupportFragmentManager();

        homeFragment = (HomeFragment) manager
                .findFragmentById(R.id.home_fragment);
        homeFragment.setOnMenuSelecedListener(this);

        airqualityFragment = (AirIndexFragment) manager
                .findFragmentById(R.id.airquality_fragment);

        proIndexFragment = (EnvirQualityFragment) manager
                .findFragmentById(R.id.proindex_fragment);

        guardFragment = (ProBodyGuardFragment) manager
                .findFragmentById(R.id.probodyguard_fragment);

        cyclopediaFreagment = (ProDynamicFragment) manager
                .findFragmentById(R.id.procyclepedia_fragment);

        // Starting state: only the home fragment is visible. The back-key handling depends on
        // this, since it uses homeFragment.isVisible().
        getSupportFragmentManager().beginTransaction().show(homeFragment)
                .hide(guardFragment).hide(airqualityFragment)
                .hide(cyclopediaFreagment).hide(proIndexFragment).commit();

        // setSlidingMenu assigns userName and headPic, which initData writes to. That means this
        // call must have run before initData.
        setSlidingMenu();
    }

    /**
     * Runs on every resume as well as at setup, so it can be called many times. It creates a new
     * BitmapUtils and config on each call.
     */
    @Override
    protected void initData() {
        bitmapUtils = new BitmapUtils(this);
        config = new BitmapDisplayConfig();
        // The default male face is shown both while the avatar loads and when it fails to load.
        config.setLoadingDrawable(getResources().getDrawable(
                R.drawable.icon_default_face_male));
        config.setLoadFailedDrawable(getResources().getDrawable(
                R.drawable.icon_default_face_male));
        user = BaseHelper.getInstance().getCurrentUser(this);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getNickname())) {
                userName.setText(user.getNickname());
            } else {
                // Fallback label when the user has no nickname.
                userName.setText("昵称");
            }

            String imgPath = user.getPhoto();
            if (!TextUtils.isEmpty(imgPath)) {
                bitmapUtils.display(headPic, imgPath, config);
            }

        } else {
            // With no current user, the logged-out state is recorded and the name label is set to
            // the login prompt. onClick later compares the label against that exact string to
            // decide whether a tap opens the login screen.
            BaseHelper.getInstance().setLoggedOut(this);
            userName.setText(R.string.login_please_login);
            headPic.setImageResource(R.drawable.icon_default_face_male);

        }

        List<OlWeatherDict> dicts = DBHelper.getInstance(this).search(
                OlWeatherDict.class);
        // The weather dictionary is fetched only when the network is up and the local table is
        // missing or empty. Once rows are stored, no further requests are made.
        if (netWorkState && (dicts == null || dicts.size() == 0)) {

            AirQualityHelper.getInstance().getWeatherDataDict(this,
                    new AirQualityHelper.OnAirDataDictCallback() {

                        @Override
                        public void onAirDataDictCallBack(String code,
                                                          List<OlWeatherDict> backgrounds) {

                        }
                    });
        }

    }

    @Override
    protected void setUpView() {
        // Tab taps from the navigation bar are routed to onMenuClick.
        buttons.setOnMenuSelecedListener(new NavigationButtons.OnMenuSelecedListener() {

            @Override
            public void onMenuSeleced(View button) {
                MainActivity.this.onMenuClick(button);
            }
        });
    }

    /**
     * Each known button id shows its own fragment, hides the other four, marks the button as
     * selected, and then calls the fragment's onFragemntShow. The fragment is already visible when
     * that call happens. An unknown id changes nothing.
     */
    private void onMenuClick(View button) {
        switch (button.getId()) {
            case R.id.layout_one:
                getSupportFragmentManager().beginTransaction()
                        .show(homeFragment).hide(airqualityFragment)
                        .hide(guardFragment).hide(cyclopediaFreagment)
                        .hide(proIndexFragment).commit();
                setButton(button);
                homeFragment.onFragemntShow();
                break;

            case R.id.layout_two:
                getSupportFragmentManager().beginTransaction()
                        .show(airqualityFragment).hide(proIndexFragment)
                        .hide(guardFragment).hide(cyclopediaFreagment)
                        .hide(homeFragment).commit();
                setButton(button);
                airqualityFragment.onFragemntShow();
                break;

            case R.id.layout_three:
                getSupportFragmentManager().beginTransaction()
                        .show(proIndexFragment).hide(airqualityFragment)
                        .hide(guardFragment).hide(cyclopediaFreagment)
                        .hide(homeFragment).commit();
                setButton(button);
                proIndexFragment.onFragemntShow();
                break;

            case R.id.layout_four:
                getSupportFragmentManager().beginTransaction()
                        .show(cyclopediaFreagment).hide(proIndexFragment)
                        .hide(guardFragment).hide(homeFragment)
                        .hide(airqualityFragment).commit();
                setButton(button);
                cyclopediaFreagment.onFragemntShow();
                break;

            case R.id.layout_five:
                getSupportFragmentManager().beginTransaction()
                        .show(guardFragment).hide(proIndexFragment)
                        .hide(airqualityFragment).hide(cyclopediaFreagment)
                        .hide(homeFragment).commit();
                setButton(button);
                guardFragment.onFragemntShow();
                break;
            default:
                break;
        }

    }

    private void setSlidingMenu() {
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        // TOUCHMODE_NONE turns off swiping to open the menu, so it opens only through showMenu.
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 设置菜单滑动区域，可滑动全界面或者是边框区域
        mSlidingMenu
                .setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setShadowDrawable(R.color.white);
        int[] wm = BaseHelper.getInstance().getScreenSize(this);
        int toatl_width = wm[0];
        // The menu takes three quarters of the screen width. The multiplication comes before the
        // division so integer math keeps the value: 1080 * 3 / 4 = 810, while 3 / 4 alone would be
        // 0.
        int width = toatl_width * 3 / 4;
        mSlidingMenu.setBehindWidth(width);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu
                .attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mSlidingMenu.setMenu(R.layout.layout_sliding_menu);

        myInformation = (LinearLayout) mSlidingMenu.getMenu().findViewById(
                R.id.slidingmenu_myinfromation);
        realNameAuthentication = (LinearLayout) mSlidingMenu.getMenu()
                .findViewById(R.id.slidingmenu_realname_authentication);
        feedBack = (LinearLayout) mSlidingMenu.getMenu().findViewById(
                R.id.slidingmenu_feedback);
        aboutOur = (LinearLayout) mSlidingMenu.getMenu().findViewById(
                R.id.slidingmenu_about_our);
        evaluate = (LinearLayout) mSlidingMenu.getMenu().findViewById(
                R.id.slidingmenu_evaluate);
        useexplain = (LinearLayout) mSlidingMenu.getMenu().findViewById(
                R.id.slidingmenu_useexplain);
        headPic = (CircleImageView) mSlidingMenu.getMenu().findViewById(R.id.silidingmenu_pic);
        userName = (TextView) mSlidingMenu.getMenu().findViewById(
                R.id.silidingmenu_username);

        // All menu entries, the avatar and the name share this activity's onClick, which tells
        // them apart by view id.
        myInformation.setOnClickListener(this);
        realNameAuthentication.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        aboutOur.setOnClickListener(this);
        evaluate.setOnClickListener(this);
        useexplain.setOnClickListener(this);
        userName.setOnClickListener(this);
        headPic.setOnClickListener(this);
    }

    /**
     * With swipe disabled, this public method is the only shown way to open the menu.
     */
    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * The previous tab is re-enabled only when a different tab is chosen. Selecting the same tab
     * again leaves it disabled. The new tab is disabled so it cannot be tapped again while it is
     * active.
     */
    private void setButton(View button) {
        if (currentButton != null && currentButton.getId() != button.getId()) {
            currentButton.setEnabled(true);
        }
        button.setEnabled(false);
        currentButton = button;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.silidingmenu_username:
            case R.id.silidingmenu_pic:
                // Login state is read from the label text, not from the user field. If the label
                // shows the login prompt, tapping opens LoginActivity with request code 17.
                if (userName.getText().equals(
                        getResources().getString(R.string.login_please_login))) {
                    Intent loginIntent = new Intent(MainActivity.this,
                            LoginActivity.class);
                    loginIntent.putExtra("refresh", true);
                    startActivityForResult(loginIntent, 17);
                } else {
                    String photo = user.getPhoto();
                    // The empty statement skips the viewer when the photo is empty or its last
                    // path segment is the literal text "null". For example, ".../avatar/null" is
                    // skipped, while ".../avatar/a.jpg" opens in half (square) mode.
                    if(TextUtils.isEmpty(photo) || photo.substring(photo.lastIndexOf("/") + 1, photo.length()).equals("null"));else {
                        Intent intent = new Intent(MainActivity.this,GestureImageActivity.class);
                        intent.putExtra("image_url", user.getPhoto());
                        intent.putExtra("show_type", "half");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.slidingmenu_myinfromation:
                BaseHelper.getInstance().gotoUserInfo(this,outLayout);
                break;
            case R.id.slidingmenu_realname_authentication:
                // 12 is passed as the request code for the authentication page.
                BaseHelper.getInstance().gotoAuthenticatPage(this,
                        outLayout, 12);
                break;

            case R.id.slidingmenu_feedback:
                Intent feedbackIntent = new Intent(this, FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.slidingmenu_about_our:
                Intent our_intent = new Intent(MainActivity.this, WebViewActivity.class);
                Bundle our_bundle = new Bundle();
                // Both help pages are local HTML assets, shown in WebViewActivity with a title
                // taken from string resources.
                our_bundle.putString("webview_url", "file:///android_asset/aboutUs.html");
                our_bundle.putString("webview_title", getResources().getString(
                        R.string.slidingmenu_tec_support));
                our_intent.putExtras(our_bundle);
                startActivity(our_intent);
                break;
            case R.id.slidingmenu_evaluate:
                BaseHelper.getInstance().gotoEvaluate(this, outLayout);
                break ;
            case R.id.slidingmenu_useexplain:
                Intent use_intent = new Intent(MainActivity.this, WebViewActivity.class);
                Bundle use_bundle = new Bundle();
                use_bundle.putString("webview_url", "file:///android_asset/user_help.html");
                use_bundle.putString("webview_title", getResources().getString(
                        R.string.slidingmenu_useexplain));
                use_intent.putExtras(use_bundle);
                startActivity(use_intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData is called again here so the menu header picks up changes from the login or
        // profile screens.
        initData();
    }

    /**
     * The network state is passed on to all five fragments, whether they are visible or not.
     */
    @Override
    protected void onNetStateChanged(boolean isOn) {
        airqualityFragment.setNetWorkState(isOn);
        proIndexFragment.setNetWorkState(isOn);
        guardFragment.setNetWorkState(isOn);
        cyclopediaFreagment.setNetWorkState(isOn);
        homeFragment.setNetWorkState(isOn);
    }

    /**
     * Tab changes asked for by the home fragment are done by performClick on the matching
     * navigation button, so they go through the same click handling as a user tap. For tab four,
     * the menu code is stored before the click, so the fragment already has it when it is shown.
     */
    @Override
    public void onMainMenuSeleced(int buttonId, int menuCode) {

        switch (buttonId) {
            case R.id.layout_one:
                buttons.getLayoutOne().performClick();
                break;
            case R.id.layout_two:
                buttons.getLayoutTwo().performClick();
                break;
            case R.id.layout_three:
                buttons.getLayoutThree().performClick();
                break;
            case R.id.layout_four:
                cyclopediaFreagment.setMenuCode(menuCode);
                buttons.getLayoutFour().performClick();
                break;
            case R.id.layout_five:
                buttons.getLayoutFive().performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Only back-key ACTION_DOWN events are handled, and each of them is consumed. Other keys go to
     * the base class. On a non-home tab, back switches to the home tab. On the home tab, presses
     * at 10000 ms and 11500 ms (1500 apart) send the app to the launcher, while a next press at
     * 14000 ms (2500 after the last toast) shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (homeFragment.isVisible()) {
                    long time2 = System.currentTimeMillis();
                    if (time2 - time1 > 2000) {
                        ToastUtil.showShortToast(MainActivity.this,
                                R.string.common_press_again_back);
                        time1 = time2;
                    } else {
                        // Instead of finishing the activity, the launcher's home screen is
                        // started, which moves the app to the background.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                    }
                } else {
                    onMainMenuSeleced(R.id.layout_one, 0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
