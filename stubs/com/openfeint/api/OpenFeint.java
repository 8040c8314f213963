// Stand-in for the OpenFeint SDK (com.openfeint.api.OpenFeint): there is no OpenFeint service, so
// the approval calls only log and the service is never reachable.
package com.openfeint.api;

import android.util.Log;

public class OpenFeint
{
	private static final String TAG = "OpenFeint";

	public static void userApprovedFeint()
	{
		Log.i(TAG, "userApprovedFeint");
	}

	public static void userDeclinedFeint()
	{
		Log.i(TAG, "userDeclinedFeint");
	}

	public static boolean isNetworkConnected()
	{
		return false;
	}
}
