/*
 * Connects the game to the Tapjoy SDK through one lazily created instance, which is the listener
 * for point and featured-app requests. Each point update is compared with the last total saved in
 * settings, and only the increase is awarded as Mega Points, with a dialog. A featured-app
 * response downloads the app's icon. With the icon, it draws a custom card bitmap and hands it as
 * a sprite to the callback stored by GetFeaturedApp; without it, Tapjoy's full-screen ad is shown.
 */
package com.miromex.tools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.Toast;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.ShowFeaturedAppCallback;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyNotifier;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2d.nodes.Sprite;

public class TapJoyPointManager implements TapjoyNotifier, TapjoyFeaturedAppNotifier
{	
	final static public String APP_ID = "YOUR_TAPJOY_APP_ID";
	final static public String SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";
	/**
	 * Set by getInstance and passed as the listener in every Tapjoy request below.
	 */
	static TapJoyPointManager m_pInstance = null;
	ShowFeaturedAppCallback callback = null;
	public TapjoyFeaturedAppObject featuredAppData = null;
	
	private TapJoyPointManager()
	{
		
	}
	
	static public TapJoyPointManager getInstance()
	{
		if(m_pInstance == null)
		{
			// Assigned before Initialize runs, so CheckTapPoints passes this instance rather than
			// null.
			m_pInstance = new TapJoyPointManager();
			Initialize();
		}
		return m_pInstance;
	}
	
	private static void Initialize()
	{
		TapJoyPointManager.CheckTapPoints();
	}
	
	public static void GetFeaturedApp(ShowFeaturedAppCallback cb)
	{
		// Calling getInstance here also makes sure m_pInstance is set before it is passed on the
		// next line.
		TapJoyPointManager.getInstance().callback = cb;
		TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(
				TapJoyPointManager.m_pInstance);		
	}
	
	public static void CheckTapPoints()
	{
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(
				TapJoyPointManager.m_pInstance);
	}
	
