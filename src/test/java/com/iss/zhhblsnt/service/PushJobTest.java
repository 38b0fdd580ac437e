/*
 * Runs a real XMPP server inside the test and checks the app's push path from end to end. Building
 * MainActivity leads to a core-service start, the core service starts MsfService only for a
 * logged-in user, and a chat sent by a second account arrives as a broadcast. Before each test,
 * startXmppServer builds a throwaway keystore and two in-memory accounts. Afterwards,
 * stopXmppServer destroys MsfService before stopping the server. Started services are read from
 * the application shadow one at a time, so each coreStart() consumes the intent that one activity
 * start or resume produced.
 */
package com.iss.zhhblsnt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.xmppmanager.service.MsfService;
import com.iss.zhhblsnt.MainJobsBase;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.tools.BaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 7: with the network up and a user logged in, the app's receiver starts the core service, which starts
 * the XMPP service; a chat message to that user comes out as the app's xmpp_msg broadcast, limited to the app's
 * package, also for a user who logs in after the service was created. The XMPP server
 * is Vysper on 127.0.0.1:8082 (the port the app writes), with a self-signed certificate made here; its MINA 2.0
 * TLS filter spins on Conscrypt's engine, so the JDK's own TLS runs both ends.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobTest extends MainJobsBase {
	/**
	 * Used both as the XMPP domain in every JID and as the host that the clients connect to.
	 */
	private static final String DOMAIN = "127.0.0.1";
	/**
	 * The account the app logs in as, which also receives the chat.
	 */
	private static final String USER = "13800000001";
	private static final String PASSWORD = "YOUR_XMPP_PASSWORD";

	private XMPPServer xmpp;
	private ServiceController<MsfService> msf;

	@Before
	public void startXmppServer() throws Exception {
		// The temp file is deleted at once because keytool refuses to write into an existing empty
		// file that is not a keystore; only its unique path is wanted.
		File keystore = File.createTempFile("vysper", ".jks");
		keystore.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "vysper",
				"-keyalg", "RSA", "-dname", "CN=" + DOMAIN, "-validity", "2", "-storetype", "JKS", "-keystore", keystore.getPath(),
				"-storepass", "vysperpw", "-keypass", "vysperpw").inheritIO().start();
		// A non-zero exit means no keystore was made, so setup fails here rather than at TLS time.
		assertEquals(0, keytool.waitFor());
		MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
		AccountManagement accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
		// There are two accounts: the app's user, and office, which sends the test message.
		accounts.addUser(EntityImpl.parse(USER + "@" + DOMAIN), PASSWORD);
		accounts.addUser(EntityImpl.parse("office@" + DOMAIN), "office");
		xmpp = new XMPPServer(DOMAIN);
		TCPEndpoint endpoint = new TCPEndpoint();
		endpoint.setPort(8082);
		xmpp.addEndpoint(endpoint);
		xmpp.setStorageProviderRegistry(storage);
		xmpp.setTLSCertificateInfo(keystore, "vysperpw");
		xmpp.start();
		System.setProperty("zhhb.xmpp.host", DOMAIN);
	}

	@After
	public void stopXmppServer() {
		if (msf != null) {
			msf.destroy();
		}
		xmpp.stop();
	}

	/** The intent that the app's receiver started the core service with. */
	private Intent coreStart() {
		// Consumes the next started service, and fails with a NullPointerException if none was
		// started.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ZHHBCoreService.class.getName(), start.getComponent().getClassName());
		return start;
	}

	/** The core service as the app's receiver started it, run until it has handled it. */
	private Intent startCoreService() {
		// Building MainActivity produces the core-service start that is taken next.
		Robolectric.buildActivity(MainActivity.class).setup();
		// startCommand runs onStartCommand with flags 0 and start id 1; draining the looper lets
		// posted work finish, so the next started service (or null) reflects the core service's
		// decision.
		Robolectric.buildService(ZHHBCoreService.class, coreStart()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void userWhoLogsInAfterTheStartGetsChatMessageAsBroadcast() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ServiceController<ZHHBCoreService> core = Robolectric.buildService(ZHHBCoreService.class, coreStart()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Not logged in yet, so the core service starts nothing.
		assertNull(shadowOf(app).getNextStartedService());
		logIn(USER);
		// Pausing and resuming the activity after logIn produces a second core-service start.
		main.pause().resume();
		// The same service instance takes this second start (start id 2), showing that a service
		// created before the login still picks up the user.
		core.withIntent(coreStart()).startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		Intent msfStart = shadowOf(app).getNextStartedService();
		assertEquals(MsfService.class.getName(), msfStart.getComponent().getClassName());
		msf = Robolectric.buildService(MsfService.class, msfStart).create().startCommand(0, 1);
		final List<String> bodies = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Records the package the broadcast was limited to, together with the body from
				// its bundle extra.
				bodies.add(intent.getPackage() + " " + intent.getBundleExtra("bundle").getString("msgBody"));
			}
		}, new IntentFilter(app.getPackageName() + ".xmpp_msg"));
		// Waits for the app's connection before the office account sends anything.
		waitFor(MsfService::isConnected);

		ConnectionConfiguration config = new ConnectionConfiguration(DOMAIN, 8082);
		// The office client accepts the test's self-signed certificate.
		config.setSelfSignedCertificateEnabled(true);
		XMPPConnection office = new XMPPConnection(config);
		office.connect();
		office.login("office", "office");
		// The listener is null because the office side only sends and never reads replies.
		office.getChatManager().createChat(USER + "@" + DOMAIN, null).sendMessage("空气质量预警：明日有轻度污染");
		// Delivery is asynchronous, so the test waits for the first broadcast before checking it.
		waitFor(() -> !bodies.isEmpty());
		office.disconnect();
		// limited to the app's own package, so no other app can read it
		assertEquals(app.getPackageName() + " 空气质量预警：明日有轻度污染", bodies.get(0));
	}

	@Test
	public void loggedOutUserGetsNoXmppService() {
		logIn(USER);
		// A user who logged in and then out must be treated as logged out.
		BaseHelper.getInstance().setLoggedOut(app);
		// Null means the core service started nothing, so no XMPP service was started.
		assertNull(startCoreService());
		assertTrue(!MsfService.isConnected());
	}
}
