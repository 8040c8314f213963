package com.miromex.facebook;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.Facebook;

/**
 * The one Facebook session the share screens use, the permissions they ask for, and their log and
 * toast helpers.
 */
public class FacebookConstants
{
	private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String[] FACEBOOK_PERMISSIONS = { "publish_stream" };

	private static Facebook facebookInstance = null;

	public static synchronized Facebook getFacebookInstance()
	{
		if (facebookInstance == null)
		{
			facebookInstance = new Facebook(FACEBOOK_APP_ID);
		}
		return facebookInstance;
	}

	public static void FacebookLog(String message)
	{
		Log.d("Facebook", message);
	}

	/**
	 * Called from the listeners' callbacks, which arrive on the UI thread.
	 */
	public static void FacebookToastMessage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
