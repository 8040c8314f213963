package com.miromex;

import android.app.AlertDialog;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The Mega Points wallet. The balance lives in the settings under "megapoints" and every change is
 * stored at once. The player's Mega Code is made on the device from its id and kept under
 * "megacode".
 */
public class MegaPointsManager
{
	public static MegaPointsManager _sharedMPManager = null;
	
	static final String MP_KEY = "megapoints";
	static final String MEGACODE_KEY = "megacode";
	
	/** The balance. */
	public int mp = 0;
	/** Mega Points per coin boost. */
	public int conversionRate = 10;
	/** Mega Points for entering a friend's code. */
	public int referralBounty = 500;
	public boolean referred = false;
	public String megaCode = null;
	
	/** MainMenu waits on this until initialized() is true; start() notifies it. */
	public final Object initializeLock = new Object();
	private boolean m_bInitialized = false;
	
	public static MegaPointsManager sharedManager()
	{
		if(_sharedMPManager == null)
		{
			_sharedMPManager = new MegaPointsManager();
		}
		return _sharedMPManager;
	}
	
	private MegaPointsManager()
	{
		mp = SettingsManager.sharedSettingsManager().getInt(MP_KEY);
	}
	
	/**
	 * Reads the wallet from the settings and marks the manager initialized. The wallet is local, so
	 * this finishes at once, online or not; calling it again only reads the settings again.
	 */
	public void start()
	{
		synchronized(initializeLock)
		{
			mp = SettingsManager.sharedSettingsManager().getInt(MP_KEY);
			megaCode = SettingsManager.sharedSettingsManager().getString(MEGACODE_KEY);
			if(megaCode == null)
			{
				String id = Settings.Secure.getString(GetActivity.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
				if(id == null)
					id = UUID.randomUUID().toString();
				megaCode = md5(id).substring(0, 6).toUpperCase();
				SettingsManager.sharedSettingsManager().setValue(MEGACODE_KEY, megaCode);
			}
			m_bInitialized = true;
			initializeLock.notifyAll();
		}
	}
	
	public boolean initialized()
	{
		synchronized(initializeLock)
		{
			return m_bInitialized;
		}
	}
	
	public void awardMP(int amount)
	{
		mp += amount;
		SettingsManager.sharedSettingsManager().setValue(MP_KEY, mp);
	}
	
	public void spendMP(int amount)
	{
		mp -= amount;
		SettingsManager.sharedSettingsManager().setValue(MP_KEY, mp);
	}
	
	/**
	 * Lower-case hex MD5 digest of the UTF-8 bytes of s.
	 */
	public static String md5(String s)
	{
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for(byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static void alert(final String message)
	{
		if(GetActivity.activity == null)
		{
			Log.w("MegaPointsManager", message);
			return;
		}
		GetActivity.activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(GetActivity.activity == null)
					return;
				new AlertDialog.Builder(GetActivity.activity)
					.setMessage(message)
					.setCancelable(false)
					.setNeutralButton("OK", null)
					.show();
			}
		});
	}
	
	public static void alertNoConnection()
	{
		alert("Could not connect to the server. Please check your internet connection and try again.");
	}
	
	public static void alertInvalidCode()
	{
		alert("That Mega Code is not valid. Please check it and try again.");
	}
	
	public static void alertMegaCodeSuccess()
	{
		alert("Your Mega Code was accepted! You have been awarded " + sharedManager().referralBounty + " Mega Points!");
	}
}
