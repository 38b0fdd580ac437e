package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.iss.zhhblsnt.activity.environquarity.EnvironQualityListActivity;
import com.iss.zhhblsnt.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EnvirQualityJobsTest {
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = new StubServer(0, "stubs/server/seed.json");
		String url = "http://127.0.0.1:" + server.getPort();
		System.setProperty("zhhb.server.url", url);
		System.setProperty("zhhb.weather.url", url);
		System.setProperty("zhhb.update.url", url);
	}

	@After
	public void stop() {
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void categoryList() throws Exception {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvironQualityListActivity.class)
				.putExtra("menuCode", "9").putExtra("title", "空气质量");
		ActivityController<EnvironQualityListActivity> c = Robolectric.buildActivity(EnvironQualityListActivity.class, intent).setup();
		final ListView list = (ListView) c.get().findViewById(R.id.common_refresh_list);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		System.out.println(server.requests());
	}
}
