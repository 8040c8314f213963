/*
 * Wraps the Google Analytics tracker in a single instance created on first use. init must receive
 * an Activity before anything is reported. Until then, startTracker, stopTracker, trackEvent and
 * trackPageview each do nothing, so earlier calls are dropped without an error.
 */
package com.miromex.tools;

import android.app.Activity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics
{
	// GAN reporting interval in seconds
	public static final int kGANDispatchPeriodSec = 1;
	private static Analytics m_Instance = null;
	GoogleAnalyticsTracker tracker = null;
	private Activity m_Activity = null;

	private Analytics()
	{
		tracker = GoogleAnalyticsTracker.getInstance();
	}
	public static Analytics getInstance()
	{		
		if (m_Instance == null)
			m_Instance = new Analytics();
		
		return m_Instance;
	}
	
	public void init(Activity activity)
	{
		m_Activity = activity;
	}
	
	public void startTracker(String accountID)
	{
		// The tracker receives the dispatch period kGANDispatchPeriodSec, one second, together
		// with the stored Activity.
		if (m_Activity != null)
			tracker.start(accountID, kGANDispatchPeriodSec, m_Activity);
	}
	
	public void stopTracker()
	{
		if (m_Activity != null)
			tracker.stop();
	}
	
	public void trackEvent(String category, String action, String label, int value)
	{
		if (m_Activity != null)
			tracker.trackEvent(
				category,  // Category
				action,  // Action
				label,  // Label
				value);  // Value
	}
	
	public void trackPageview(String page)
	{
		if (m_Activity != null)
			tracker.trackPageView(page);
	}
}
