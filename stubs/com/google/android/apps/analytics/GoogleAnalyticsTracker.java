// Stand-in for the Google Analytics SDK tracker (com.google.android.apps.analytics.GoogleAnalyticsTracker):
// records nothing; each call writes one log line.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker
{
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	private GoogleAnalyticsTracker()
	{
	}

	public static GoogleAnalyticsTracker getInstance()
	{
		return instance;
	}

	public void start(String accountId, int dispatchPeriod, Context context)
	{
		Log.i(TAG, "start " + accountId);
	}

	public void stop()
	{
		Log.i(TAG, "stop");
	}

	public void trackEvent(String category, String action, String label, int value)
	{
		Log.i(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
	}

	public void trackPageView(String page)
	{
		Log.i(TAG, "page " + page);
	}
}
