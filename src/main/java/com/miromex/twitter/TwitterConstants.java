package com.miromex.twitter;

import android.util.Log;

public class TwitterConstants
{
	public static void TwitterLog(String message)
	{
		// twitter4j exceptions may carry no message
		Log.d("Twitter", String.valueOf(message));
	}
}
