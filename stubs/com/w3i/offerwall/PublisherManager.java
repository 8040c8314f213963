// Stand-in for the W3i SDK static session calls (com.w3i.offerwall.PublisherManager).
package com.w3i.offerwall;

import com.w3i.offerwall.manager.SessionManager;

public class PublisherManager
{
	public static void createSession()
	{
		SessionManager.createSession();
	}

	public static void endSession()
	{
		SessionManager.endSession();
	}
}
