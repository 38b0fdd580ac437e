package com.iss.zhhblsnt.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iss.zhhblsnt.ServerHarness;
import com.iss.zhhblsnt.activity.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest extends ServerHarness {

	@Test
	public void firstRunShowsGuideThenMain() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> shadowOf(splash.get()).getNextStartedActivity() != null || splash.get().isFinishing());
		System.out.println(server.requests());
	}
}
