// Stand-in for the W3i SDK logger (com.w3i.common.Log): writes to android.util.Log under tag "W3i".
package com.w3i.common;

public class Log
{
	private static final String TAG = "W3i";

	public static void i(String message)
	{
		android.util.Log.i(TAG, message);
	}

	public static void w(String message)
	{
		android.util.Log.w(TAG, message);
	}

	public static void e(String message)
	{
		android.util.Log.e(TAG, message);
	}

	public static void e(String message, Throwable t)
	{
		android.util.Log.e(TAG, message, t);
	}
}
