/*
 * Connects the game to the Kiip rewards SDK through one shared instance. The request listeners
 * show any resource Kiip returns for session, achievement and leaderboard calls, and log the
 * outcome. A swarm callback stores a single leaderboard id and restarts or launches the game. The
 * next saveLeaderboard sends its score to that stored leaderboard and clears it. Content received
 * from Kiip is turned into MegaPoints.
 */
package com.miromex.kiip;

import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.gameplay.Game;
import com.miromex.menus.StageSelect;
import com.miromex.screens.MainMenuScreen;
import com.miromex.tools.SafeAudio;

import me.kiip.api.Kiip;
import me.kiip.api.KiipException;
import me.kiip.api.Resource;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;

public class MegaJumpKiip implements Kiip.SwarmListener, Kiip.ContentListener {

    public static final String APP_KEY = "YOUR_KIIP_APP_KEY";
    public static final String APP_SECRET = "YOUR_KIIP_APP_SECRET";

    private static final String TAG = "MegaJumpKiip";
    /**
     * While this is false, spew does nothing, so no Kiip logging reaches the log.
     */
    private static final boolean SPEW = false;

    // room for one swarm at a time
    public String swarmLeaderboard = null;
    
    // singleton method
    public static MegaJumpKiip getInstance()
    {
        return SingletonHolder.instance;
    }

    // singleton object
    private static class SingletonHolder
    {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        public static final MegaJumpKiip instance = new MegaJumpKiip();
    }

    private MegaJumpKiip()
    {
        spew("1.0.14-2 2012-05-24"); // note the version here
    }

    public boolean isSwarmActivated()
    {
        return swarmLeaderboard != null;
    }

    // SESSIONS
    
    public Kiip.RequestListener<Resource> startSessionListener = new Kiip.RequestListener<Resource>()
    {
        @Override
        public void onFinished(Kiip manager, Resource response)
        {
            // The resource is passed on as received, whether or not a promo came back.
            manager.showResource(response);

            spew("Session Started (" + (response != null ? "w/" : "no") + " Promo)");
        }

        @Override
        public void onError(Kiip manager, KiipException error)
        {
            spew(error);
        }
    };

    public Kiip.RequestListener<Resource> endSessionListener = new Kiip.RequestListener<Resource>()
    {
        @Override
        public void onFinished(Kiip manager, Resource response)
        {
            // Only logs; nothing from the ended session is shown.
            spew("Session Ended");
        }

        @Override
        public void onError(Kiip manager, KiipException error)
        {
            spew(error);
        }
    };

    // ACHIEVEMENTS
    
    private Kiip.RequestListener<Resource> unlockAchievementListener = new Kiip.RequestListener<Resource>()
    {
        @Override
        public void onFinished(Kiip manager, Resource response)
        {
            manager.showResource(response);

            spew("Achievement Unlocked (" + (response != null ? "w/" : "no") + " Reward)");
        }

        @Override
        public void onError(Kiip manager, KiipException error)
        {
            spew(error);
        }       
    };

    public void unlockAchievement(String achievementId)
    {
        spew("Unlocking Achievement: achievementId=" + achievementId);
        Kiip.getInstance().unlockAchievement(achievementId, unlockAchievementListener);
    }

    // LEADERBOARDS

    private Kiip.RequestListener<Resource> saveLeaderboardListener = new Kiip.RequestListener<Resource>()
    {
        @Override
        public void onFinished(Kiip manager, Resource response)
        {
            manager.showResource(response);

            spew("Leaderboard Saved (" + (response != null ? "w/" : "no") + " Reward)");
        }

        @Override
        public void onError(Kiip manager, KiipException error)
        {
            spew(error);
        }
    };

    /**
     * Example: after onSwarm("L2"), saveLeaderboard("L1", 500) submits 500 to L2 and clears the
     * swarm, so the next save goes to its own id again.
     */
    public void saveLeaderboard(String leaderboardId, int score)
    {
        boolean isSwarmActivated = isSwarmActivated();
        
        if (isSwarmActivated)
        {
            leaderboardId = swarmLeaderboard;
            swarmLeaderboard = null;
        }
        
        spew("Saving Leaderboard: leadboardId=" + leaderboardId + " score=" + score + " swarm=" + isSwarmActivated);
        Kiip.getInstance().saveLeaderboard(leaderboardId, score, saveLeaderboardListener);
    }

    // SWARM
    
    public void onSwarm(String leaderboardID)
    {
    	
        spew("Start Swarm: leadboardID=" + leaderboardID);
        Scene scene = Director.sharedDirector().runningScene();
        // A swarm is ignored when no scene runs or one is already pending, so the first of
        // overlapping swarms wins.
        if (scene != null && getInstance().swarmLeaderboard == null)
        {
        	PlayerSettings.sharedInstance().selectedStage = 1;
        	
            getInstance().swarmLeaderboard = leaderboardID;

            // end a running game and restart it, otherwise load the game scene
        	if (MainMenuScreen.m_Game != null && !StageSelect.bInStageSelect){
        		MainMenuScreen.m_Game.gameLayer.player.makeDead();
        		MainMenuScreen.m_Game.gameOverLayer.hideLayer();
        		MainMenuScreen.m_Game.menuResume();
        		MainMenuScreen.m_Game.menuRestartGame();
        	}
        	else {
        		MainMenuScreen.bLoadingLevel = true;
        		GetActivity.StartActivityIndicator();
                // CallFunc finds the method by this name string, so renaming startSwarm breaks the
                // call. It runs after a 0.1 second delay on the current scene.
                CallFunc f = CallFunc.action(this, "startSwarm");
                IntervalAction seq = Sequence.actions(DelayTime.action(.1f), f);
                scene.runAction(seq);        	
        	}
        }
    }

	/**
	 * Runs from the delayed action. It loads game sound, shuts down the running scene and any old
	 * game, swaps in a new Game, then clears the loading flag set in onSwarm.
	 */
	public void startSwarm( ) {
		SafeAudio.sharedManager().loadGameSound();
        Scene oldScene;
		
		oldScene = Director.sharedDirector().runningScene();
		oldScene.shutdown();
		
		if (MainMenuScreen.m_Game != null)
			MainMenuScreen.m_Game.shutdown();
		MainMenuScreen.stageSelectFromGame = false;
		Director.sharedDirector().replaceScene(Game.node(GetActivity.activity));
		MainMenuScreen.bLoadingLevel = false;
	}
    // CURRENCY
    
    public void onReceiveContent(String content, int quantity, String transaction_id, String signature)
    {
        spew("ReceiveContent: content=" + content + " quantity=" + quantity +
                " transaction_id=" + transaction_id + " signature=" + signature);
        MegaPointsManager manager = MegaPointsManager.sharedManager();
        // Only quantity affects the award; content, transaction_id and signature are used just for
        // logging.
        manager.awardMP(quantity);
    }
    
    // HELPERS

	private void spew(String message)
    {
        if (SPEW)
            Log.d(TAG, message);
    }

    /**
     * Reduces the error to its message and logs it like any other line.
     */
    private void spew(KiipException error)
    {
        spew("Error: " + error.getMessage());
    }
}
