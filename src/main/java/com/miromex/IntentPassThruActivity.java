/*
 * Reads the share target and the score from the launching Intent, builds one score message, and
 * sends it to Facebook, to MegaJumpTwitter or to a mail chooser. Twitter and mail start their
 * Activity and finish this one at once. For Facebook the Activity stays open. A stored session is
 * restored, or else a forced sign-in runs, and its result comes back through onActivityResult into
 * the SDK. On success AuthListener posts through postToFacebook, and WallPostListener then closes
 * the Activity whatever the outcome.
 */
package com.miromex;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.miromex.facebook.FacebookConstants;
import com.miromex.twitter.MegaJumpTwitter;

/**
 * Shares a score from the game over screen. The extra "activity" picks the target (0 = Facebook,
 * 1 = Twitter, 2 = e-mail) and "score" is the score. Facebook needs an Activity for its sign-in,
 * so this one stays until the post is answered; the other two hand over at once.
 */
public class IntentPassThruActivity extends MegaActivity
{
	/**
	 * These are the values of the "activity" extra. Any value other than 0 or 1 falls into the
	 * switch's default and shares by e-mail.
	 */
	private static final int SHARE_FACEBOOK = 0;
	private static final int SHARE_TWITTER = 1;
	private static final int SHARE_EMAIL = 2;

	/**
	 * This is set only on the Facebook path and stays null for the others, which is why
	 * onActivityResult checks it before forwarding.
	 */
	Facebook facebook = null;
	String scoreMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A missing "activity" extra means e-mail and a missing "score" means 0, so a bare Intent
		// still mails a message with a score of 0.
		int target = getIntent().getIntExtra("activity", SHARE_EMAIL);
		int score = getIntent().getIntExtra("score", 0);
		scoreMessage = "I just scored " + score + " points on my Android phone! Think you can jump higher? Get the game for free here: http://goo.gl/FoyLC";

		switch (target)
		{
		case SHARE_FACEBOOK:
			facebook = FacebookConstants.getFacebookInstance();
			// restore returns false when no usable session is stored. Sign-in then runs first;
			// otherwise the post dialog opens at once.
			if (!SessionStore.restore(facebook, this))
			{
				// No valid stored session, so authorize first; the post follows in the listener.
				facebook.setAccessExpires(0);
				facebook.authorize(this, FacebookConstants.FACEBOOK_PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new AuthListener());
			}
			else
			{
				postToFacebook();
			}
			break;
		case SHARE_TWITTER:
			Intent twitterIntent = new Intent(this, MegaJumpTwitter.class);
			twitterIntent.putExtra("MJ_Twitter_Intent_Extra_Data", scoreMessage);
			startActivity(twitterIntent);
			// Finishing right after startActivity keeps this pass-through Activity off the back
			// stack beneath the Twitter screen.
			finish();
			break;
		default:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out my score!");
			emailIntent.putExtra(Intent.EXTRA_TEXT, scoreMessage);
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK's sign-in reports back through this Activity's result. Forwarding it lets
		// authorizeCallback finish and call AuthListener.
		if (facebook != null)
			facebook.authorizeCallback(requestCode, resultCode, data);
	}

	void postToFacebook()
	{
		Bundle parameters = new Bundle();
		parameters.putString("message", scoreMessage);
		facebook.dialog(this, "stream.publish", parameters, new WallPostListener());
	}

	private class AuthListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values)
		{
			// An empty result Bundle is treated as a cancelled sign-in, so nothing is posted.
			if (values.isEmpty())
			{
				FacebookConstants.FacebookLog("Facebook authorization canceled");
				finish();
			}
			else
			{
				FacebookConstants.FacebookLog("Facebook authorization succeeded");
				// Saving the session lets a later share restore it and skip the sign-in dialog.
				SessionStore.save(facebook, IntentPassThruActivity.this);
				postToFacebook();
			}
		}

		public void onFacebookError(FacebookError e)
		{
			FacebookConstants.FacebookLog("onFacebookError: " + e.getErrorType() + " " + e.getErrorCode());
			FacebookConstants.FacebookToastMessage(IntentPassThruActivity.this, "Authorization error. Please try again later");
			finish();
		}

		public void onError(DialogError e)
		{
			FacebookConstants.FacebookLog("onError: " + e.getMessage());
			FacebookConstants.FacebookToastMessage(IntentPassThruActivity.this, "Authorization error. Please try again later");
			finish();
		}

		public void onCancel()
		{
			FacebookConstants.FacebookLog("Facebook authorization canceled");
			finish();
		}
	}

	private class WallPostListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values)
		{
			if (values.isEmpty())
			{
				FacebookConstants.FacebookLog("Facebook wall post canceled");
			}
			else
			{
				FacebookConstants.FacebookLog("Facebook wall post succeeded");
				FacebookConstants.FacebookToastMessage(IntentPassThruActivity.this, "Success!");
			}
			// Every outcome of the wall post ends the Activity. An empty result counts as
			// cancelled and shows no toast.
			finish();
		}

		public void onFacebookError(FacebookError e)
		{
			FacebookConstants.FacebookLog("onFacebookError: " + e.getErrorType() + " " + e.getErrorCode());
			FacebookConstants.FacebookToastMessage(IntentPassThruActivity.this, "Sorry, status update failed. Please try again later.");
			finish();
		}

		public void onError(DialogError e)
		{
			FacebookConstants.FacebookLog("onError: " + e.getMessage());
			FacebookConstants.FacebookToastMessage(IntentPassThruActivity.this, "Sorry, status update failed. Please try again later.");
			finish();
		}

		public void onCancel()
		{
			FacebookConstants.FacebookLog("Facebook wall post canceled");
			finish();
		}
	}
}
