// Stand-in for the game's referral server, which cannot be had: the one request the game sends it,
// GET /refer/{UDID}/{CODE}/{HASH} (TellAFriendEnterCodePage), answered [{"success":1}] when the hash
// matches, the code is one this server was started with and the device was not referred before,
// and [{"success":0}] otherwise. Listens on 127.0.0.1 only; keeps its state in memory.
//
// Run:   java -cp target/classes com.miromex.stubs.server.ReferralServer PORT CODE...
// Tests: ReferralServer s = ReferralServer.start(0, "ABC123"); ... s.getUrl() ... s.stop();
// The game reads the base URL from the system property referral.server.url (see getUrl()).
package com.miromex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ReferralServer
{
	/** The system property the game reads the referral base URL from. */
	public static final String URL_PROPERTY = "referral.server.url";

	// What the game puts between the code and the device id before hashing.
	private static final String SALT = "REFERRAL_SALT_PLACEHOLDER";
	private static final String PREFIX = "/refer/";

	private final HttpServer server;
	private final Set<String> codes = new HashSet<String>();
	private final Set<String> referredDevices = new HashSet<String>();

	private ReferralServer(int port, String... knownCodes) throws IOException
	{
		for (String code : knownCodes)
			codes.add(code.toUpperCase(Locale.US));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				answer(exchange);
			}
		});
	}

	/** Starts a server that knows the given codes; port 0 picks a free port (see getPort()). */
	public static ReferralServer start(int port, String... codes) throws IOException
	{
		ReferralServer s = new ReferralServer(port, codes);
		s.server.start();
		return s;
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/** The value for the referral.server.url property: http://127.0.0.1:PORT/refer/ */
	public String getUrl()
	{
		return "http://127.0.0.1:" + getPort() + PREFIX;
	}

	public void stop()
	{
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			if (!"GET".equals(exchange.getRequestMethod()) || path == null || !path.startsWith(PREFIX))
			{
				send(exchange, 404, "text/plain", "Not found");
				return;
			}
			boolean ok = refer(path.substring(PREFIX.length()).split("/", -1));
			send(exchange, 200, "application/json", "[{\"success\":" + (ok ? 1 : 0) + "}]");
		}
		finally
		{
			exchange.close();
		}
	}

	private synchronized boolean refer(String[] parts)
	{
		if (parts.length != 3)
			return false;
		String udid = parts[0].toUpperCase(Locale.US);
		String code = parts[1].toUpperCase(Locale.US);
		String hash = parts[2];
		if (!md5Hex((code + SALT + udid).toUpperCase(Locale.US)).equalsIgnoreCase(hash))
			return false;
		if (!codes.contains(code))
			return false;
		// A device can be referred only once.
		return referredDevices.add(udid);
	}

	private static String md5Hex(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1)
		{
			System.err.println("usage: ReferralServer PORT CODE...");
			System.exit(2);
		}
		String[] codes = new String[args.length - 1];
		System.arraycopy(args, 1, codes, 0, codes.length);
		ReferralServer s = start(Integer.parseInt(args[0]), codes);
		System.out.println("Referral stand-in listening; start the game with -D" + URL_PROPERTY + "=" + s.getUrl());
	}
}
