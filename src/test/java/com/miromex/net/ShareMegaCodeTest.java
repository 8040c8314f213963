package com.miromex.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.miromex.GameDriver;
import com.miromex.GetMegaCode;
import com.miromex.MegaPointsManager;
import com.miromex.stubs.server.TwitterServer;
import com.miromex.twitter.MegaJumpTwitter;
import com.sylerel.megajump.R;

/** Job 2: the player's code is shared by Facebook, by Twitter (after signing in) and by e-mail from the Mega Code screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareMegaCodeTest {
	@Test
	public void codeIsSharedByFacebookTwitterAndEmail() throws Exception {
		// twitter4j reads where its server is once, when it is first used.
		TwitterServer twitterServer = TwitterServer.start(0);
		System.getProperties().putAll(twitterServer.twitter4jProperties());
		// As on a device, a connection made on the UI thread throws.
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (Looper.getMainLooper().isCurrentThread())
					throw new NetworkOnMainThreadException();
				return Arrays.asList(Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			GameDriver d = GameDriver.launch();
			d.tap("menuMegaCode");
			d.tap("menuMegaCode");
			GetMegaCode screen = Net.started(d.activity, GetMegaCode.class);
			String code = MegaPointsManager.sharedManager().megaCode;

			// Facebook: no session yet, so the player signs in and the post follows.
			press(d, screen, R.id.tellafriend_facebook_button);
			assertEquals("Success!", ShadowToast.getTextOfLatestToast());
			assertEquals(1, Net.logs("Facebook", "dialog stream.publish"));
			assertEquals(1, Net.logs("Facebook", "My code is: " + code.toLowerCase()));

			// E-mail: a chooser for a message carrying the code.
			press(d, screen, R.id.tellafriend_email_button);
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("My code is: " + code));

			// Twitter: sign in on the server's page, come back through the callback, post.
			press(d, screen, R.id.tellafriend_twitter_button);
			Intent twitterIntent = shadowOf(screen).getNextStartedActivity();
			ActivityController<MegaJumpTwitter> tc = Robolectric.buildActivity(MegaJumpTwitter.class, twitterIntent).setup();
			MegaJumpTwitter twitter = tc.get();
			WebView page = (WebView) GameDriver.field(twitter, MegaJumpTwitter.class, "webview");
			d.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
			// The web view's own load, made here for it.
			HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection(Proxy.NO_PROXY);
			c.setInstanceFollowRedirects(false);
			String callback = c.getHeaderField("Location");
			c.disconnect();
			assertTrue(callback, callback.startsWith("MJTwitter://callbackActivity?"));
			tc.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback))).resume();
			d.waitFor(() -> twitter.findViewById(R.id.twitter_edit_box) != null);
			EditText box = (EditText) twitter.findViewById(R.id.twitter_edit_box);
			assertTrue(box.getText().toString().contains("Enter my Mega Code - " + code + " -"));
			ArrayList<View> post = new ArrayList<View>();
			twitter.getWindow().getDecorView().findViewsWithText(post, "Post", View.FIND_VIEWS_WITH_TEXT);
			post.get(0).performClick();
			d.waitFor(() -> !twitterServer.getStatuses().isEmpty());
			assertEquals(Arrays.asList(box.getText().toString()), twitterServer.getStatuses());
			assertTrue(twitter.isFinishing());
		} finally {
			ProxySelector.setDefault(proxies);
			twitterServer.stop();
		}
	}

	/** Taps a button of the Mega Code screen and lets its press animation run to the end. */
	private static void press(GameDriver d, GetMegaCode screen, int id) {
		screen.findViewById(id).performClick();
		d.frames(1);
	}
}
