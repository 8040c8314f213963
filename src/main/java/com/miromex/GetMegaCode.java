/*
 * Shows the player's Mega Code and lets them share it, with the referral bounty from
 * MegaPointsManager, through a Facebook wall post, the MegaJumpTwitter activity or an email
 * chooser; a fourth button closes the screen. Every button follows the same two-step path: its
 * click attaches that button's listener to one shared animation and starts it, and the action runs
 * in onAnimationEnd, which detaches the listener again. The Facebook path first tries a stored
 * session and otherwise authorizes. onActivityResult must forward results to the Facebook object
 * so the authorization listener fires and can save the session and post.
 */
package com.miromex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.sylerel.megajump.R;
import com.miromex.facebook.FacebookConstants;
import com.miromex.twitter.MegaJumpTwitter;

public class GetMegaCode extends MegaActivity
    {
    	/**
    	 * One Animation instance is reused by all four buttons; whichever listener was attached to
    	 * it last receives the end callback.
    	 */
    	Animation buttonAnimation;
    	
    	Button facebookButton = null;
    	Button twitterButton = null;
    	Button emailButton = null;
    	Button closeButton = null;
    	
    	/**
    	 * Assigned in onCreate from FacebookConstants; onActivityResult and both Facebook
    	 * listeners rely on it being set.
    	 */
    	Facebook facebook = null;
    	AsyncFacebookRunner asyncFBRunner = null;
    	
    	ButtonListener facebookClicked = new ButtonListener()
    	{
    		public void onClick(View v)
    		{
    			buttonAnimation.setAnimationListener(this);
    			facebookButton.startAnimation(buttonAnimation);
    		}
    		
    		public void onAnimationEnd(Animation anim)
    		{
    			buttonAnimation.setAnimationListener(null);
    		
    			// A restored session skips login and opens the post dialog straight away. Without
    			// one, the expiry is reset to 0 and a forced login dialog is shown, and the post
    			// happens later in GSGFacebookAuthListener.onComplete.
    			if (!SessionStore.restore(facebook, GetMegaCode.this))
    			{
    			    // No valid stored session, so authorize again.
    				facebook.setAccessExpires(0);
    	    		facebook.authorize(GetMegaCode.this, FacebookConstants.FACEBOOK_PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new GSGFacebookAuthListener());
    			}
    			else
    			{
    	    		Bundle parameters = new Bundle();
    		    	// The Facebook message lowercases the Mega Code, while the Twitter and email
    		    	// texts use it as stored. The same text is built again in
    		    	// GSGFacebookAuthListener, so change both together.
    		    	parameters.putString("message", "Get Mega Jump for free on your Android Phone! Also, enter my Mega Code to get " + MegaPointsManager.sharedManager().referralBounty + " free Mega Points that you can use to unlock characters and powerups! My code is: " + MegaPointsManager.sharedManager().megaCode.toLowerCase() + ". Get Mega Jump Android for free here: http://goo.gl/FoyLC");
    		    	facebook.dialog(GetMegaCode.this, "stream.publish", parameters, new GSGFacebookWallPostListener());
    			}
    		}       		
    	};
    	
    	ButtonListener twitterClicked = new ButtonListener()
    	{
    		public void onClick(View v)
    		{
    			buttonAnimation.setAnimationListener(this);
    			twitterButton.startAnimation(buttonAnimation);
    		}
    		
    		public void onAnimationEnd(Animation anim)
    		{
    			buttonAnimation.setAnimationListener(null);
    			    			
    			// The tweet text goes to the MegaJumpTwitter activity as a string extra; this
    			// screen is not finished and stays in the back stack.
    			Intent twitterIntent = new Intent(GetMegaCode.this, MegaJumpTwitter.class);
    			twitterIntent.putExtra("MJ_Twitter_Intent_Extra_Data", "Get Mega Jump for free on Android! Enter my Mega Code - " + MegaPointsManager.sharedManager().megaCode + " - to get " + MegaPointsManager.sharedManager().referralBounty + " free Mega Points : http://goo.gl/FoyLC");
                startActivity(twitterIntent);	
    		}       		
    	};
    	
    	ButtonListener emailClicked = new ButtonListener()
    	{
    		public void onClick(View v)
    		{
    			buttonAnimation.setAnimationListener(this);
    			emailButton.startAnimation(buttonAnimation);
    		}
    		
    		public void onAnimationEnd(Animation anim)
    		{
    			buttonAnimation.setAnimationListener(null);
    			
              	// Sends a plain-text ACTION_SEND through a chooser so the user picks the app; the
              	// subject and body carry the code and the bounty.
              	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                String[] emailRecipient = {""};
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailRecipient);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out Mega Jump on your Android phone!");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Get Mega Jump for free on Android!  Enter my Mega Code to get " + MegaPointsManager.sharedManager().referralBounty + " free Mega Points that you can use to unlock characters and powerups!  My code is: " + MegaPointsManager.sharedManager().megaCode + ".  Get Mega Jump for free here: http://goo.gl/FoyLC");
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));		
    		}       		
    	};
    	
    	ButtonListener closeClicked = new ButtonListener()
    	{
    		public void onClick(View v)
    		{
    			buttonAnimation.setAnimationListener(this);
    			closeButton.startAnimation(buttonAnimation);
    		}
    		
    		public void onAnimationEnd(Animation anim)
    		{
    			buttonAnimation.setAnimationListener(null);
    			// Closing waits for the button animation to finish before ending the activity.
    			finish();
    		}       		
    	};
    	
    	@Override
    	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    	{
    		super.onActivityResult(requestCode, resultCode, data);
    		// Forwards the login result so the Facebook object can finish the authorization
    		// started in the Facebook button's handler and report it to GSGFacebookAuthListener.
    		facebook.authorizeCallback(requestCode, resultCode, data);
    	}
    	
    	@Override
    	protected void onCreate(Bundle savedInstanceState)
    	{
        	super.onCreate(savedInstanceState);
        	setContentView(R.layout.tellafriend_getcode);

            facebookButton = (Button)findViewById(R.id.tellafriend_facebook_button);
        	twitterButton = (Button)findViewById(R.id.tellafriend_twitter_button);
        	emailButton = (Button)findViewById(R.id.tellafriend_email_button);
        	closeButton = (Button)findViewById(R.id.tellafriend_close_button);
        	
        	facebookButton.setOnClickListener(facebookClicked);
        	twitterButton.setOnClickListener(twitterClicked);
        	emailButton.setOnClickListener(emailClicked);
        	closeButton.setOnClickListener(closeClicked);
        	
        	TextView megaCode = (TextView)findViewById(R.id.tellafriend_megacode_text);
        	// The code is shown as stored, without the lowercasing used in the Facebook message.
        	megaCode.setText(MegaPointsManager.sharedManager().megaCode);
        	
    		// Both objects are loaded after the listeners are attached, but they are only used
    		// once a button is tapped, so the order is harmless here.
    		buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.fb_twitter_email_button_anim);
    		facebook = FacebookConstants.getFacebookInstance();
    	}
    	
		/**
		 * Handles the result of facebook.authorize. An empty result bundle is treated as a cancel;
		 * otherwise the session is saved so later taps can restore it, and the wall post dialog
		 * opens at once.
		 */
		private class GSGFacebookAuthListener implements Facebook.DialogListener
		{
		    public void onComplete(Bundle values)
		    {
		    	if (values.isEmpty())
		    		FacebookConstants.FacebookLog("Facebook authorization canceled");
		    	else
		    	{
			    	FacebookConstants.FacebookLog("Facebook authorization succeeded");
			    	SessionStore.save(facebook, GetMegaCode.this);
		    		
		    		Bundle parameters = new Bundle();
			    	parameters.putString("message", "Get Mega Jump for free on your Android Phone! Also, enter my Mega Code to get " + MegaPointsManager.sharedManager().referralBounty + " free Mega Points that you can use to unlock characters and powerups! My code is: " + MegaPointsManager.sharedManager().megaCode.toLowerCase() + ". Get Mega Jump Android for free here: http://goo.gl/FoyLC");
			    	facebook.dialog(GetMegaCode.this, "stream.publish", parameters, new GSGFacebookWallPostListener());
		    	}
		    }
		
		    /**
		     * Errors are logged with their type and code and shown to the user as a toast; nothing
		     * is retried.
		     */
		    public void onFacebookError(FacebookError e)
		    {
	        	FacebookConstants.FacebookLog("onFacebookError");
	        	FacebookConstants.FacebookLog("Error Type : " + e.getErrorType());
	        	FacebookConstants.FacebookLog("Error Code : " + e.getErrorCode());
	        	
	        	FacebookConstants.FacebookToastMessage(GetMegaCode.this, "Authorization error. Please try again later");
		    }
		    
		    public void onError(DialogError e)
		    {
	        	FacebookConstants.FacebookLog("onError");
	        	FacebookConstants.FacebookLog("Message : " + e.getMessage());
	        	FacebookConstants.FacebookLog("Localized Message : " + e.getLocalizedMessage());

	        	FacebookConstants.FacebookToastMessage(GetMegaCode.this, "Authorization error. Please try again later");
		    }
		    
		    public void onCancel()
		    {
		    	FacebookConstants.FacebookLog("Facebook authorization canceled");
		    }
		}
		
		/**
		 * Reports the outcome of the stream.publish dialog: an empty bundle means the user
		 * cancelled, and only a non-empty one shows the success toast.
		 */
		private class GSGFacebookWallPostListener implements Facebook.DialogListener
		{
			public void onComplete(Bundle values)
			{
				if (values.isEmpty())
		    		FacebookConstants.FacebookLog("Facebook wall post canceled");
		    	else
		    	{
			    	FacebookConstants.FacebookLog("Facebook wall post succeeded");
			    	FacebookConstants.FacebookToastMessage(GetMegaCode.this, "Success!");
		    	}
			}
			
			public void onFacebookError(FacebookError e)
		    {
	        	FacebookConstants.FacebookLog("onFacebookError");
	        	FacebookConstants.FacebookLog("Error Type : " + e.getErrorType());
	        	FacebookConstants.FacebookLog("Error Code : " + e.getErrorCode());
	        	
	        	FacebookConstants.FacebookToastMessage(GetMegaCode.this, "Sorry, status update failed. Please try again later.");
		    }
		    
		    public void onError(DialogError e)
		    {
	        	FacebookConstants.FacebookLog("onError");
	        	FacebookConstants.FacebookLog("Message : " + e.getMessage());
	        	FacebookConstants.FacebookLog("Localized Message : " + e.getLocalizedMessage());

	        	FacebookConstants.FacebookToastMessage(GetMegaCode.this, "Sorry, status update failed. Please try again later.");
		    }
		    
		    public void onCancel()
		    {
		    	FacebookConstants.FacebookLog("Facebook wall post canceled");
		    }
			
		}
		
		/**
		 * Empty base that implements both the click and animation interfaces. Each button's
		 * anonymous subclass overrides only onClick and onAnimationEnd and can pass itself to
		 * setAnimationListener.
		 */
		private class ButtonListener implements View.OnClickListener, Animation.AnimationListener
		{
    		public void onClick(View v)
    		{
    		}
    		
    		public void onAnimationEnd(Animation anim)
    		{
    			
    		}
    		
    		public void onAnimationRepeat(Animation anim)
    		{
    			
    		}
    		
    		public void onAnimationStart(Animation anim)
    		{
    			
    		}
		}
    }
