// Stand-in for the Kiip SDK (me.kiip.api.Kiip): there is no reward server, so every request
// finishes with no reward (a null Resource) and no content is ever delivered. Unlocked
// achievements are logged.
package me.kiip.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Kiip
{
	public static interface RequestListener<T>
	{
		public void onFinished(Kiip manager, T response);

		public void onError(Kiip manager, KiipException error);
	}

	public static interface SwarmListener
	{
		public void onSwarm(String leaderboardId);
	}

	public static interface ContentListener
	{
		public void onReceiveContent(String content, int quantity, String transactionId, String signature);
	}

	public static interface ViewListener
	{
		public void onNotificationDidShow(Resource notification);

		public void onNotificationDidDismiss(Resource notification, boolean interacted);

		public void onFullscreenDidShow(Resource fullscreen);

		public void onFullscreenDidDismiss(Resource fullscreen);
	}

	private static final Kiip instance = new Kiip();

	private Kiip()
	{
	}

	/** Works without any init call. */
	public static Kiip getInstance()
	{
		return instance;
	}

	/** Nothing is ever shown, so the view listener is never told anything. */
	public void setViewListener(ViewListener listener)
	{
	}

	/** There is no swarm without a reward server, so the swarm listener is never told anything. */
	public void setSwarmListener(SwarmListener listener)
	{
	}

	/** No reward is ever redeemed, so the content listener is never told anything. */
	public void setContentListener(ContentListener listener)
	{
	}

	public void endSession(Activity activity, RequestListener<Resource> listener)
	{
		finishWithNoReward(listener);
	}

	public void unlockAchievement(String achievementId, RequestListener<Resource> listener)
	{
		Log.i("Kiip", "unlockAchievement: " + achievementId);
		finishWithNoReward(listener);
	}

	public void saveLeaderboard(String leaderboardId, int score, RequestListener<Resource> listener)
	{
		finishWithNoReward(listener);
	}

	/** Accepts null (no reward), which shows nothing; the stand-in never hands out anything else. */
	public void showResource(Resource resource)
	{
	}

	// Answers onFinished(this, null) on the main thread, after the request call has returned.
	private void finishWithNoReward(final RequestListener<Resource> listener)
	{
		if (listener == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				listener.onFinished(Kiip.this, null);
			}
		});
	}
}
