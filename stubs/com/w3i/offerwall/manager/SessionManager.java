// Stand-in for the W3i SDK session manager (com.w3i.offerwall.manager.SessionManager): with no
// offer server, a session is only a local number that createSession hands out.
package com.w3i.offerwall.manager;

public class SessionManager
{
	private static long lastSessionId = 0;
	// 0 means no session.
	private static long sessionId = 0;

	public static synchronized boolean hasSession()
	{
		return sessionId != 0;
	}

	public static synchronized long getSessionId()
	{
		return sessionId;
	}

	public static synchronized void createSession()
	{
		sessionId = ++lastSessionId;
	}

	public static synchronized void endSession()
	{
		sessionId = 0;
	}
}
