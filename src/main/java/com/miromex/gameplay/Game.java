/*
 * Runs one play session as a scene. The constructor stacks the background, decoration, gameplay,
 * UI, pause, game-over and store layers at fixed z-orders. It then either shows the start layer or
 * plays the get-set-go countdown. Each tick clamps the frame delta, advances the shared
 * millisecond clock `now`, and calls updateGame, which steps the game layer, eases the camera
 * offset toward the player, updates backgrounds and collectables, and recomputes the score. Coin,
 * star and powerup events arrive through public methods and feed the counters that startGameOver
 * turns into leaderboard posts, achievements and saved records.
 */
package com.miromex.gameplay;

import android.app.Activity;
import android.os.Debug;
import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.collectable.Coin2xFall;
import com.miromex.collectable.Coin5xFall;
import com.miromex.collectable.CoinLargeFall;
import com.miromex.gameplay.layers.BackgroundLayer;
import com.miromex.gameplay.layers.DecoLayer;
import com.miromex.gameplay.layers.GameLayer;
import com.miromex.gameplay.layers.GameOverLayer;
import com.miromex.gameplay.layers.GameStartLayer;
import com.miromex.gameplay.layers.GameStates;
import com.miromex.gameplay.layers.PListDecoLayer;
import com.miromex.gameplay.layers.PauseButtonLayer;
import com.miromex.gameplay.layers.PauseMenuLayer;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.gameplay.layers.UILayer;
import com.miromex.menus.MenuDelegate;
import com.miromex.menus.StageSelect;
import com.miromex.patterns.Ellipse;
import com.miromex.powerups.Powerup;
import com.miromex.screens.MainMenuScreen;
import com.miromex.tools.AchievementManager;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.LeaderboardManager;
import com.miromex.tools.SafeAudio;

import java.util.Date;
import java.util.Random;
import java.util.Vector;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.actions.ease.EaseElasticOut;
import org.cocos2d.actions.ease.EaseExponentialIn;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

public class Game extends Scene implements MenuDelegate{
	/**
	 * Read by updateLayerPositions to pick the camera formula for playing or falling; initGame
	 * sets it to playing each run.
	 */
	public GameStates gameState;
	/**
	 * Static, so every Game shares it. The constructor sets it from GetActivity.activity and
	 * shutdown nulls it.
	 */
	public static Activity m_Owner;
	public BackgroundLayer bgLayer;
	public DecoLayer decoLayer;
	/**
	 * Exactly one of decoLayer and decoLayerPlist is non-null, chosen in the constructor by the
	 * selected world, so every use null-checks both.
	 */
	public PListDecoLayer decoLayerPlist;
	public GameLayer gameLayer;
	public UILayer uiLayer;
	GameStartLayer gameStartLayer;
	public GameOverLayer gameOverLayer;
	public PauseButtonLayer pauseButtonLayer;
	public PauseMenuLayer pauseMenuLayer;
	StoreLayer storeLayer;
	Sprite stageClear;
	AtlasSprite stageUnlocked;
	Sprite getSet;
	Sprite go;

	/**
	 * Current vertical offset of the gameplay layer in points. The background and decoration
	 * layers receive it scaled by their own factors.
	 */
	float curLayerY;
	
	/**
	 * Target gain of the camera chase, reselected every frame from the player's speed and
	 * powerups.
	 */
	float layerPositionMultiplier;
	/**
	 * Gain actually applied; it moves toward layerPositionMultiplier at
	 * layerPositionMultiplierSpeed units per second instead of jumping.
	 */
	float curLayerPositionMultiplier;
	float layerPositionMultiplierSpeed; //20.0;

	/**
	 * Offset that would put the player at the framing height for the current state; curLayerY
	 * chases it.
	 */
	float targetLayerY;
	
	/**
	 * Stays in 1..15; incrementMultiplier wraps 15 back to 1.
	 */
	public int multiplier;
	/**
	 * Points added through addToScore; updateScore adds height, coins and stars on top of it.
	 */
	int baseScore;
	/**
	 * Derived every frame by updateScore, so writing it directly is overwritten on the next frame.
	 */
	int score;
	public int powerupCount;
	/**
	 * Coins held toward the next coin boost; each boost subtracts 100, and dropCoins empties it.
	 */
	int coins;
	/**
	 * Starts at 1 each run and rises per cleared stage; here it only builds the stage-clear
	 * analytics path.
	 */
	int currentStage;
	/**
	 * startLoadNextStage does nothing while this is false; initGame clears it each run.
	 */
	public boolean allowLoadStages;
	public Powerup curPowerup;
	
	AtlasSpriteManager playerSheet;
	AtlasSpriteManager mgr;
	AtlasSpriteManager mgr2;

	/**
	 * While true, tick skips game updates and the powerup timer. menuPause and startLoadNextStage
	 * set it; menuResume and unPauseLoadStage clear it.
	 */
	public boolean paused;
	public boolean isGameOver = false;
	/**
	 * True while the stage-unlocked banner is showing; finishLoadingStage hides the banner and
	 * clears it.
	 */
	boolean unlockedAnimating;
	/**
	 * One-shot flag set by menuRestartGame and consumed by triggerGetSetGo.
	 */
	boolean waitingForGetSet;
	/**
	 * Cleared at each stage clear; if it is still false when the next stage clears, HARDCORE is
	 * unlocked.
	 */
	public boolean usedPowerup;
	boolean m_lock = false;
	
	/**
	 * Set by playerGo; menuPause ignores requests until it is true.
	 */
	public boolean isGameStarted = false;
	
	/**
	 * Set by loadNextStage from an action callback and consumed at the start of the next tick,
	 * where the stage data is actually loaded.
	 */
	private boolean m_bLoadNextStage = false;
	
	//achievement tracking
	int coinBoostCount;
	/**
	 * Run total of coins. It feeds the score, the coin achievements, the coin leaderboard, the
	 * record and the bank. It is separate from the boost counter `coins`.
	 */
	int achievementCoinsCollected;
	int achievementStarsCollected;
	/**
	 * Milliseconds between consecutive coin boosts in this run; initGame clears it.
	 */
	Vector<Long> avgCoinBoost;
	/**
	 * Same intervals as avgCoinBoost, but initGame does not clear it, so it spans every run of
	 * this scene.
	 */
	Vector<Long> cumAvgCoinBoost;
	
	ParticleSystem starTrail; 
	
	/**
	 * Static game clock in milliseconds. tick advances it by the clamped delta and initGame resets
	 * it to zero.
	 */
	public static Date date = new Date();
	public static long now = 0;
	/**
	 * Time on `now` of the last boost sound; boost sounds are spaced at least 500 ms apart.
	 */
	public long lastBoost;
	
	//coin boost timing
	long lastCoinBoost;
	public static Random rand = new Random();
	
	/**
	 * Scratch vector reused for every dropped coin; its value is only meaningful within one loop
	 * iteration.
	 */
	CCPoint temp = CCPoint.zero();
	
	/**
	 * Set by playerGo; the next updateGame shows the pause button, makes the first jump and clears
	 * it.
	 */
	public boolean playerWaitingToStart = false;
	
	/**
	 * Adds to the run total only; the boost counter is advanced separately by incrementCoins.
	 */
	public void incCoinsCollected(int numCoins)
	{
		achievementCoinsCollected += numCoins;
	}

	public void disableIdleTimer()
	{

	}
	
