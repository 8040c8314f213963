package com.miromex.screens;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miromex.tools.SafeAudio;

/**
 * Follows the screen: off locks it, and the audio that onResume held back while the lock screen
 * showed resumes once the user is present again, if the game is the app in front.
 */
public class UserPresentReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(Intent.ACTION_SCREEN_OFF.equals(action))
		{
			MainMenuScreen.screenOn = false;
			MainMenuScreen.screenLocked = true;
		}
		else if(Intent.ACTION_SCREEN_ON.equals(action))
		{
			MainMenuScreen.screenOn = true;
		}
		else if(Intent.ACTION_USER_PRESENT.equals(action))
		{
			MainMenuScreen.screenLocked = false;
			ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState(info);
			if(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				SafeAudio.sharedManager().onResume();
		}
	}
}
