// Stand-in for the Facebook SDK (com.facebook.android.Facebook, old dialog API): there is no
// Facebook service, so authorize gives a local session and a wall post is only logged and
// answered, not published. Answers arrive on the main thread, after the call has returned.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Facebook
{
	public static final int FORCE_DIALOG_AUTH = -1;

	public static interface DialogListener
	{
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	private static int lastPostId = 0;

	private final String appId;
	private String accessToken = null;
	// 0 means the token does not expire.
	private long accessExpires = 0;

	public Facebook(String appId)
	{
		this.appId = appId;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String token)
	{
		accessToken = token;
	}

	public long getAccessExpires()
	{
		return accessExpires;
	}

	public void setAccessExpires(long time)
	{
		accessExpires = time;
	}

	public boolean isSessionValid()
	{
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** Opens a local session that does not expire and answers onComplete with its token. */
	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener)
	{
		post(new Runnable()
		{
			public void run()
			{
				accessToken = "local-" + appId;
				accessExpires = 0;
				Bundle values = new Bundle();
				values.putString("access_token", accessToken);
				values.putString("expires_in", "0");
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
	}

	/** "stream.publish" answers onComplete with a post id; any other action answers an empty Bundle (cancelled). */
	public void dialog(Context context, final String action, Bundle parameters, final DialogListener listener)
	{
		Log.i("Facebook", "dialog " + action + ": " + parameters);
		post(new Runnable()
		{
			public void run()
			{
				Bundle values = new Bundle();
				if ("stream.publish".equals(action))
					values.putString("post_id", "local_" + nextPostId());
				listener.onComplete(values);
			}
		});
	}

	private static synchronized int nextPostId()
	{
		return ++lastPostId;
	}

	private static void post(Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(r);
	}
}
