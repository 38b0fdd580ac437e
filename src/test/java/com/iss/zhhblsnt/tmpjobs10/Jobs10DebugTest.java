package com.iss.zhhblsnt.tmpjobs10;

import android.os.Bundle;
import android.provider.MediaStore;
import com.iss.zhhblsnt.ReportJobsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Jobs10DebugTest {
	@Test
	public void t() {
		Robolectric.setupContentProvider(ReportJobsTest.DeviceMedia.class, MediaStore.AUTHORITY);
		Bundle in = new Bundle();
		in.putString("x", "y");
		try {
			System.out.println("JOBS10 " + RuntimeEnvironment.getApplication().getContentResolver().call(MediaStore.AUTHORITY, "scan_file", null, in));
		} catch (Throwable e) { e.printStackTrace(System.out); }
		System.out.println("JOBS10b " + RuntimeEnvironment.getApplication().getContentResolver().call(android.net.Uri.parse("content://media"), "scan_file", null, in));
	}
}