	/**
	 * Every layer is created before initGame runs, because initGame resets uiLayer, bgLayer,
	 * decoLayerPlist and gameLayer and then runs one update over them.
	 */
	public Game(Activity _owner)
	{
		m_Owner = GetActivity.activity;

		initPlayerSheet();

		// Shutdown removes these atlases by the same names, so the names must match here and
		// there.
		AtlasLoader.LoadAtlas(m_Owner, "game_layer_aliased", ".png");
		AtlasLoader.LoadAtlas(m_Owner, "game_layer_anti_aliased", ".png");
		mgr2 = AtlasLoader.getSpriteManager("game_layer_anti_aliased");
		// z-order 6 draws these sprites above the gameplay layer at 5.
		addChild(mgr2, 6);
		
		
		bgLayer = new BackgroundLayer(_owner);
		addChild(bgLayer, 0);
		bgLayer.setGame(this);
		
		decoLayer = null;
		decoLayerPlist = null;
		
		// The world setting decides which decoration layer exists for the whole life of this
		// scene.
		if(PlayerSettings.sharedInstance().getSelectedWorld().loadParallaxFromPlist())
		{
			decoLayerPlist = PListDecoLayer.node(this);
			addChild( decoLayerPlist, 1 );
			decoLayerPlist.initDecoLayer();
		}
		else
		{
			decoLayer = DecoLayer.node(this);
			addChild(decoLayer, 1);
			decoLayer.initDecoLayer();
		}
		
		gameLayer = new GameLayer(_owner, this);
		addChild(gameLayer, 5);
		
		gameOverLayer = GameOverLayer.node(m_Owner);
		gameOverLayer.setGame(this);
		addChild(gameOverLayer, 20);
		gameOverLayer.menuDelegate = this;
		// Starts hidden with a 10-point vertical offset; startGameOver shows it.
		gameOverLayer.setPosition(0.0f, 10.0f);
		gameOverLayer.hideLayer();
		
		gameStartLayer = GameStartLayer.node(m_Owner);
		addChild(gameStartLayer, 101);
		((GameStartLayer)gameStartLayer).menuDelegate = this;
		gameStartLayer.setCoinAnimation(gameLayer.coinLargeAnimation());
		
		uiLayer = new UILayer(this);
		addChild(uiLayer, 10);
		
		pauseButtonLayer = new PauseButtonLayer();
		addChild(pauseButtonLayer, 10);
		pauseButtonLayer.setMenuDelegate(this);
		pauseButtonLayer.hideLayer();
		
		pauseMenuLayer = new PauseMenuLayer();
		addChild(pauseMenuLayer, 15);
		pauseMenuLayer.setMenuDelegate(this);
		pauseMenuLayer.hideLayer();
		
		// Created hidden; menuStore and menuShowMegaCode show it, and menuExitStore hides it
		// again.
		storeLayer = StoreLayer.node_3();
		addChild(storeLayer, 40);
		storeLayer.menuDelegate = this;
		storeLayer.hideLayer();
		storeLayer.reloadAssets();
		
		// The banner sprites start at scale 0, so they are invisible until an action scales them
		// up. Their positions depend on GetActivity.m_bNormal, with x at 160 or 240.
		stageClear = Sprite.sprite("stageclear_character.png");
		addChild(stageClear, 1000);
		stageClear.setPosition(GetActivity.m_bNormal ? 160 : 240,GetActivity.m_bNormal ? 270 : 450);
		stageClear.setScale(0.0f);
		
		stageUnlocked = AtlasLoader.getImage("stageclear_unlocked.png");
		addChild(stageUnlocked, 1000);
		stageUnlocked.setPosition(GetActivity.m_bNormal ? 160 : 240,GetActivity.m_bNormal ? 60 : 100);
		stageUnlocked.setScale(0.0f);
		
		getSet = Sprite.sprite("get-set.png");
		getSet.setVisible(true);
		addChild(getSet, 1000);
		getSet.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 240 : 400);
		getSet.setScale(0.0f);
		
