package com.miromex.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.miromex.GameDriver;
import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.sun.net.httpserver.HttpServer;

/** The referral request (device id, code and hash in the path, the game's user agent) and how each answer is taken. */
@RunWith(RobolectricTestRunner.class)
public class ReferralRulesTest {
	final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	String body;

	@Test
	public void requestFormAndAnswers() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			requests.add(x.getRequestURI().getRawPath() + " " + x.getRequestHeaders().getFirst("User-Agent"));
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		System.setProperty("referral.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/refer/");
		try {
			GameDriver d = GameDriver.launch();
			shadowOf((TelephonyManager) GetActivity.activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35-12/ab");
			int mp = MegaPointsManager.sharedManager().mp;
			Net.enterCodePage(d);

			// The code is upper-cased without spaces; the device id loses '-' and '/'; the hash covers both.
			body = "[{\"success\":0}]";
			assertTrue(Net.enter(d, " fr iend1 ").contains("not valid"));
			String hash = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5")
					.digest("FRIEND1REFERRAL_SALT_PLACEHOLDER3512AB".getBytes(StandardCharsets.UTF_8))));
			assertEquals("/refer/3512AB/FRIEND1/" + hash + " 2131230720 2131230722", requests.get(0));

			// Answers that are not a list holding success 1 are refused; a code with URL characters goes encoded in its path segment.
			for (String answer : new String[] { "oops", "{\"success\":1}", "[{}]", "[]" }) {
				body = answer;
				assertTrue(answer, Net.enter(d, "FRIEND1").contains("not valid"));
			}
			assertEquals(5, requests.size());
			assertTrue(Net.enter(d, "50%/?").contains("not valid"));
			assertTrue(requests.get(5), requests.get(5).startsWith("/refer/3512AB/50%25%2F%3F/"));
			assertEquals(mp, MegaPointsManager.sharedManager().mp);
			assertNull(GameDriver.field(null, GetActivity.class, "m_ProgressDialog"));

			// success may come as a string.
			body = "[{\"success\":\"1\"}]";
			assertTrue(Net.enter(d, "FRIEND1").contains("accepted"));
			assertEquals(mp + 500, MegaPointsManager.sharedManager().mp);
		} finally {
			server.stop(0);
		}
	}
}