	public static void ShowOffers()
	{
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) 
	{
		Log.i("TapJoyPointManager", "pointTotal: " + pointTotal);

		// "TapPoints" holds the last total the server reported, so each point is awarded only
		// once. For example, a stored 40 and a pointTotal of 55 award 15 and store 55; a total of
		// 40 or less awards nothing.
		int nTapPoints = SettingsManager.sharedSettingsManager().getInt("TapPoints");
		// Final because the dialog's Runnable reads it.
		final int nNewPoints = pointTotal - nTapPoints;

		if(nNewPoints > 0)
		{
			MegaPointsManager.sharedManager().awardMP(nNewPoints);
			SettingsManager.sharedSettingsManager().setValue("TapPoints", pointTotal);
			
			synchronized(GetActivity.activity)
			{
			// The dialog has to be built on the UI thread, so it is posted there from the listener
			// callback.
			GetActivity.activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(GetActivity.activity);
					builder.setMessage("You have been awarded " + nNewPoints + " Mega Points!")
					       .setCancelable(false)
					       .setNeutralButton("OK", new DialogInterface.OnClickListener(){
					    	   public void onClick(DialogInterface dialog,int id)
					    	   {
					    		   
					    	   }
					       });
					AlertDialog alert = builder.create();
					alert.show();	
				}
			});
			}
		}
	}

	@Override
	public void getUpdatePointsFailed(String error) 
	{
		//Display error msg
		synchronized(GetActivity.activity)
		{
		// Posted to the UI thread, where Toast has to be made.
		GetActivity.activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				Toast.makeText(GetActivity.activity, "Error Connecting to TapJoy Server.", Toast.LENGTH_SHORT).show();	
			}
		});
		}
	}
	
	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject)
	{
		featuredAppData = featuredAppObject;
		
		Bitmap featuredAppIcon = null;
		Bitmap featuredAppBackground = null;
		HttpURLConnection connection = null;
		try
		{
			InputStream input;
			URL imageURL = new URL(featuredAppObject.iconURL);
			connection = (HttpURLConnection)imageURL.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			// Stays null if the download fails or cannot be decoded. That makes the code below
			// fall back to the full-screen ad.
			featuredAppIcon = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			
			synchronized(GetActivity.activity)
			{
				input = GetActivity.activity.getAssets().open("featured-background.png");
				GetActivity.activity.notifyAll();
			}
			featuredAppBackground = BitmapFactory.decodeStream(input);
			input.close();
		}
		catch(MalformedURLException e)
		{
			Log.e("MegaJump", "Malformed URL for Tapjoy featured app icon.");
		}
		catch(IOException e)
		{
			Log.e("MegaJump", "IOException initializing web connection for featured app icon.");
		}
		finally
		{
			// A failed download lets its connection and stream go here too.
			if(connection != null)
				connection.disconnect();
		}
		
		//If we couldn't get the image all right, instead run the
		//fullscreen featured app thing
		Canvas canvas;
		// A missing icon falls back to Tapjoy's own full-screen featured-app ad, and the callback
		// is not called.
		if(featuredAppIcon == null)
		{
			synchronized(GetActivity.activity)
			{
			GetActivity.activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
				}
			});
			}	
		}
		
		//Otherwise, make our own custom unique featured app
		else
		{
			canvas = new Canvas();
			// The card is 392 by 575 pixels. Text is centered at x = 196, half the width.
			final Bitmap canvasBacking = Bitmap.createBitmap(392, 575, Bitmap.Config.ARGB_8888);
			canvas.setBitmap(canvasBacking);
			// The icon is scaled into a 185 by 185 square, from x 106 to 291 and y 214 to 399.
			Rect featuredAppIconDstRect = new Rect(106, 214, 291, 399);
			canvas.drawBitmap(featuredAppIcon, null, featuredAppIconDstRect, null);
			canvas.drawBitmap(featuredAppBackground, 0, 0, null);
			
			Typeface fontBSBold;
			synchronized(GetActivity.activity)
			{
			fontBSBold = Typeface.createFromAsset(GetActivity.activity.getAssets(), "BRLNSB.TTF");
			GetActivity.activity.notifyAll();
			}
			
			Paint typefacePaint = new Paint();
			typefacePaint.setTypeface(fontBSBold);
			typefacePaint.setTextAlign(Paint.Align.CENTER);
			typefacePaint.setTextSize(60);
			typefacePaint.setARGB(255,245, 255, 245);
			// The reward amount is drawn large, at size 60, near the top of the card.
			canvas.drawText(String.valueOf(featuredAppObject.amount), 196, 115, typefacePaint);
			
			// A longer name gets a smaller text size. A 25-character name falls in the second case
			// and uses 26. The size chosen also applies to the "MEGA POINTS!" line.
			if(featuredAppObject.name.length() <= 20)
				typefacePaint.setTextSize(36);
			else if(featuredAppObject.name.length() <= 30)
				typefacePaint.setTextSize(26);
			else
				typefacePaint.setTextSize(16);
			canvas.drawText("MEGA POINTS!", 196, 155, typefacePaint);
			canvas.drawText(featuredAppObject.name, 196, 438, typefacePaint);
			typefacePaint.setARGB(255, 156, 216, 229);
			canvas.drawText("Price: " + featuredAppObject.cost, 196, 475, typefacePaint);
			
			final Sprite spriteNode = Sprite.sprite(canvasBacking);
			synchronized(GetActivity.activity)
			{
			// The finished sprite is given to the callback stored by GetFeaturedApp, on the UI
			// thread.
			GetActivity.activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					callback.FeaturedAppReady(spriteNode);
				}
			});
			GetActivity.activity.notifyAll();
			}
			
			featuredAppIcon.recycle();
			featuredAppBackground.recycle();
			canvasBacking.recycle();
		}
	}

	@Override
	public void getFeaturedAppResponseFailed(String error)
	{
		Log.e("TapJoyPointManager", "Featured app errored: " + error);
		// Tells the caller of GetFeaturedApp that no featured app is coming.
		callback.FeaturedAppFailed();
	}

}
