/*
 * Credits Mega Points when the W3i offer wall reports redeemed currency, then tells the player
 * with a one-button notice.
 */
package com.miromex.w3i;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.w3i.offerwall.W3iCurrencyListener;

/**
 * Pays the currency the W3i offer wall reports as redeemed, as Mega Points, and tells the player.
 */
public class W3iListener implements W3iCurrencyListener
{
	public void onCurrencyRedeemed(final int amount)
	{
		// Zero or negative amounts award nothing and show no dialog.
		if (amount <= 0)
			return;

		MegaPointsManager.sharedManager().awardMP(amount);

		// The dialog is built on the UI thread through runOnUiThread, as Android views require.
		GetActivity.activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(GetActivity.activity);
				builder.setMessage("You have been awarded " + amount + " Mega Points!")
				       .setCancelable(false)
				       .setNeutralButton("OK", new DialogInterface.OnClickListener()
				       {
				    	   // The empty handler still lets OK close the dialog, which cannot be
				    	   // cancelled otherwise.
				    	   public void onClick(DialogInterface dialog, int id)
				    	   {
				    	   }
				       });
				builder.create().show();
			}
		});
	}
}
