/*
 * Holds static references to the running Activity and to store and stage-select layers, so game
 * code without a Context can show dialogs, a loading spinner, the store, a web page or the help
 * screen. Callers must assign activity first, since every helper dereferences it. Most helpers
 * lock on it and post their work to its UI thread with runOnUiThread, so their dialogs and intents
 * are built there even when called from a game thread. MoreMP and ConfirmStorePurchase hand the
 * user's choice back through the stored layers or a ConfirmPurchaseCallback.
 */
package com.miromex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.miromex.gameplay.layers.StageSelectLayer;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.store.pages.singleproduct.ConfirmPurchaseCallback;

//This class is used to centralize access to the current activity and its UI helpers
//for other parts of the application.

public class GetActivity
{
	public static Activity activity = null;
	
	public static StoreLayer m_StoreLayer = null;
	public static StoreLayer m_CurrentStoreLayer = null;
	public static StageSelectLayer m_StageSelect = null;
	
	/**
	 * Only touched inside runnables posted to the UI thread. Null means no spinner is showing, so
	 * Start and Close can be called repeatedly without stacking dialogs or dismissing twice.
	 */
	static ProgressDialog m_ProgressDialog;
	static public boolean m_bNormal = false;
	static public boolean m_bLoadInC = true;
	
	public static boolean m_bIsConnectedToInternet = true;
	
	public static void CloseActivityIndicator()
    {
		synchronized (activity)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					
					if (m_ProgressDialog != null)
					{
						m_ProgressDialog.dismiss();
						m_ProgressDialog = null;					
					}
				}
			});
		}
    }
	
	public static void StartActivityIndicator()
    {
		synchronized (activity)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					
					// Creates a spinner only when none is showing, so a second Start before Close
					// is ignored. The user cannot cancel it, and it stays until
					// CloseActivityIndicator runs.
					if (m_ProgressDialog == null)
					{
						m_ProgressDialog = new ProgressDialog(GetActivity.activity);
				        m_ProgressDialog.setMessage("Loading...");
				        m_ProgressDialog.getWindow().setGravity(Gravity.CENTER);
				        m_ProgressDialog.setCancelable(false);
				        m_ProgressDialog.show();					
					}
				}
			});
		}

    }
	
	/**
	 * Unlike the other dialog helpers, this builds and shows the dialog on the calling thread,
	 * without runOnUiThread. The layers are kept in statics so the button listeners can reach them
	 * after this method returns.
	 */
	public static void MoreMP(StoreLayer storeLayer, StageSelectLayer stageSelect)
    {
		m_StoreLayer = storeLayer;
		m_StageSelect = stageSelect;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("You need more Mega Points to unlock this item. Would you like to buy some now?")
				.setCancelable(false)
				.setPositiveButton("Yes Please!", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// A stage-select caller is sent to the store through its menu delegate.
						// Otherwise the stored store layer is shown, made visible and switched to
						// its Mega Points page, then released.
						if(m_StageSelect != null)
							m_StageSelect.menuDelegate.menuStore();
						else
						{
    						GetActivity.m_StoreLayer.showLayer();
    						GetActivity.m_StoreLayer.setVisible(true);
							GetActivity.m_StoreLayer.menuMegaPoints();
							m_StoreLayer = null;
						}

					}
				}).setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
                    	m_StoreLayer = null;
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
    }
	
	public static ActivityManager getActivityManager()
    {
		return (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
    }

	public static void ConfirmStorePurchase(final ConfirmPurchaseCallback callback, final String name, final int nCost, final int nID)
    {
		
		// When the cost is above the current balance, no dialog is shown and onYes runs at once
		// with nID. Otherwise the user confirms first, and the dialog buttons call onYes or onNo.
		if(nCost > MegaPointsManager._sharedMPManager.mp)
		{
			callback.onYes(nID);
			return;
		}
		
		synchronized (activity)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            		builder.setMessage("Are you sure you want to purchase " + name + " for " + nCost + " Mega Points?")
            				.setCancelable(false)
            				.setPositiveButton("Yes Please!", new DialogInterface.OnClickListener()
            				{
            					public void onClick(DialogInterface dialog, int id)
            					{
            						callback.onYes(nID);
            					}
            				}).setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
            				{
            					public void onClick(DialogInterface dialog, int id)
            					{
            						callback.onNo();
            						dialog.cancel();
            					}
            				});
            		AlertDialog alert = builder.create();
            		alert.show();
				}
			});
		}
    }
	
	public static void LaunchWebView(final String site)
    {
		synchronized (activity)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{

					Uri uri = Uri.parse(site);
					// NO_HISTORY and EXCLUDE_FROM_RECENTS keep the opened viewer out of the back
					// stack and the recent-tasks list once the user leaves it.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					activity.startActivity(intent);
				}
			});
		}
    }
	
	public static void LaunchHelp()
    {
		synchronized (activity)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Uses the same flags as LaunchWebView but targets the Help activity
					// explicitly by class.
					Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					intent.setClass(activity, Help.class);
					activity.startActivity(intent);
				}
			});
		}
    }
	
	
}
