/*
 * Runs one Mega Points purchase. onCreate reads the amount, cost and product ID from the launching
 * intent, sets resumingFromGoogle, and asks MainMenuScreen's billing service to buy that product.
 * onActivityResult credits the points when the result is RESULT_OK. onResume finishes the activity
 * while the static flag is set, clearing the flag first.
 */
package com.miromex;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.miromex.screens.MainMenuScreen;
import com.miromex.tools.SafeAudio;

public class ConfirmPayment extends MegaActivity
{

    public ConfirmPayment(){}
    int m_nMPAmount = 0;
    float m_fCost = 0;
    String m_sCost = "0.00";
    String m_sGoogleID = null;
    boolean inputLock = false;
    
	static public boolean resumingFromGoogle = false;
	

    
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    	// Only RESULT_OK awards points and sets result code 21 for the caller; any other result
    	// code just finishes, with no award and no result set.
    	switch (resultCode)
		{
		case RESULT_OK:
			MegaPointsManager.sharedManager().awardMP(m_nMPAmount);
			// The sound depends on the exact pack size: 1500, 3500, 9000 and 20000 points each
			// have their own effect, and any other amount is awarded without a sound.
			if(m_nMPAmount == 1500)
				SafeAudio.sharedManager().safePlayEffect("sfx_mpbuy01");
			else if(m_nMPAmount == 3500)
				SafeAudio.sharedManager().safePlayEffect("sfx_mpbuy02");
			else if(m_nMPAmount == 9000)
				SafeAudio.sharedManager().safePlayEffect("sfx_mpbuy03");
			else if(m_nMPAmount == 20000)
				SafeAudio.sharedManager().safePlayEffect("sfx_mpbuy04");
			setResult(21);
			break;
		}
		finish();

    }
        
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	Intent intent = getIntent();
    	m_nMPAmount = intent.getIntExtra("com.miromex.screens.MainMenuScreen.MPAmount", 0);
    	m_fCost = intent.getFloatExtra("com.miromex.screens.MainMenuScreen.fCost", 0);
    	m_sCost = intent.getStringExtra("com.miromex.screens.MainMenuScreen.sCost");
    	m_sGoogleID = intent.getStringExtra("com.miromex.screens.MainMenuScreen.sGoogleID");
    	// A missing cost string becomes "0", so m_sCost is never null after this point.
    	if(m_sCost == null)
    		m_sCost = "0";
    	
		resumingFromGoogle = true;
		MainMenuScreen.mBillingService.requestPurchase(m_sGoogleID, null);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        
        // Home and back close the screen and still fall through to the default handler; search is
        // swallowed by returning true.
        if ((keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK))
        {
        	finish();
        }
        else if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
		if (resumingFromGoogle)
		{
			resumingFromGoogle = false;
    		finish();
		}
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
}