		go = Sprite.sprite("go.png");
		go.setVisible(true);
		addChild(go, 1000);
		go.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 240 : 400);
		go.setScale(0.0f);
		
		avgCoinBoost = new Vector<Long>(100);
		cumAvgCoinBoost = new Vector<Long>(100);
		
		// Resets run state; it also sets curLayerY to 64, which the lines below replace.
		initGame();
		
		// Both branches set 128, so a fresh scene starts its camera at 128 while a restart through
		// initGame starts at 64.
		if(GetActivity.m_bNormal)
			curLayerY = 128.0f;
		else
			curLayerY = 128.0f;
		
		// If the "howto" setting is false, the start layer is shown and its delegate call to
		// menuGameStart starts the countdown later; otherwise the countdown starts now.
		if(!SettingsManager.sharedSettingsManager().getBoolean("howto"))
		{
			gameStartLayer.showLayer();
		}
		else
		{
			getSetGo();
		}
		
		paused = false;
		
		// Music depends on the selected world's product ID; the same choice is repeated on resume
		// and on leaving the store.
		if(PlayerSettings.sharedInstance().getSelectedWorld().productID.equals("com.sylerel.megajump.worlds.magica"))
			SafeAudio.sharedManager().safePlayMusic(("maingame_magica"));
		else
			SafeAudio.sharedManager().safePlayMusic(("maingame_low"));
		
		lastBoost = 0;
		
		// Reloads the player atlas once and clears the flag, so menuPlayGame does not reload it
		// again.
		if(PlayerSettings.sharedInstance().characterNeedsUpdate)
		{
			gameLayer.getPlayer().resetPlayerAtlas();
			PlayerSettings.sharedInstance().characterNeedsUpdate = false;
		}
	}
	
	public static Game node(Activity _owner)
	{
		return new Game(_owner);
	}
	
	public void unlockPowerup(String key)
	{
		gameLayer.unlockPowerup(key);
	}
	
	/**
	 * Wraps after 15, so calling at 15 gives 16 and then 1.
	 */
	public void incrementMultiplier()
	{
		multiplier++;
		if(multiplier > 15)
			multiplier = 1;
		updateMultiplier();
	}
	
	public void resetMultiplier()
	{
		multiplier = 1;
		updateMultiplier();
	}
	
	public void updateMultiplier()
	{
	}
	
	public void addToScore(int amount)
	{
		baseScore += amount;
	}
	
	/**
	 * Example: with 95 held coins and amount 10, coins becomes 105, one boost fires, and 5 remain.
	 * Each call fires at most one boost.
	 */
	public void incrementCoins(int amount)
	{
		coins += amount;
		
		// Every 100 coins collected triggers a boost jump
		if(coins >= 100)
		{
			// The interval since the previous boost; if it comes out negative, the whole clock
			// value is used instead.
			long curCoinTime = now - lastCoinBoost;
			if(curCoinTime < 0)
			{
				curCoinTime = now;
			}
				
			lastCoinBoost = now;
			avgCoinBoost.add(curCoinTime);
			cumAvgCoinBoost.add(curCoinTime);
			
			Analytics.getInstance().trackPageview("/app/Game/CoinBoost/");
			MegaPointsManager.sharedManager().awardMP(10);
			coinBoostCount++;
			
			coins -= 100;
			// A boost always launches the player with strength 1500, whether or not the sound
			// plays.
			gameLayer.player.jumpWithStrength(1500.0f, this);
			
			// Picks 1, 2 or 3 to choose one of three boost sound effects.
			int rInt = rand.nextInt(3) + 1;	
			// The sound is skipped while the balloon is active and when the previous boost sound
			// was under 500 ms ago.
			if(!gameLayer.player.balloonEnabled && now - lastBoost > 500)
			{
				SafeAudio.sharedManager().safePlayEffect("sfx_boost0" + rInt, 1.0f, 0.0f, 1.0f, 0, 100);
				lastBoost = now;
			}
		}
		
		uiLayer.setCoins(coins);
		
		// Jump boots count calls, not coin amounts. The explosion fires only on the call where the
		// count equals the chain target exactly.
		if(gameLayer.player.jumpBootsEnabled() == true)
		{
			gameLayer.player.jumpBootCoinCount++;
			if(gameLayer.player.jumpBootCoinCount == gameLayer.player.jumpBootChainTarget)
			{
				gameLayer.player.triggerJumpBootsExplosion();
			}
		}
	}
	
	public void incStarsCollected()
	{
		achievementStarsCollected++;
	}
	
	/**
	 * Splits the held coins into 5x, 2x and 1x falling sprites with the same total value. Example:
	 * 37 coins give seven 5x (35), then (37-35)*0.5 = one 2x, and zero 1x, so 8 sprites spaced 45
	 * degrees apart.
	 */
	public void dropCoins()
	{
		Log.i("Game", "Dropping Coins: " + coins);
		if(coins > 0)
		{
			// The held coins leave the run total here, so score, bank and records no longer
			// include them.
			achievementCoinsCollected -= coins;			
			int coinThreshold = coins;
			
			int coins5x = (int)(coinThreshold * .2);
			int coins2x = (int)((coinThreshold - coins5x * 5) * .5);
			int coins1x = coinThreshold - (coins5x * 5) - (coins2x * 2);
		
			// Cumulative bounds: sprite indexes below coins5xLimit are 5x, those below
			// coins2xLimit are 2x, and the rest up to coins1xLimit, the sprite count, are 1x.
			int coins5xLimit = coins5x;
			int coins2xLimit = coins5x + coins2x;
			int coins1xLimit = coins5x + coins2x + coins1x;
			
				// Coins start on a ring around the player with radius 65, or 100 when not
				// m_bNormal.
				Ellipse circle = Ellipse.ellipseWithPosition(gameLayer.player.getPosition(), GetActivity.m_bNormal ? 65 : 100);
										
				// The division is integer before the float conversion, so 23 coins in six sprites
				// give 60 degrees per sprite.
				float increment = 360 / coins1xLimit;
			
				for(int i = 0; i < coins1xLimit; i++)
				{
					float angle = increment * i;
				
					CCPoint pos = circle.getPositionOfAngle(angle);
				
					if(i < coins5xLimit)
					{
						Coin5xFall col = (Coin5xFall)gameLayer.coin5xFallMgr.getNextCollectable();
						col.sprite.setPosition(pos.x, pos.y);
						
						// Each coin flies outward along the unit vector from the player at 250
						// points per second, plus the player's own velocity, so the spray moves
						// with the player.
						temp.set(col.sprite.getPosition());
						temp.sub(gameLayer.player.getPosition());
						temp.norm();
						temp.mult(250.0f);
						temp.add(gameLayer.player.velocity);
						
						col.velocity.set(temp);
					}
					else if(i < coins2xLimit)
					{
						Coin2xFall col = (Coin2xFall)gameLayer.coin2xFallMgr.getNextCollectable();
						col.sprite.setPosition(pos.x, pos.y);
						
						temp.set(col.sprite.getPosition());
						temp.sub(gameLayer.player.getPosition());
						temp.norm();
						temp.mult(250.0f);
						temp.add(gameLayer.player.velocity);
						
						col.velocity.set(temp);
					
					}
					else
					{
						CoinLargeFall col = (CoinLargeFall)gameLayer.coinLargeFallMgr.getNextCollectable();
						col.sprite.setPosition(pos.x, pos.y);
						
						temp.set(col.sprite.getPosition());
						temp.sub(gameLayer.player.getPosition());
						temp.norm();
						temp.mult(250.0f);
						temp.add(gameLayer.player.velocity);
						
						col.velocity.set(temp);
					}
				}
				
				coins = 0;
				uiLayer.setCoins(coins);
		}
	}
	
	/**
	 * Any active powerup is disabled and shut down first, so only one is ever active.
	 * powerupBucket restarts so the new one gets its full duration.
	 */
	public void setCurrentPowerup(Powerup powerup)
	{
		clearPowerup();
		curPowerup = powerup;
		curPowerup.setGame(this);
		curPowerup.enablePowerup(gameLayer.player);
		powerupBucket = 0.0f;
	}
	
	/**
	 * Seconds the current powerup has run. It only grows in tick while unpaused, so pauses and
	 * stage loads do not use up its duration.
	 */
	private float powerupBucket = 0.0f;
	
	/**
	 * Does nothing when no powerup is active. Otherwise it clears the UI, disables the powerup,
	 * shuts it down and drops the reference, in that order.
	 */
	public void clearPowerup()
	{
		if(curPowerup != null)
		{
			clearPowerupUI();
			curPowerup.disablePowerup();
			curPowerup.shutdown();
			curPowerup = null;
		}
	}
	
	/**
	 * powerupCount counts calls to this method, not distinct powerups.
	 */
	public void setPowerupUI(String string)
	{
		uiLayer.setPowerup(string);
		powerupCount++;
	}
	
	public void clearPowerupUI()
	{
		uiLayer.clearPowerup();
	}
	
	public GameStates gameState()
	{
		return gameState;

	}
	
	public void setGameState(GameStates _state)
	{
		gameState = _state;
	}
	
	public BackgroundLayer getBGLayer()
	{
		return bgLayer;
	}
	
	/**
	 * Re-enables global node drawing and closes the activity indicator once the background has
	 * loaded.
	 */
	public void backgroundLoadingFinished()
	{
		CocosNode.bDrawThings = true;
		GetActivity.CloseActivityIndicator();
	}
	
	/**
	 * Maps the selected character ID, ignoring case, to an atlas name. A few IDs map to atlas
	 * names that differ from their last segment. Shutdown later removes the atlas named in
	 * m_sCharacterName.
	 */
	public void initPlayerSheet()
	{
		m_sCharacterName = null;
		if(PlayerSettings.sharedInstance().character != null)
		{
		if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.redford"))
		{
			m_sCharacterName = "redford_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.bluto"))
		{
			m_sCharacterName = "bluto_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.rosie"))
		{
			m_sCharacterName = "rosie_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.buster"))
		{
			m_sCharacterName = "buster_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.foxworthy"))
		{
			m_sCharacterName = "foxworthy_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.rocky"))
		{
			m_sCharacterName = "rocky_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.ponpon"))
		{
			m_sCharacterName = "ponpon_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.bradley"))
		{
			m_sCharacterName = "bradley_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.chippy"))
		{
			m_sCharacterName = "chippy_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.koko"))
		{
			m_sCharacterName = "koko_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.ridley"))
		{
			m_sCharacterName = "ridley_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.marty"))
		{
			m_sCharacterName = "marty_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.biff"))
		{
			m_sCharacterName = "biff_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.dizzy"))
		{
			m_sCharacterName = "dizzy_atlas";
		}
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.dino"))
		{
			m_sCharacterName = "tyrone_atlas";
		}

		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.turtle"))
		{
			m_sCharacterName = "turtle_atlas";
		}

		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.android"))
		{
			m_sCharacterName = "android_character";
		}

		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.pepper"))
		{
			m_sCharacterName = "pepper_atlas";
		}

		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.rolf"))
		{
			m_sCharacterName = "rolf_atlas";
		}

		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.sheldon"))
		{
			m_sCharacterName = "sheldon_atlas";
		}

		
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.santaredford"))
		{
			m_sCharacterName = "santaredford_atlas";
		}

		
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.chimpbox"))
		{
			m_sCharacterName = "chimpbox_atlas";
		}
		
		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.busterlights"))
		{
			m_sCharacterName = "busterlights_atlas";
		}
		

		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.redfridge"))
		{
			m_sCharacterName = "redfridge_atlas";
		}

		else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.yoohoo"))
		{
			m_sCharacterName = "yoohoo_atlas";
		}
		

		}
		
		
		// A null character or an unmatched ID falls back to the redford atlas.
		if(m_sCharacterName == null)
		{
			m_sCharacterName = "redford_atlas";
		}
		
		// The stored name includes the folder prefix, and the atlas is removed by that full name.
		m_sCharacterName = "Characters/" + m_sCharacterName;
		Log.i("Game", "Loading: " + m_sCharacterName);
	}
	
	/**
	 * Resumes after a stage load. It hides the banners, calls showGo after 0.6 s, and resumes the
	 * powerup that startLoadNextStage paused.
	 */
	public void finishLoadingStage()
	{
		Log.i("Game", "finishLoadingStage");
		if(unlockedAnimating)
		{
			stageUnlocked.setVisible(false);
			unlockedAnimating = false;
		}
		
		stageClear.setVisible(false);
		CallFunc callStartGO = CallFunc.action(this, "showGo");		
		runAction(Sequence.actions(DelayTime.action(0.6f), callStartGO));
		if(curPowerup != null) curPowerup.resume();
	}
	
	/**
	 * Final step of the resume chain. The go sprite grows to 2x over 0.5 s, snaps to 0 and hides.
	 * gameLayer.onEnter reverses the onExit from startLoadNextStage, and a 1500 jump relaunches
	 * the player before unpausing.
	 */
	public void unPauseLoadStage()
	{
		go.stopAllActions();
		go.setOpacity(255);
		go.setVisible(true);
		go.setScale(1.0f);
		
		IntervalAction scaleOut = ScaleTo.action(0.5f, 2.0f);
		scaleOut = EaseExponentialIn.action(scaleOut);
		
		IntervalAction scaleNothing = ScaleTo.action(0.0f, 0.0f);
		
		CallFunc callb = CallFunc.action(go, "setInvisible");
		
		go.runAction(Sequence.actions(scaleOut, scaleNothing, callb));
		
		gameLayer.onEnter();
		gameLayer.player.jumpWithStrength(1500.0f, this);
		paused = false;			
	}
	
	
	/**
	 * Pops the go sprite in with an elastic scale over 1 s, and after 1 s calls unPauseLoadStage.
	 * Play therefore resumes 1.6 s after finishLoadingStage.
	 */
	public void showGo()
	{
		Log.i("Game", "showGo");
		
		IntervalAction scaleIn = ScaleTo.action(1.0f, 1.0f);
		scaleIn = EaseElasticOut.action(scaleIn);
		CallFunc callb = CallFunc.action(this, "unPauseLoadStage");
		
		go.stopAllActions();
		go.setVisible(true);
		go.setOpacity(255);
		go.setScale(0.0f);
		go.runAction(scaleIn);
		
		runAction(Sequence.actions(DelayTime.action(1.0f), callb));
	}
	
	/**
	 * Called by the action that startLoadNextStage schedules; it only raises the flag, and tick
	 * performs the load.
	 */
	public void loadNextStage()
	{
		m_bLoadNextStage = true;
	}
	
	/**
	 * Runs from tick even while paused, because tick checks the flag before checking paused. The
	 * UI is paused around the load.
	 */
	private void loadActualNextStage()
	{	
		uiLayer.pause();
		
		stageClear.setVisible(false);
	
		// BackgroundLayer.updateBackground has already set selectedStage to the stage reached.
		gameLayer.loadStageData();
		bgLayer.loadNextStage();
		
		// Only the non-plist decoration layer is rebuilt per stage; the plist layer keeps its
		// state.
		if(decoLayer != null) decoLayer.initDecoLayer();
		
		uiLayer.resume();
	}

	public String m_sCharacterName;
	
	/**
	 * Ignored before playerGo, after game over, or when already paused. Taking the game layer off
	 * the scheduler and disabling UI touches freezes play; tick stops as well because paused is
	 * set.
	 */
	@Override
	public void menuPause()
	{
		if(!paused && !isGameOver && isGameStarted)
		{
			paused = true;
			gameLayer.onExit();
			gameLayer.pause();
			pauseMenuLayer.showLayer();
			pauseButtonLayer.hideLayer();
			uiLayer.pause();
			if(curPowerup != null) curPowerup.pause();
			uiLayer.setIsTouchEnabled(false);
		}
	}
	
	/**
	 * Reverses menuPause step by step and restarts the world's music track.
	 */
	@Override
	public void menuResume()
	{
		if(paused)
		{
			pauseMenuLayer.hideLayer();
			pauseButtonLayer.showLayer();
			gameLayer.onEnter();
			gameLayer.resume();
			uiLayer.resume();
			if(curPowerup != null) curPowerup.resume();
			uiLayer.setIsTouchEnabled(true);
			paused = false;
			// Resuming restarts the track for the selected world: one world uses "maingame_magica",
			// the rest "maingame_low".
			if(PlayerSettings.sharedInstance().getSelectedWorld().productID.equals("com.sylerel.megajump.worlds.magica"))
				SafeAudio.sharedManager().safePlayMusic(("maingame_magica"));
			else
				SafeAudio.sharedManager().safePlayMusic(("maingame_low"));
		}
	}
	
	@Override
	public void menuMainMenu()
	{	
	}
	
	@Override
	public void menuExitUpdate()
	{
	}
	
	/**
	 * Runs the countdown at most once per restart, because it clears waitingForGetSet first.
	 */
	public void triggerGetSetGo()
	{
		if(waitingForGetSet)
		{
			waitingForGetSet = false;
			Log.i("Starting Game", "triggerGetSetGo Starting getSetGo");
			getSetGo();
		}
	}
	
	/**
	 * The start layer is removed and dropped, so a repeated call skips removal and only restarts
	 * the countdown.
	 */
	@Override
	public void menuGameStart()
	{
		Log.i("Game", "menuGameStart");
		if(gameStartLayer != null)
		{
			gameStartLayer.hideLayer();
			this.removeChild(gameStartLayer, true);
		}
		gameStartLayer = null;
		getSetGo();
	}
	
	@Override
	public void menuPlayGame()	
	{
		if(PlayerSettings.sharedInstance().characterNeedsUpdate)
		{
			gameLayer.getPlayer().resetPlayerAtlas();
			PlayerSettings.sharedInstance().characterNeedsUpdate = false;
		}
	}
	
	/**
	 * Decoration layers are hidden while the run is reset and shown again afterwards with drawing
	 * re-enabled.
	 */
	@Override
	public void menuRestartGame()	
	{
		Log.i("Restarting Game", "Start");
		if(decoLayer != null) decoLayer.setVisible(false);
		if(decoLayerPlist != null) decoLayerPlist.setVisible(false);
		
		this.initPlayerSheet();
		gameLayer.resetCharacter();		
		
		initGame(); // Resets whole game.
		
		Log.i("Restarting Game", "Game Initialized");
		
		// The flag stays set after the direct getSetGo call below. On the first frame whose camera
		// speed is under 50, triggerGetSetGo therefore calls getSetGo again, and its
		// stopAllActions cancels the countdown started here.
		waitingForGetSet = true;
		gameLayer.setIsTouchEnabled(true);	
		
		Analytics.getInstance().trackPageview("/app/Game/PlayAgain/");
		
		getSetGo();
		
		if(decoLayer != null)
		{
			decoLayer.setVisible(true);
			decoLayer.drawStuff = true;
		}
		
		if(decoLayerPlist != null)
		{
			decoLayerPlist.setVisible(true);
			decoLayerPlist.drawStuff = true;	
		}
		
		Log.i("Restarting Game", "getSetGo Called");
	}
	
	/**
	 * Drawing is switched off while the world layers are hidden and the store is shown, then
	 * switched back on. isInGame marks the store as opened from a game.
	 */
	@Override
	public void menuStore()
	{
		Log.i("Game", "Entering Store");
		CocosNode.bDrawThings = false;
		bgLayer.setVisible(false);
		if(decoLayer != null) decoLayer.setVisible(false);
		if(decoLayerPlist != null) decoLayerPlist.setVisible(false);
		pauseMenuLayer.hideLayer();
		uiLayer.setVisible(false);
		gameLayer.setVisible(false);
		gameOverLayer.hideLayer();
		PlayerSettings.sharedInstance().isInGame = true;
		storeLayer.showLayer();
		CocosNode.bDrawThings = true;
	}
	
	@Override
	public void menuOptions()
	{
	}
	
	@Override
	public void menuOptionsBack()
	{
	}

	/**
	 * Returns to the pause menu if the game was paused, and otherwise to the game-over layer.
	 */
	@Override
	public void menuExitStore()
	{
		Log.i("Game", "Leaving Store");
		bgLayer.setVisible(true);
		if(decoLayer != null) decoLayer.setVisible(true);
		if(decoLayerPlist != null) decoLayerPlist.setVisible(true);
		storeLayer.hideLayer();
		if(PlayerSettings.sharedInstance().getSelectedWorld().productID.equals("com.sylerel.megajump.worlds.magica"))
			SafeAudio.sharedManager().safePlayMusic(("maingame_magica"));
		else
			SafeAudio.sharedManager().safePlayMusic(("maingame_low"));
		uiLayer.setVisible(true);
		gameLayer.setVisible(true);
		if(paused)
			pauseMenuLayer.showLayer();
		else
			gameOverLayer.showLayer();
		PlayerSettings.sharedInstance().isInGame = false;
		CocosNode.bDrawThings = true;
	}

	@Override
	public void gotoMegaPoints()
	{
	}
	
	@Override
	public void updateMP()
	{
	}
	
	@Override
	public void updateStars()
	{
	}
	
	@Override
	public void showMegaPointsPage()
	{
	}
	
	/**
	 * Leaves this scene for stage selection.
	 */
	@Override
	public void menuStages()
	{
		Director.sharedDirector().replaceScene(StageSelect.node(GetActivity.activity));
	}
	
	@Override
	public void menuEarnMP()
	{
	}
	
	/**
	 * Same layer swap as menuStore, except bGoToMegaCodePage is set before the store is shown.
	 */
	@Override
	public void menuShowMegaCode()
	{
		CocosNode.bDrawThings = false;
		bgLayer.setVisible(false);
		if(decoLayer != null) decoLayer.setVisible(false);
		if(decoLayerPlist != null) decoLayerPlist.setVisible(false);
		pauseMenuLayer.hideLayer();
		uiLayer.setVisible(false);
		gameLayer.setVisible(false);
		gameOverLayer.hideLayer();
		PlayerSettings.sharedInstance().isInGame = true;
		CocosNode.bDrawThings = true;
		storeLayer.bGoToMegaCodePage = true;
		storeLayer.showLayer();
	}
	
	@Override
	public void unselectAllProducts()
	{
	}

	@Override
	public void menuSettings()
	{
	}
	
	@Override
	public void menuSettingsClose()
	{
	}

	/**
	 * Ends the run. It kills the player, posts scores, unlocks achievements, saves records and the
	 * coin bank, then shows the game-over layer. Stages reached stay selected and unlocked.
	 */
	public void startGameOver()
	{
		isGameOver = true;
		// isGameOver is set first, so tick stops updating immediately.
		gameLayer.player.makeDead();
				
		double avg = 0.0;
		for(int i = 0; i < avgCoinBoost.size(); i++)
			avg += avgCoinBoost.get(i);
		
		avg = avg/avgCoinBoost.size();
		
		double avg2 = 0.0;
		for(int i = 0; i < cumAvgCoinBoost.size(); i++)
			avg2 += cumAvgCoinBoost.get(i);
		
		avg2 = avg2/cumAvgCoinBoost.size();
		
		Analytics.getInstance().trackPageview("/app/Game/GameOver/");
		
		// Runs that used a save star post to separate leaderboards, both here and for height and
		// coins below.
		if(gameLayer.player.usedSaveStar == true)
		{
			LeaderboardManager.getInstance().postScore(LeaderboardManager.SCORE_SAVESTAR, score);
		}
		else
		{
			LeaderboardManager.getInstance().postScore(LeaderboardManager.SCORE, score);
		}
		
		// Unlocked on every game over, whatever the score.
		AchievementManager.getInstance().unlock(AchievementManager.EARNED_YOUR_WINGS);
		
		// The thresholds are independent checks, so a score of 60000 unlocks the 10000, 25000 and
		// 50000 tiers together.
		if(score >= 10000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.UNDER_THE_RADAR);
		}
		if(score >= 25000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.FREQUENT_FLYER);
		}
		if(score >= 50000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.SPIRIT_IN_THE_SKY);
		}
		if(score >= 100000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.KISS_THE_SKY);
		}
		if(score >= 250000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.SPACE_ODDITY);
		}
		if(score >= 500000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.ROCKET_MAN);
		}
		if(score >= 1000000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.MILE_HIGH_CLUB);
		}


		if(achievementCoinsCollected >= 1000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.CHUMP_CHANGE);
		}

		if(achievementCoinsCollected >= 2500)
		{
			AchievementManager.getInstance().unlock(AchievementManager.GOLDEN_BOY);
		}

		if(achievementCoinsCollected >= 5000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.POT_OF_GOLD);
		}

		if(achievementCoinsCollected >= 10000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.WE_RE_IN_THE_MONEY);
		}

		
		if(achievementStarsCollected >= 100)
		{
			AchievementManager.getInstance().unlock(AchievementManager.STAR_GAZING);
		}

		if(achievementStarsCollected >= 250)
		{
			AchievementManager.getInstance().unlock(AchievementManager.SHOOTING_STAR);
		}

		if(achievementStarsCollected >= 500)
		{
			AchievementManager.getInstance().unlock(AchievementManager.STARRY_NIGHT);
		}

		if(achievementStarsCollected >= 1000)
		{
			AchievementManager.getInstance().unlock(AchievementManager.STARSTRUCK);
		}

		// Height is highestY scaled by 0.125; for example, 8000 gives 1000.
		int playerHeight = (int)(gameLayer.player.highestY * 0.125f);
		
		if(gameLayer.player.usedSaveStar)
		{
			LeaderboardManager.getInstance().postScore(LeaderboardManager.HEIGHT_SAVESTAR, playerHeight);
			LeaderboardManager.getInstance().postScore(LeaderboardManager.COINS_SAVESTAR, achievementCoinsCollected);
		}
		else
		{
			LeaderboardManager.getInstance().postScore(LeaderboardManager.HEIGHT, playerHeight);
			LeaderboardManager.getInstance().postScore(LeaderboardManager.COINS, achievementCoinsCollected);
		}
		
		// Records replace the saved value only when strictly greater, so a tie is not flagged as
		// new.
		boolean isNewHiscore = false;
		int hiscore = SettingsManager.sharedSettingsManager().getInt("hiscore");
		if(score > hiscore)
		{
			isNewHiscore = true;
			hiscore = score;
			SettingsManager.sharedSettingsManager().setValue("hiscore", hiscore);
		}
		
		boolean isNewHiheight = false;
		int hiheight = SettingsManager.sharedSettingsManager().getInt("hiheight");
		if(playerHeight > hiheight)
		{
			isNewHiheight = true;
			hiheight = playerHeight;
			SettingsManager.sharedSettingsManager().setValue("hiheight", hiheight);
		}
		
		boolean isNewHicoins = false;
		int hicoins = SettingsManager.sharedSettingsManager().getInt("hicoins");
		if(achievementCoinsCollected > hicoins)
		{
			isNewHicoins = true;
			hicoins = achievementCoinsCollected;
			SettingsManager.sharedSettingsManager().setValue("hicoins", hicoins);
		}
		
		
		// The run's coin total is added to the saved bank.
		int bank = SettingsManager.sharedSettingsManager().getInt("bank");
		bank += achievementCoinsCollected;
		
		SettingsManager.sharedSettingsManager().setValue("bank", bank);
		Analytics.getInstance().trackPageview("/app/Coins/" + bank);
		
		Analytics.getInstance().trackPageview("/app/Gems/" + MegaPointsManager.sharedManager().mp);
		

		// Schedules the game-over layer's coinTick every frame.
		gameOverLayer.schedule("coinTick", 0.0f);
		gameLayer.setIsTouchEnabled(false);
		uiLayer.setVisible(false);
		
		// The UI is hidden and shrunk to zero; initGame restores its visibility and scale 1.
		uiLayer.setScale(0.0f);
		
		pauseButtonLayer.hideLayer();
		
		if(gameOverLayer != null)
		{
			gameOverLayer.showLayer();
			gameOverLayer.setCoins(achievementCoinsCollected, coinBoostCount, isNewHicoins);
			gameOverLayer.setScore(score, isNewHiscore);
			gameOverLayer.setHeight(playerHeight, isNewHiheight);
			gameOverLayer.setHiScore(hiscore);
			gameOverLayer.setHiHeight(hiheight);
			gameOverLayer.setHiCoins(hicoins);
		}
		gameLayer.removeAllCollectables();
	}
	
	/**
	 * Resets per-run state and runs a zero-delta update. The constructor and menuRestartGame rely
	 * on every layer it touches already existing.
	 */
	void initGame()
	{
		// now is static, so this also resets the clock any other Game reads.
		now = 0;
		lastCoinBoost = now;
		lastBoost = now;
		
		gameState = GameStates.kGameStatePlaying;
		
		allowLoadStages = false;
		
		uiLayer.setVisible(true);
		uiLayer.setScale(1.0f);
		
		usedPowerup = false;
		
		score = 0;
		baseScore = 0;
		
		if(avgCoinBoost != null)
			avgCoinBoost.clear();
		coins = 0;
		powerupCount = 0;
		
		currentStage = 1;
		
		coinBoostCount = 0;
		
		achievementCoinsCollected = 0;
		achievementStarsCollected = 0;
		
		// The camera gain restarts at 5 and changes by 20 per second.
		layerPositionMultiplier = 5.0f;
		curLayerPositionMultiplier = layerPositionMultiplier;
		layerPositionMultiplierSpeed = 20.0f;
		
		curLayerY = 64.0f;

		// Disables any active powerup before the UI is reset.
		clearPowerup();

		uiLayer.resetLayer();

		uiLayer.setScore(score);
		uiLayer.setCoins(coins);
		// Save stars come from player settings and carry over between runs.
		uiLayer.setStars(PlayerSettings.sharedInstance().saveStars);
		
		resetMultiplier();
		
		bgLayer.resetLayer();
		// The background starts at the new camera height, so the update below reads no stage from
		// the last run's height.
		bgLayer.setPosition(240.0f, curLayerY * bgLayer.GetBGScale());
		
		if( decoLayerPlist != null ) decoLayerPlist.resetLayer();
		
		if(GetActivity.m_bNormal)
			gameLayer.resetLayer();
		else
			gameLayer.resetLayer();
		
		// A zero delta moves nothing in time but refreshes layers, collectables and score. On a
		// restart, isGameOver is still true here, so updateLayerPositions is skipped.
		updateGame(0.0f);
		
		// Cleared last, after the zero-delta update, which lets tick run again.
		isGameOver = false;
	}
	
	/**
	 * Starts the stage-clear sequence. It counts the stage and unlocks achievements, freezes play,
	 * animates the banners, and after 1 s calls loadNextStage.
	 */
	public void startLoadNextStage(boolean unlocked)
	{
		if(allowLoadStages)
		{	
			if(decoLayer != null) 
			{
				decoLayer.curLevelCount++;
				Log.w("Game", "DecoLayers curLevelCount is now: " + decoLayer.curLevelCount);
			}
			
			if(usedPowerup)
			{
			}
			else
			{
				AchievementManager.getInstance().unlock(AchievementManager.HARDCORE);
			}
			
			usedPowerup = false;
		    
			currentStage++;
			
			// The stage reached is the background's displayed index plus one; for example, index 2
			// gives 3 and unlocks CITY_OF_MISTS.
			int nStage = bgLayer.curLevelDisplayingIndex() + 1;
			
			SafeAudio.sharedManager().safePlayEffect("stageclear");
			
			Analytics.getInstance().trackPageview("/app/Game/StageClear/" + currentStage);
			
			if(nStage == 2)
				AchievementManager.getInstance().unlock(AchievementManager.TREETOP_VILLAGE);
			else if(nStage == 3)
				AchievementManager.getInstance().unlock(AchievementManager.CITY_OF_MISTS);
			else if(nStage == 4)
				AchievementManager.getInstance().unlock(AchievementManager.BURNING_SANDS);
			else if(nStage == 5)
				AchievementManager.getInstance().unlock(AchievementManager.THUNDER_CLOUDS);
			else if(nStage == 6)
				AchievementManager.getInstance().unlock(AchievementManager.SILVERY_MOON);
			else if(nStage == 7)
				AchievementManager.getInstance().unlock(AchievementManager.STARRY_SKY);
			else if(nStage == 8)
				AchievementManager.getInstance().unlock(AchievementManager.EDGE_OF_SPACE);
			else if(nStage == 9)
				AchievementManager.getInstance().unlock(AchievementManager.COMET_NEBULA);
			else if(nStage == 10)
				AchievementManager.getInstance().unlock(AchievementManager.GALACTIC_CORE);
			
			// The game layer is stopped and paused is set, so nothing moves until
			// unPauseLoadStage.
			gameLayer.onExit();
			
			paused = true;
			
			// The unlocked banner plays when the caller passes false.
			unlockedAnimating = !unlocked;
			
			if(unlockedAnimating)
			{
				IntervalAction scaleIn = ScaleTo.action(1.0f, 1.0f);
				scaleIn = EaseElasticOut.action(scaleIn);
			
				stageUnlocked.stopAllActions();
				stageUnlocked.setScale(0.0f);
				stageUnlocked.setVisible(true);
				stageUnlocked.setOpacity(255);
				stageUnlocked.runAction(scaleIn);
			}
			
			IntervalAction scaleIn = ScaleTo.action(1.0f, 1.0f);
			scaleIn = EaseElasticOut.action(scaleIn);
			
			CallFunc callb = CallFunc.action(this, "loadNextStage");
			
			
			if(curPowerup != null) curPowerup.pause();
			
			stageClear.stopAllActions();
			stageClear.setScale(0.0f);		
			stageClear.setOpacity(255);
			stageClear.setVisible(true);
			stageClear.runAction(scaleIn);
			
			// After 1 s, loadNextStage sets the flag that the next tick turns into the actual
			// load.
			runAction(Sequence.actions(DelayTime.action(1.0f), callb));
		}
	}
	
	/**
	 * stopAllActions cancels any pending scene actions, including an earlier countdown. getSetGoGo
	 * runs after 0.75 s, or immediately if scheduling throws.
	 */
	public void getSetGo()
	{
		Log.i("Starting Game", "getSetGo Running");
		stopAllActions();
		try
		{ 
			runAction(Sequence.actions( DelayTime.action( 0.75f), CallFunc.action( this , "getSetGoGo")));
		}
		catch(Exception e)
		{
			e.printStackTrace(); 
			getSetGoGo();
		}
	}
	
	public void goSound()
	{
		SafeAudio.sharedManager().safePlayEffect("sfx_getset_go");
	}
	
	/**
	 * Timeline from this call: get-set pops in over 0.75 s, grows to 2x over 0.5 s, snaps to 0,
	 * holds, fades out, and FadeIn(0) restores opacity. Go starts at 1.25 s. The go sound plays at
	 * 1.25 s, and playerGo runs at 2.75 s.
	 */
	public void getSetGoGo() 
	{
		Log.i("Starting Game", "getSetGoGo starting");
		
		IntervalAction get_scaleOut1 = ScaleTo.action( 0.75f,  1.0f);
		get_scaleOut1 = EaseElasticOut.action(get_scaleOut1);
		IntervalAction get_scaleIn2 = ScaleTo.action(0.5f, 2.0f);
		get_scaleIn2 = EaseExponentialIn.action(get_scaleIn2);

		IntervalAction get_scaleNothing = ScaleTo.action(0.0f, 0.0f); // Shrinks the sprite away
		IntervalAction hold = DelayTime.action(0.5f);
		
		IntervalAction fadeOut = FadeOut.action(0.5f);
		IntervalAction fadeIn = FadeIn.action(0.0f);
		
		getSet.setVisible(true);
		getSet.setOpacity(255);
		
		getSet.runAction(Sequence.actions(get_scaleOut1, get_scaleIn2, get_scaleNothing, hold, fadeOut, fadeIn));
		
		IntervalAction go_scaleOut1 = ScaleTo.action( 0.75f,  1.0f);
		go_scaleOut1 = EaseElasticOut.action(go_scaleOut1);
		IntervalAction go_scaleIn2 = ScaleTo.action(0.5f, 2.0f);
		go_scaleIn2 = EaseExponentialIn.action(go_scaleIn2);
		// A new zero-scale action is made for the go sequence rather than reusing the one in the
		// get-set sequence.
		get_scaleNothing = ScaleTo.action(0.0f, 0.0f); // Shrinks the sprite away

		CallFunc goSound = CallFunc.action(this, "goSound");
		
		CallFunc callb = CallFunc.action(this, "playerGo"); // This calls when the Game starts.
		
		go.setVisible(true);
		go.setOpacity(255);
		
		go.runAction(Sequence.actions(DelayTime.action(1.25f), go_scaleOut1, go_scaleIn2, get_scaleNothing));
		
		runAction(Sequence.actions(DelayTime.action(1.25f), goSound, DelayTime.action(1.5f), callb)); // Waits for the go to do its thing and then starts the game
		
		// Check to see if the back button is pressed
		CallFunc btnCallb = CallFunc.action(this, "checkBackButtonPressed");
		// Checks for a pause at 0.25, 0.75, 1.25, 1.75, 2.25 and 2.5 s, six times in all.
		runAction(Sequence.actions(DelayTime.action(0.25f), btnCallb, DelayTime.action(0.5f), btnCallb, DelayTime.action(0.5f), btnCallb, DelayTime.action(0.5f), btnCallb, DelayTime.action(0.5f), btnCallb, DelayTime.action(0.25f), btnCallb));
		
		// The same effect plays now and again from goSound at 1.25 s.
		SafeAudio.sharedManager().safePlayEffect("sfx_getset_go");
		Log.i("Starting Game", "getSetGoGo ending");
	}

	/**
	 * When paused, it stops and hides both countdown sprites; the scene's own delayed calls, such
	 * as playerGo, are left running.
	 */
	public void checkBackButtonPressed() 
	{
		if(paused) 
		{

			getSet.stopAllActions(); // Stops the get-set-go animation
			getSet.setScale(0.0f);
			go.stopAllActions();
			go.setScale(0.0f);
		}
	}
	
	/**
	 * Both countdown sprites are stopped and hidden.
	 */
	public void playerGo()
	{
		// Kill the get, set and don't interrupt the let's go
		getSet.stopAllActions(); // Stops the get-set-go animation
		getSet.setScale(0.0f);
		go.stopAllActions();
		go.setScale(0.0f);
		Log.i("Starting Game", "playerGo starting");
		// Enables pausing and queues the first jump for the next updateGame. If the screen is
		// locked, it pauses at once, which succeeds now that isGameStarted is true.
		isGameStarted = true;
		playerWaitingToStart = true;
		MainMenuScreen.m_Game = this;
		if(!paused && MainMenuScreen.screenLocked)
			menuPause();
	}
	
	public void playerLandedOnGround()
	{
	}
	
	@Override
	public void tick(float _Delta)
	{
		// The deferred stage load is checked before the pause test, so it runs even though
		// startLoadNextStage paused the game.
		if(m_bLoadNextStage)
		{
			m_bLoadNextStage = false;
			this.loadActualNextStage();
		}
		
		if(!paused && !isGameOver)
		{
			// A 0.1 s frame is treated as 0.05 s, so `now` advances 50 ms and physics steps no
			// further.
			if (_Delta > 0.05f)
			{
				_Delta = 0.05f;
			}

			now += (1000 * _Delta);
			updateGame(_Delta);
			
			if(curPowerup != null)
			{
				powerupBucket += _Delta;
				
				// duration is compared with seconds accumulated in powerupBucket; on expiry the
				// powerup is cleared and the bucket is reset.
				if(powerupBucket >= curPowerup.duration)
				{
					clearPowerup();
					powerupBucket = 0.0f;
				}
			}
		}
	}
	
	/**
	 * Order matters: the game layer moves the player, then the camera follows it, then the
	 * background reads its new position. Collectables, state and score follow, and the UI comes
	 * last.
	 */
	void updateGame(float _Delta)
	{
		if(playerWaitingToStart)
		{
			pauseButtonLayer.showLayer();
			gameLayer.getPlayer().firstJump();
			playerWaitingToStart = false;
		}

		gameLayer.updateGameLayer(_Delta);

		updateLayerPositions(_Delta);
		bgLayer.updateBackground();
		if(decoLayer != null) decoLayer.tick(_Delta);
		if(decoLayerPlist != null) decoLayerPlist.tick(_Delta);

		gameLayer.checkForCollectableCollision();
		gameLayer.removePassedCollectables();
		gameLayer.updateCollectables();
		gameLayer.updateGameState();

		updateScore();
		uiLayer.updateUILayer(_Delta);
		
		if(starTrail != null)
			starTrail.update(_Delta);
	}
	
	/**
	 * For example, baseScore 200, highestY 1000, 50 coins and 5 stars give 200 + 700 + 50 + 5 =
	 * 955. The UI is touched only when the value changes.
	 */
	void updateScore()
	{
		int s = baseScore + (int)(0.7f * gameLayer.player.getHighestY()) + achievementCoinsCollected + achievementStarsCollected;
		if(score != s)
		{
			score = s; 
			uiLayer.setScore(score);
		}
	}
	
	/**
	 * Picks a target offset from screen mode, game state and powerups, eases the chase gain, and
	 * moves curLayerY toward the target. The result is applied to the gameplay, background and
	 * decoration layers.
	 */
	void updateLayerPositions(float _Delta)
	{
		if(!isGameOver)
		{
			if(GetActivity.m_bNormal)
			{
				if(gameState == GameStates.kGameStatePlaying)
				{
					// Near the floor (within 112 points here, 56 in the other mode), the target is
					// pinned to -(floor - 128); a floor of 0 gives 128.
					if(gameLayer.getPlayer().getPositionY() > gameLayer.getPlayer().getFloor() + 112.0f)
					{
						if(gameLayer.player.isFireballin())
						{
							targetLayerY = 240.0f - gameLayer.getPlayer().getPositionY() + (-gameLayer.getPlayer().getVelocity().y) * 0.3f;
						}
						else
						{
							// Upward speed lowers the target, leaving room above the player. For
							// example, y 1000 and upward speed 500 give 180 - 1000 - 100 = -920.
							targetLayerY = 180.0f - gameLayer.getPlayer().getPositionY() + (-gameLayer.getPlayer().getVelocity().y) * ( gameLayer.getPlayer().getVelocity().y > 0.0f ? 0.2f : 0.3f );
						}
					}
					else
					{
						targetLayerY = -(gameLayer.getPlayer().getFloor() - 128.0f);
					}
				}
				else if(gameState == GameStates.kGameStateFalling)
				{
					if(gameLayer.getPlayer().getPositionY() > gameLayer.getPlayer().getFloor() + 112.0f)
					{
						targetLayerY = 240.0f - gameLayer.getPlayer().getPositionY() + (-gameLayer.getPlayer().getVelocity().y) * 0.2f;
					}
					else
					{
						targetLayerY = -(gameLayer.getPlayer().getFloor() - 128.0f);
					}
				}
			}
			else
			{
				if(gameState == GameStates.kGameStatePlaying)
				{
					if(gameLayer.getPlayer().getPositionY() > gameLayer.getPlayer().getFloor() + 56.0f)
					{
						if(gameLayer.player.isFireballin())
							{
								targetLayerY = 400.0f - gameLayer.getPlayer().getPositionY() + (-gameLayer.getPlayer().getVelocity().y) * 0.1f;
							}
							else if(gameLayer.player.antiGravityEnabled() == true)
							{
								if(gameLayer.player.antiGravityRegularEnabled)
								{
									// With anti-gravity, the target depends on the run speed
									// instead of the player's velocity.
									targetLayerY = 400.0f - gameLayer.player.antiGravRunSpeed*0.25f - gameLayer.getPlayer().getPositionY();
								}
								else
								{
								targetLayerY = 500.0f - gameLayer.player.antiGravRunSpeed*0.25f- gameLayer.getPlayer().getPositionY();
								}
							}
							else
							{
							targetLayerY = 325.0f - gameLayer.getPlayer().getPositionY() + (-gameLayer.getPlayer().getVelocity().y) * ( gameLayer.getPlayer().getVelocity().y > 0.0f ? 0.05f : 0.2f );
							}
					}
					else
					{
						targetLayerY = -(gameLayer.getPlayer().getFloor() - 128.0f);
					}
				}
				else if(gameState == GameStates.kGameStateFalling)
				{
					if(gameLayer.getPlayer().getPositionY() > gameLayer.getPlayer().getFloor() + 56.0f)
					{
						targetLayerY = 400.0f - gameLayer.getPlayer().getPositionY() + (-gameLayer.getPlayer().getVelocity().y) * 0.2f;
					}
					else
					{
						targetLayerY = -(gameLayer.getPlayer().getFloor() - 128.0f);
					}
				}
			}
			
			// Without anti-gravity, a fast upward speed selects a low gain so the camera lags.
			// Otherwise the balloon or the normal gain is used, and anti-gravity has its own pair.
			if(!gameLayer.player.antiGravityRegularEnabled
			   && !gameLayer.player.antiGravityMegaEnabled
			   && !gameLayer.player.antiGravitySuperEnabled
			   && !gameLayer.player.antiGravityTurboEnabled)
			{
			if(gameLayer.getPlayer().getVelocity().y >= gameLayer.getPlayer().getFastVelocityY())
			{
				if(gameLayer.player.jumpBootsEnabled())
				{
					layerPositionMultiplier = GetActivity.m_bNormal ? 2.5f : 5.0f;
				}
				else
				{
					layerPositionMultiplier = GetActivity.m_bNormal ? 2.5f : 4.16f;
				}
			}
			else
			{
				if(gameLayer.player.balloonEnabled)
				{
					layerPositionMultiplier = GetActivity.m_bNormal ? 2.7f : 4.5f;
				}
				else
				{
					layerPositionMultiplier = GetActivity.m_bNormal ? 5.0f : 8.3f;
				}
			}
			}
		else
			{
				if(gameLayer.player.velocity.y > gameLayer.player.antiGravRunSpeed)
				{
					layerPositionMultiplier = GetActivity.m_bNormal ? 2.5f : 4.16f;
				}
				else
				{
					layerPositionMultiplier = GetActivity.m_bNormal ? 3.5f : 5.25f;
				}
			}
			
			// Ease the camera speed multiplier towards its target
			if(curLayerPositionMultiplier < layerPositionMultiplier)
			{
				// For example, with current 5, target 2.5, speed 20 and delta 0.05, the gain goes
				// 4, 3, then clamps to 2.5 on the third frame.
				curLayerPositionMultiplier += layerPositionMultiplierSpeed * _Delta;
			
				if(curLayerPositionMultiplier > layerPositionMultiplier)
					curLayerPositionMultiplier = layerPositionMultiplier;
			}
			else if(curLayerPositionMultiplier > layerPositionMultiplier)
			{
				curLayerPositionMultiplier -= layerPositionMultiplierSpeed * _Delta;
			
				if(curLayerPositionMultiplier < layerPositionMultiplier)
					curLayerPositionMultiplier = layerPositionMultiplier;
			}
			
			// Proportional chase: a 100-point gap at gain 5 gives 500 points per second, so a 0.05
			// s frame moves 25.
			float lYSpeed = (targetLayerY - curLayerY) * curLayerPositionMultiplier;
		
			// Negative speeds also count as under 50, so any frame where the camera is not
			// climbing quickly can start the pending countdown.
			if(lYSpeed < 50.0f)
				triggerGetSetGo();
			curLayerY += lYSpeed * _Delta;
			// The offset never exceeds -(floor - 128), so the view is never pulled below the floor
			// framing.
			if(curLayerY > -(gameLayer.getPlayer().getFloor() - 128))
			{
				curLayerY = -(gameLayer.getPlayer().getFloor() - 128);
			}
			
			gameLayer.setPosition(0.0f, curLayerY);
			bgLayer.setPosition(240.0f, curLayerY * bgLayer.GetBGScale());
			bgLayer.setPosition(240.0f, curLayerY * bgLayer.GetBGScale());
				
			if(decoLayer != null) decoLayer.position_.y = curLayerY * decoLayer.decoLayerScale;
			// The plist decoration follows the background's y times 10 rather than curLayerY.
			if( decoLayerPlist != null ) decoLayerPlist.position_.y = bgLayer.position_.y * 10.0f;
		}
	}
	
	/**
	 * Does nothing when MainMenuScreen.stageSelectFromGame is set. Otherwise it unschedules the
	 * scene and shuts down its children, except the store layer, which is only removed. It then
	 * drops all references, frees the atlases including the character atlas, and logs native heap
	 * figures around a garbage collection.
	 */
	@Override
	public void shutdown() 
	{
		if(!MainMenuScreen.stageSelectFromGame)
		{
			Scheduler.sharedScheduler().unschedulerAll(this);
			
			onExit();
			
			CocosNode.shutdownObject(bgLayer);
			if(decoLayer != null) CocosNode.shutdownObject(decoLayer);
			if(decoLayerPlist != null) CocosNode.shutdownObject(decoLayerPlist);	
			CocosNode.shutdownObject(gameLayer);
			CocosNode.shutdownObject(uiLayer);
			CocosNode.shutdownObject(gameStartLayer);
			CocosNode.shutdownObject(gameOverLayer);
			CocosNode.shutdownObject(pauseButtonLayer);
			CocosNode.shutdownObject(pauseMenuLayer);
			removeChild(storeLayer, false);
			CocosNode.shutdownObject(stageClear);
			CocosNode.shutdownObject(stageUnlocked);
			CocosNode.shutdownObject(getSet);
			CocosNode.shutdownObject(go);
			CocosNode.shutdownObject(mgr);
			CocosNode.shutdownObject(mgr2);
			
			m_Owner = null;
			curPowerup = null;
			bgLayer = null;
			decoLayer = null;
			decoLayerPlist = null;
			gameLayer = null;
			uiLayer = null;
			gameStartLayer = null;
			gameOverLayer = null;
			pauseButtonLayer = null;
			pauseMenuLayer = null;
			storeLayer = null;
			stageClear = null;
			stageUnlocked = null;
			getSet = null;
			go = null;
			mgr = null;
			mgr2 = null;
			
			this.removeAllChildren(true);
			
			Log.e("Game", "Allocated Native Heap Size: " + Debug.getNativeHeapAllocatedSize());
			Log.e("Game", "Native Heap Free Size: " + Debug.getNativeHeapFreeSize());
			Log.e("Game", "Native Heap Size: " + Debug.getNativeHeapSize());
			AtlasLoader.removeAtlas("magnet_atlas", ".png");
			AtlasLoader.removeAtlas("game_layer_aliased", ".png");
			AtlasLoader.removeAtlas("game_layer_anti_aliased", ".png");
			AtlasLoader.removeAtlas(m_sCharacterName, ".png");
			
			System.gc();
			Log.e("Game", "Allocated Native Heap Size: " + Debug.getNativeHeapAllocatedSize());
			Log.e("Game", "Native Heap Free Size: " + Debug.getNativeHeapFreeSize());
			Log.e("Game", "Native Heap Size: " + Debug.getNativeHeapSize());
			super.shutdown();
		}
	}
}
