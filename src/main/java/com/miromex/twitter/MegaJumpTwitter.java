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

        try
        {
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

                // Twitter redirects to this callback URI after the user approves. The redirect
                // returns here through onNewIntent.
                rToken = twitter.getOAuthRequestToken("MJTwitter://callbackActivity");
                webview.loadUrl(rToken.getAuthorizationURL());
                isReady = false;
            }
        }
        catch (TwitterException e)
        {
            // If no request token was obtained, the alert is shown and the screen is closed.
            TwitterConstants.TwitterLog(e.getMessage());
            MegaPointsManager.alertNoConnection();
            finish();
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
    		isReady = true;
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
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	// onNewIntent runs before onResume, so a successful authorization shows the compose view
    	// straight away. The WebView is destroyed only once, because it is nulled afterwards.
    	if (isReady)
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
    	try
    	{
    		twitter.updateStatus(editBox.getText().toString());
    		twitterUpdateStatusToastMessage("Success!");
    	}
        catch (TwitterException e)
        {
            TwitterConstants.TwitterLog(e.getMessage());
            twitterUpdateStatusToastMessage("Sorry, couldn't update successfully.");
        }
        // The screen closes whether or not the post succeeded. The toast uses
        // GetActivity.activity, not this activity.
        finish();
    }
    
    public void onCancelClick(View v)
    {
    	finish();
    }    
    
    public static void twitterUpdateStatusToastMessage(String msg)
    {
    	Toast successMessage = Toast.makeText(GetActivity.activity, msg, Toast.LENGTH_SHORT);
    	successMessage.show();
    }
}
