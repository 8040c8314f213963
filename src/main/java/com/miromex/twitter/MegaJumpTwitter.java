package com.miromex.twitter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.sylerel.megajump.R;
import com.miromex.GetActivity;
import com.miromex.MegaActivity;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class MegaJumpTwitter extends MegaActivity 
{
	private static TwitterFactory twitterFactory = new TwitterFactory();
	Twitter twitter;
	WebView webview;

	String accessToken = null;
	String accessSecret = null;

	RequestToken rToken = null;
	AccessToken aToken = null;
	boolean isReady = false;
	String statusUpdate = null;

	EditText editBox = null;
	ProgressDialog m_ProgressDialog = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{		
        super.onCreate(savedInstanceState);
        
        webview = new WebView(this);
        setContentView(webview);

        // With both saved values present, authorization is skipped and the compose screen appears
        // on resume.
        accessToken = SettingsManager.sharedSettingsManager().getString("MJ_Twitter_Access_Token_Settings_Key");
        accessSecret = SettingsManager.sharedSettingsManager().getString("MJ_Twitter_Access_Secret_Settings_Key");

        	if(accessToken != null && accessSecret != null)
            {
            	twitter = twitterFactory.getInstance();
                twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

                aToken = new AccessToken(accessToken, accessSecret);
                twitter.setOAuthAccessToken(aToken);
                isReady = true;
            }
        	else
        	{
        		twitter = twitterFactory.getInstance();
                twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

                // The platform forbids network access on the UI thread, so the request token is
                // fetched on its own thread and the page is loaded back on the UI thread.
                new Thread(new Runnable()
                {
                	public void run()
                	{
                		try
                		{
                			// Twitter redirects to this callback URI after the user approves. The
                			// redirect returns here through onNewIntent.
                			rToken = twitter.getOAuthRequestToken("MJTwitter://callbackActivity");
                			runOnUiThread(new Runnable()
                			{
                				public void run()
                				{
                					webview.loadUrl(rToken.getAuthorizationURL());
                				}
                			});
                		}
                		catch (TwitterException e)
                		{
                			// If no request token was obtained, the alert is shown and the screen is closed.
                			TwitterConstants.TwitterLog(e.getMessage());
                			MegaPointsManager.alertNoConnection();
                			finish();
                		}
                	}
                }).start();
                isReady = false;
            }
        
        // This text pre-fills the compose box in onResume.
        statusUpdate = getIntent().getStringExtra("MJ_Twitter_Intent_Extra_Data");
        m_ProgressDialog = new ProgressDialog(this);
	}
	
    @Override
    public void onNewIntent( Intent intent ) 
    {
    	super.onNewIntent(intent);
    	TwitterConstants.TwitterLog("Returned from Twitter Authorization");
    	// rToken must still be the token requested in onCreate, because the verifier is only valid
    	// for that request token.
    	final String oauth_verifier = intent.getData().getQueryParameter("oauth_verifier");

    	twitter = twitterFactory.getInstance();
    	twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
    	
    	// The token exchange runs on its own thread, as the platform forbids network access on the
    	// UI thread. The compose view is shown back on the UI thread when it is done.
    	new Thread(new Runnable()
    	{
    		public void run()
    		{
    			try 
    			{
    				aToken = twitter.getOAuthAccessToken(rToken, oauth_verifier);
    				accessToken = aToken.getToken();
    				accessSecret = aToken.getTokenSecret();
    				// The token and secret are saved, so later launches take the stored-token path in
    				// onCreate.
    				SettingsManager.sharedSettingsManager().setValue("MJ_Twitter_Access_Token_Settings_Key", accessToken);
    		        SettingsManager.sharedSettingsManager().setValue("MJ_Twitter_Access_Secret_Settings_Key", accessSecret);
    		        SettingsManager.sharedSettingsManager().save();
    				twitter.setOAuthAccessToken(aToken);
    				runOnUiThread(new Runnable()
    				{
    					public void run()
    					{
    						isReady = true;
    						setContentView(R.layout.twitter_compose);
    						if (webview != null)
    						{
    							webview.destroy();
    							webview = null;
    						}
    						editBox = (EditText)findViewById(R.id.twitter_edit_box);
    						editBox.setText(statusUpdate);
    					}
    				});
    			}
    			catch (TwitterException e) 
    			{
    				TwitterConstants.TwitterLog(e.getMessage());
    				MegaPointsManager.alertNoConnection();
    				finish();
    			}
    			catch(NullPointerException e)
    			{
    				// A null value during the exchange closes the screen without showing the connection
    				// alert.
    				finish();
    			}
    		}
    	}).start();
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	// A saved token shows the compose view here; after authorization onNewIntent shows it once
    	// the exchange is done. It is built once, so a later resume keeps the user's edits.
    	if (isReady && editBox == null)
    	{
    		setContentView(R.layout.twitter_compose);
    		if (webview != null)
    		{
    			webview.destroy();
    			webview = null;
    		}
    		editBox = (EditText)findViewById(R.id.twitter_edit_box);
    		editBox.setText(statusUpdate);
    	}
    }
    
    public void onPostClick(View v)
    {
    	// The update runs on its own thread, as the platform forbids network access on the UI
    	// thread.
    	final String status = editBox.getText().toString();
    	new Thread(new Runnable()
    	{
    		public void run()
    		{
    			try
    			{
    				twitter.updateStatus(status);
    				twitterUpdateStatusToastMessage("Success!");
    			}
    			catch (TwitterException e)
    			{
    				TwitterConstants.TwitterLog(e.getMessage());
    				twitterUpdateStatusToastMessage("Sorry, couldn't update successfully.");
    			}
    		}
    	}).start();
        // The screen closes at once, whether or not the post succeeds. The toast uses
        // GetActivity.activity, not this activity, so it still shows when the update is answered.
        finish();
    }
    
    public void onCancelClick(View v)
    {
    	finish();
    }    
    
    public static void twitterUpdateStatusToastMessage(final String msg)
    {
    	// Called from the posting thread, so the toast is made on the UI thread.
    	GetActivity.activity.runOnUiThread(new Runnable()
    	{
    		public void run()
    		{
    			Toast successMessage = Toast.makeText(GetActivity.activity, msg, Toast.LENGTH_SHORT);
    			successMessage.show();
    		}
    	});
    }
}
