package com.iss.zhhblsnt;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Jobs8ScratchTest {
    private void open(Class<? extends Activity> c) {
        try {
            Robolectric.buildActivity(c).setup().pause();
            System.out.println("OK " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("FAIL " + c.getSimpleName() + " " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void inflate() {
        open(com.iss.zhhblsnt.activity.login.LoginActivity.class);
        open(com.iss.zhhblsnt.activity.login.LoginRegistActivity.class);
        open(com.iss.zhhblsnt.activity.login.FindBackPasswordActivity.class);
        open(com.iss.zhhblsnt.activity.login.LoginRegistPhotoActivity.class);
        open(com.iss.zhhblsnt.activity.slidingmenu.AuthenticatActivity.class);
        open(com.iss.zhhblsnt.activity.slidingmenu.UserInformationAcivity.class);
        open(com.iss.zhhblsnt.activity.slidingmenu.BindAccountActivity.class);
        open(com.iss.zhhblsnt.activity.slidingmenu.ResetPasswordActivity.class);
        open(com.iss.zhhblsnt.activity.slidingmenu.EvaluateActivity.class);
        open(com.iss.zhhblsnt.activity.slidingmenu.FeedBackActivity.class);
    }
}
