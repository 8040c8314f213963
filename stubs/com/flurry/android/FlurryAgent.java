// Stand-in for the Flurry SDK agent (com.flurry.android.FlurryAgent): sessions only log, and the
// AppCircle has no offers.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent
{
	private static final String TAG = "FlurryAgent";
	private static final AppCircle appCircle = new AppCircle();

	public static void enableAppCircle()
	{
	}

	public static void onStartSession(Context context, String apiKey)
	{
		Log.i(TAG, "onStartSession");
	}

	public static void onEndSession(Context context)
	{
		Log.i(TAG, "onEndSession");
	}

	public static AppCircle getAppCircle()
	{
		return appCircle;
	}
}
