/*
 * Builds and runs the cocos2d overlay shown when a run ends: it shows the final score, height and
 * coins beside the stored bests, counts coins and mega points up over time, and offers buttons to
 * replay, pick stages, open the store, show an offer wall, open a settings panel or share the
 * score. setGame must come first, because it runs init, which creates every sprite and label;
 * setters called earlier only store their values and init replays them into the new labels.
 * setCoins resets the count-up state that coinTick advances each frame until it unschedules
 * itself. showLayer and hideLayer move both this layer and the menu on or off screen, and the menu
 * is attached to the game node rather than to this layer, so each is handled separately.
 */
package com.miromex.gameplay.layers;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.MotionEvent;

import com.miromex.GetActivity;
import com.miromex.IntentPassThruActivity;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.gameplay.Game;
import com.miromex.menus.BounceMenuItem;
import com.miromex.menus.MenuDelegate;
import com.miromex.screens.MainMenuScreen;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;
import com.tapjoy.TapjoyConnect;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.ease.EaseBounceOut;
import org.cocos2d.actions.ease.EaseExponentialOut;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.Animate;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.MoveBy;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemSprite;
import org.cocos2d.nodes.Animation;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;

public class GameOverLayer extends Layer
{
    /**
     * Animated values that coinTick raises toward targetCoins and targetMP; curMPLabel holds the
     * last whole number written to mpLabel, so the collect sound plays only when the shown number
     * changes.
     */
    float curCoins;
    float curMP;
    int curMPLabel;

    /**
     * Copy of the count passed to setCoins; multiplied by the MegaPointsManager conversion rate to
     * give targetMP.
     */
    int coinBoostCount;
    int targetMP;
    int targetCoins;

    // text
    Label scoreLabel = null;
    /**
     * Grey labels for the stored bests; like the other labels they stay null until init, and every
     * setter except setCoins skips its layout while they are null.
     */
    Label hiscoreLabel = null;
    Label hiheightLabel = null;
    Label hicoinsLabel = null;
    Label heightLabel = null;
    Label coinsLabel = null;
    Label coins2Label = null;
    Label mpLabel = null;

    // static
    Sprite background = null;
    AtlasSprite gameover = null;
    AtlasSprite coins = null;
    AtlasSprite coins2 = null;
    AtlasSprite mps = null;
    AtlasSprite score = null;
    AtlasSprite hi1 = null;
    AtlasSprite hi2 = null;
    AtlasSprite hi3 = null;
    AtlasSprite height = null;
    /**
     * "New" badges beside the score, height and coins rows, shown or hidden by the isNew flags of
     * setScore, setHeight and setCoins.
     */
    AtlasSprite new1 = null;
    AtlasSprite new2 = null;
    AtlasSprite new3 = null;

    // menu frames
    Sprite stages = null;
    Sprite store  = null;
    Sprite play   = null;
    Sprite backgroundBox = null;

    /**
     * The options and close buttons sit at the same spot; whichever one is scaled to almost zero
     * is effectively hidden, and menuSettings and menuSettingsClose swap them.
     */
    Sprite settings;
    Sprite settingsClose;
    BounceMenuItem settingsItem;
    BounceMenuItem settingsCloseItem;

    // menu buttons
    MenuItemSprite stagesItem = null;
    MenuItemSprite storeItem  = null;
    MenuItemSprite playItem   = null;

    // menu
    Menu menu = null;

    /**
     * Receives every navigation request from the buttons, so it must be assigned before any menu
     * item can be pressed.
     */
    public MenuDelegate menuDelegate;

    /**
     * Last values passed to the setters, kept so init can write them into labels created later;
     * m_nScore is also sent with the share intents.
     */
    int m_nScore = 0;
    int m_nHighScore = 0;
    int m_nHighHeight = 0;
    int m_nHighCoins = 0;
    int m_nHeight = 0;
    int m_nCoins = 0;
    int m_nCount = 0;

    Activity m_Owner = null;

    /**
     * Sprite managers owned by this layer, each wrapping the texture of an atlas loaded in init.
     */
    AtlasSpriteManager mgr = null;
    AtlasSpriteManager mgr2 = null;

    /**
     * Set at the very end of init; shutdown releases nothing until it is true.
     */
    boolean isLoaded = false;

    Game game = null;

    SettingsLayer settingsLayer = null;

    /**
     * Factory in the cocos2d node style; the constructor only stores the owner, and nothing is
     * built until setGame calls init.
     */
    public static GameOverLayer node(Activity owner) {
        return new GameOverLayer(owner);
    }

    protected GameOverLayer(Activity owner) {
        m_Owner = owner;
    }

    /**
     * dt is the frame time in seconds. Coins rise at 100 per second and mega points at 10 per
     * second; for example, targetCoins 250 and dt 0.5 give curCoins 50 after one tick. Each value
     * is clamped so it lands exactly on its target.
     */
    public void coinTick(float dt) {
        // Coins
   		float coinSpeed = 100.0f;
   		float mpSpeed = coinSpeed / 10.0f;
   		if (curCoins < targetCoins) {
   			curCoins += dt * coinSpeed;
   			if(curCoins > targetCoins) {
   				curCoins = targetCoins;
   			}
   			setCoinLabel((int)curCoins);
   		}

   		if (curMP < targetMP) {
   			curMP += dt * mpSpeed;
   	        if(curMP > targetMP) {
   	        	curMP = targetMP;
   	        }

   	        // (int) truncates, so for targetMP 30 the label and sound update once per whole point,
   	        // about every 0.1 s, rather than on every frame.
   	        if(curMPLabel != (int)curMP) {
   	        	setMP((int)curMP);
   	        	SafeAudio.sharedManager().safePlayEffect("sfx_mpcoincollect");
   	        }
   		}

        // Stop the ticking
        if (curCoins == targetCoins && curMP == targetMP) {
        	unschedule("coinTick");
        }

    }

    /**
     * Sets the director input lag to 0x0f, the counterpart of the 0x3c set in showLayer, then
     * hides the menu and this layer and moves both far below the screen.
     */
    public void hideLayer() {
        Director.sharedDirector().changeInputLag(0x0f);
        Log.i("GameOverLayer", "Hiding Game Over Layer");

        menu.setVisible(false);
        menu.setPosition(0.0f, -1000.0f);
        setVisible(false);
        setPosition(0.0f, -1000.0f);
    }

    public void startHideLayer() {
    }

    public void menuMainMenu() {
        menuDelegate.menuMainMenu();
    }

    /**
     * The order matters: the overlay is out of the way before the delegate is asked to restart.
     */
    public void menuPlay() {
    	// Hides the overlay and stops decoLayer drawing before the restart is requested.
    	hideLayer();
    	if (game.decoLayer != null) {
    		game.decoLayer.drawStuff = false;
    	}
        menuDelegate.menuRestartGame();
    }

    /**
     * The static flag is set before delegating, so it is already true when the stage screen opens.
     */
    public void menuStages() {
    	MainMenuScreen.stageSelectFromGame = true;
        menuDelegate.menuStages();
    }

    public void menuStore() {
        Log.i("GameOverLayer", "menuStore hit");
        Analytics.getInstance().trackPageview("/app/Game/GameOver/Store/");
        menuDelegate.menuStore();
    }

    /**
     * init adds the menu to the game node only when game is non-null, so the game must be stored
     * first; each further call builds another full set of sprites, labels and menu.
     */
    public void setGame(Game game) {
    	this.game = game;

    	init();
    }

    /**
     * Scale follows the digit count, not pixel width: up to 6 digits keep scale 1, while 8 digits
     * give 6/8 = 0.75. On normal screens x is fixed at 110; otherwise x is 165 plus half the
     * scaled width, so a wider number sits further right.
     */
    public void setScore(int score, boolean isNew) {
    	m_nScore = score;
    	if (scoreLabel != null) {
	    	String text = ""+score;
	    	scoreLabel.setString(text);

	    	float targetScale = 1.0f;
	    	float textLength = text.length();
	    	float targetWidth = 6.0f;
	    	if(textLength > targetWidth) {
	    		targetScale = targetWidth / textLength;
	    	}
	    	scoreLabel.setScale(targetScale);
	    	scoreLabel.setPosition(GetActivity.m_bNormal?110.0f:(165.0f+(scoreLabel.contentSize_.width/2.0f)*scoreLabel.getScaleX()), GetActivity.m_bNormal?338:569);
	    	new1.setVisible(isNew);
    	}
    }

    /**
     * Unlike setScore, the scale comes from the rendered width against 155: a label 310 wide is
     * scaled to 0.5, and anything 155 or narrower stays at 1.
     */
    public void setHeight(int height, boolean isNew) {
    	m_nHeight = height;
    	if (heightLabel != null) {
	    	heightLabel.setString(""+height);

	    	float targetScale = 1.0f;
	    	float targetWidth = 155.0f;
	    	if(heightLabel.contentSize_.width > targetWidth) {
	    		targetScale = targetWidth / heightLabel.contentSize_.width;
	    	}
	    	heightLabel.setScale(targetScale);
	    	heightLabel.setPosition(GetActivity.m_bNormal?110.0f:(165.0f+(heightLabel.contentSize_.width/2.0f)*heightLabel.getScaleX()), GetActivity.m_bNormal?308:519);
	    	new2.setVisible(isNew);
    	}
    }

    /**
     * targetMP is count times conversionRate; for example, count 3 with a rate of 10 gives 30. The
     * counters restart at zero for coinTick, while the labels are first written with the final
     * totals. coins2Label repeats the coins total in the stats row, using the same width rule as
     * setHeight.
     */
    public void setCoins(int coins, int count, boolean isNew) {
    	m_nCoins = coins;
    	m_nCount = count;
    	coinBoostCount = count;
    	targetCoins = coins;
    	targetMP = coinBoostCount * MegaPointsManager.sharedManager().conversionRate;
    	curCoins = 0.0f;
    	curMP = 0.0f;
    	curMPLabel = 0;

    	setMP(targetMP);
    	setCoinLabel(targetCoins);

    	coins2Label.setString(""+coins);

    	float targetScale2 = 1.0f;
    	float targetWidth2 = 155.0f;
    	if(coins2Label.contentSize_.width > targetWidth2) {
    		targetScale2 = targetWidth2 / coins2Label.contentSize_.width;
    	}
    	coins2Label.setScale(targetScale2);
    	coins2Label.setPosition(GetActivity.m_bNormal?110.0f:(165.0f+(coins2Label.contentSize_.width/2.0f)*coins2Label.getScaleX()), GetActivity.m_bNormal?278:469);
    	new3.setVisible(isNew);
    }

    /**
     * Same digit-count scaling as setScore, placed in the right-hand column at x 237, or 355 plus
     * half the scaled width.
     */
    public void setHiScore(int score) {
    	m_nHighScore = score;
    	if (hiscoreLabel != null) {
	    	String text = ""+score;
	    	hiscoreLabel.setString(text);

	    	float targetScale = 1.0f;
	    	float textLength = text.length();
	    	float targetWidth = 6.0f;
	    	if(textLength > targetWidth) {
	    		targetScale = targetWidth / textLength;
	    	}
	    	hiscoreLabel.setScale(targetScale);
	    	hiscoreLabel.setPosition(GetActivity.m_bNormal?237.0f:(355.0f+(hiscoreLabel.contentSize_.width/2.0f)*hiscoreLabel.getScaleX()), GetActivity.m_bNormal?333:570);
    	}
    }

    public void setHiHeight(int height) {
    	m_nHighHeight = height;
    	if (hiheightLabel != null) {
	    	String text = ""+height;
	    	hiheightLabel.setString(text);

	    	float targetScale = 1.0f;
	    	float textLength = text.length();
	    	float targetWidth = 6.0f;
	    	if(textLength > targetWidth) {
	    		targetScale = targetWidth / textLength;
	    	}
	    	hiheightLabel.setScale(targetScale);
	    	hiheightLabel.setPosition(GetActivity.m_bNormal?237.0f:(355.0f+(hiheightLabel.contentSize_.width/2.0f)*hiheightLabel.getScaleX()), GetActivity.m_bNormal?303:520);
    	}
    }

    public void setHiCoins(int coins) {
    	m_nHighCoins = coins;
    	if (hicoinsLabel != null) {
	    	String text = ""+coins;
	    	hicoinsLabel.setString(text);

	    	float targetScale = 1.0f;
	    	float textLength = text.length();
	    	float targetWidth = 6.0f;
	    	if(textLength > targetWidth) {
	    		targetScale = targetWidth / textLength;
	    	}
	    	hicoinsLabel.setScale(targetScale);
	    	hicoinsLabel.setPosition(GetActivity.m_bNormal?237.0f:(355.0f+(hicoinsLabel.contentSize_.width/2.0f)*hicoinsLabel.getScaleX()), GetActivity.m_bNormal?273:470);
    	}
    }

    /**
     * Shared by setCoins and coinTick; the label is capped at 155 wide and placed beside the coins
     * icon.
     */
    void setCoinLabel(int coins) {
    	if (coinsLabel != null) {
	    	coinsLabel.setString(""+coins);

	    	float targetScale = 1.0f;
	    	float targetWidth = 155.0f;
	    	if(coinsLabel.contentSize_.width > targetWidth) {
	    		targetScale = targetWidth / coinsLabel.contentSize_.width;
	    	}
	    	coinsLabel.setScale(targetScale);
	    	coinsLabel.setPosition(GetActivity.m_bNormal?90.0f:(135.0f+(coinsLabel.contentSize_.width/2.0f)*coinsLabel.getScaleX()), GetActivity.m_bNormal?385:640);
    	}
    }

    /**
     * curMPLabel is only updated when the label exists, and coinTick compares against it to decide
     * whether to redraw and play the sound.
     */
    public void setMP(int mp) {
    	if (mpLabel != null) {
            curMPLabel = mp;
	    	mpLabel.setString(""+mp);

	    	float targetScale = 1.0f;
	    	float targetWidth = 155.0f;
	    	if(mpLabel.contentSize_.width > targetWidth) {
	    		targetScale = targetWidth / mpLabel.contentSize_.width;
	    	}
	    	mpLabel.setScale(targetScale);
	    	mpLabel.setPosition(GetActivity.m_bNormal?230.0f:(345.0f+(mpLabel.contentSize_.width/2.0f)*mpLabel.getScaleX()), GetActivity.m_bNormal?385:640);
    	}
    }

    /**
     * The review dialog is posted with runOnUiThread because Android dialogs must be shown on the
     * UI thread; the cast requires GetActivity.activity to be a MainMenuScreen.
     */
    public void showLayer() {
        Director.sharedDirector().changeInputLag(0x3c);
        Log.i("GameOverLayer", "Showing Game Over Layer");

        menu.setVisible(true);
        menu.setPosition(0.0f, 0.0f);
        setVisible(true);
        setPosition(0.0f, 10.0f);

		GetActivity.activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	((MainMenuScreen)GetActivity.activity).showReviewDialog();
		    }
	    });
    }

    /**
     * A touch while visible removes every scheduled selector of this layer, including coinTick, so
     * the count-up stops and leaves whatever partial values the labels show at that moment; the
     * event is still passed on.
     */
    public boolean ccTouchesBegan(MotionEvent event) {
    	if (isVisible()) {
    		Scheduler.sharedScheduler().unschedulerAll(this);
    	}

    	return super.ccTouchesBegan(event);
    }

    /**
     * The w3i flag takes priority over OfferType: type 0 opens the catalog, type 1 opens Tapjoy
     * offers, and any other value does nothing. Exceptions are printed and swallowed, so a failing
     * offer call does not escape the button handler.
     */
    public void menuTapJoy() {
    	try {
    		if(MainMenuScreen.ShouldShoww3iOfferwall)
    		{
    			MainMenuScreen.w3iOfferWallInstance.showOfferWall();

    		}
    		else
    		{
        		switch(MainMenuScreen.OfferType)
        		{


					case 0:
						MainMenuScreen.showFlurryCatalog();		// show the catalog
						break;

					case 1:
						TapjoyConnect.getTapjoyConnectInstance().showOffers();
						break;

        		}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Builds the whole overlay in one pass: atlases and sprite managers, static sprites, labels,
     * badges, buttons, the settings panel and the menu. It then replays the stored values and
     * marks the layer loaded.
     */
    private void init() {

    	AtlasLoader.LoadAtlas(m_Owner, "game_layer_aliased", ".png");
    	mgr = AtlasLoader.getSpriteManager("game_layer_aliased");
        // Wraps the loaded atlas texture in a new manager, so the sprites added below are children
        // of this layer rather than of the manager held by AtlasLoader.
        mgr = new AtlasSpriteManager(mgr.atlas().getTexture());
        addChild(mgr, 1000);
        mgr.setVisible(true);

    	AtlasLoader.LoadAtlas(m_Owner, "game_layer_anti_aliased", ".png");
    	mgr2 = AtlasLoader.getSpriteManager("game_layer_anti_aliased");
        mgr2 = new AtlasSpriteManager(mgr2.atlas().getTexture());
        addChild(mgr2, 1000);
        mgr2.setVisible(true);

        backgroundBox = Sprite.sprite("Frames/stats-background.png");
        addChild(backgroundBox,100);
        backgroundBox.setPosition(240.0f, 520.0f);

        background = Sprite.sprite("Frames/info-background.png");
        addChild(background,-1);
        background.setPosition(GetActivity.m_bNormal?160:240, GetActivity.m_bNormal?240:400);
        // Stretched by large factors and drawn at 192 of 255 opacity, so the game behind shows
        // through dimmed; the negative z keeps it behind everything else.
        background.setScaleX(240);
        background.setScaleY(480);
        background.setOpacity(192);

    	gameover = AtlasLoader.getImage("game-over.png");
    	// getImage is used only for its texture rectangle, and a new sprite with that rectangle is
    	// created on mgr2; the same pattern repeats for each static image below.
    	gameover = AtlasSprite.sprite(gameover.getTextureRect(), mgr2);
        mgr2.addChild(gameover, 1000);
        gameover.setPosition(GetActivity.m_bNormal?160:240, GetActivity.m_bNormal?440:730);

    	coins = AtlasLoader.getImage("game-over-coins.png");
    	coins = AtlasSprite.sprite(coins.getTextureRect(), mgr2);
        mgr2.addChild(coins, 1000);
        coins.setPosition(GetActivity.m_bNormal?64:96, GetActivity.m_bNormal?385:640);

    	coins2 = AtlasLoader.getImage("coins.png");
    	coins2 = AtlasSprite.sprite(coins2.getTextureRect(), mgr2);
        mgr2.addChild(coins2, 1000);
        coins2.setPosition(GetActivity.m_bNormal?72:108, GetActivity.m_bNormal?280:466);

    	mps = AtlasLoader.getImage("game-over-mp.png");
    	mps = AtlasSprite.sprite(mps.getTextureRect(), mgr2);
        mgr2.addChild(mps, 1000);
        mps.setPosition(GetActivity.m_bNormal?200:300, GetActivity.m_bNormal?385:640);

        score = AtlasLoader.getImage("score.png");
        score = AtlasSprite.sprite(score.getTextureRect(), mgr2);
        mgr2.addChild(score, 1000);
        score.setPosition(GetActivity.m_bNormal?75:112, GetActivity.m_bNormal?340:566);

        hi1 = AtlasLoader.getImage("hi-score.png");
        hi1 = AtlasSprite.sprite(hi1.getTextureRect(), mgr2);
        mgr2.addChild(hi1, 1000);
        hi1.setPosition(GetActivity.m_bNormal?210:315, GetActivity.m_bNormal?340:566);

        // The second and third best-value rows reuse the hi1 rectangle at lower heights.
        hi2 = AtlasSprite.sprite(hi1.getTextureRect(), mgr2);
        mgr2.addChild(hi2, 1000);
        hi2.setPosition(GetActivity.m_bNormal?210:315, GetActivity.m_bNormal?310:516);

        hi3 = AtlasSprite.sprite(hi1.getTextureRect(), mgr2);
        mgr2.addChild(hi3, 1000);
        hi3.setPosition(GetActivity.m_bNormal?210:315, GetActivity.m_bNormal?280:466);

        height = AtlasLoader.getImage("height.png");
        height = AtlasSprite.sprite(height.getTextureRect(), mgr2);
        mgr2.addChild(height, 1000);
        height.setPosition(GetActivity.m_bNormal?65:97, GetActivity.m_bNormal?310:516);

    	// GetActivity.m_bNormal chooses between two layouts; every size and position in this
    	// method has one value for each mode.
    	int nFontSize = GetActivity.m_bNormal?16:32;
    	int highFontSize = GetActivity.m_bNormal?8:24;
    	scoreLabel = Label.labelLeft("0", "BRLNSB.TTF", nFontSize, true);
        scoreLabel.setColor(new CCColor3B(255,255,255));
        addChild( scoreLabel,1000 );
        hiscoreLabel = Label.labelLeft("0", "BRLNSB.TTF", highFontSize, true);
        hiscoreLabel.setColor(new CCColor3B(128,128,128));
        addChild( hiscoreLabel,1000 );
        hiheightLabel = Label.labelLeft("0", "BRLNSB.TTF", highFontSize, true);
        hiheightLabel.setColor(new CCColor3B(128,128,128));
        addChild( hiheightLabel,1000 );
        hicoinsLabel = Label.labelLeft("0", "BRLNSB.TTF", highFontSize, true);
        hicoinsLabel.setColor(new CCColor3B(128,128,128));
        addChild( hicoinsLabel,1000 );
        heightLabel = Label.labelLeft("0", "BRLNSB.TTF", nFontSize, true);
        heightLabel.setColor(new CCColor3B(255,255,255));
        addChild( heightLabel,1000 );
        coinsLabel = Label.labelLeft("0", "BRLNSB.TTF", nFontSize+5, true);
        coinsLabel.setColor(new CCColor3B(76,187,255));
        addChild( coinsLabel,1000 );
        coins2Label = Label.labelLeft("0", "BRLNSB.TTF", nFontSize, true);
        coins2Label.setColor(new CCColor3B(255,255,255));
        addChild( coins2Label,1000 );
        mpLabel = Label.labelLeft("0", "BRLNSB.TTF", nFontSize+5, true);
        mpLabel.setColor(new CCColor3B(239,48,139));
        addChild( mpLabel,1000 );

        new1 = AtlasLoader.getImage("stat-new.png");
        new1 = AtlasSprite.sprite(new1.getTextureRect(), mgr2);
        mgr2.addChild(new1, 100);
        new1.setPosition(GetActivity.m_bNormal?170:255, GetActivity.m_bNormal?350:583);

        new2 = AtlasSprite.sprite(new1.getTextureRect(), mgr2);
        mgr2.addChild(new2, 100);
        new2.setPosition(GetActivity.m_bNormal?170:255, GetActivity.m_bNormal?320:533);

        new3 = AtlasSprite.sprite(new1.getTextureRect(), mgr2);
        mgr2.addChild(new3, 100);
        new3.setPosition(GetActivity.m_bNormal?170:255, GetActivity.m_bNormal?290:483);

    	stages = Sprite.sprite("Frames/stages.png");
    	stages.setVisible(true);
    	// The same sprite serves all three button states, and the selector is a method name given
    	// as a string, so it must match a method of this class exactly.
    	stagesItem = BounceMenuItem.item(stages, stages, stages, this, "menuStages");
    	stagesItem.setPosition(GetActivity.m_bNormal?160:240, GetActivity.m_bNormal?80:133);
    	// store
		store = Sprite.sprite("Frames/store-button.png");
		store.setVisible(true);
		storeItem = BounceMenuItem.item(store, store, store, this, "menuStore");
		storeItem.setPosition(GetActivity.m_bNormal?235:350, GetActivity.m_bNormal?30:50);
		// play
		play = Sprite.sprite("Frames/title-button-play.png");
		play.setVisible(true);
		playItem = BounceMenuItem.item(play, play, play, this, "menuPlay");
		playItem.setPosition(GetActivity.m_bNormal?160:240, GetActivity.m_bNormal?140:233);

	    Sprite tapjoy = Sprite.sprite("Frames/tapjoy-button.png");
	    tapjoy.setVisible(true);
	    BounceMenuItem tapjoyItem = BounceMenuItem.item(tapjoy, tapjoy, tapjoy, this, "menuTapJoy");
	    tapjoyItem.setPosition(GetActivity.m_bNormal?85:127, GetActivity.m_bNormal?30:50);
	    tapjoyItem.setScale(1.0f);

		// animate a tiny coin sparkling on the button
    	Animation sparkle = new Animation("mpCoin Sparkle", 0.1f);
    	for(int i = 1; i < 7; ++i) {
    		sparkle.addFrame("Frames/tapjoy-coinflash-0" + i + ".png");
    	}

    	Sprite earnMPCoin = Sprite.sprite("Frames/tapjoy-coinflash-01.png");
    	tapjoyItem.addChild(earnMPCoin,1000);
    	earnMPCoin.setPosition(GetActivity.m_bNormal?20:40, GetActivity.m_bNormal?20:30);
    	earnMPCoin.runAction(RepeatForever.action(Sequence.actions(DelayTime.action(1.0f), Animate.action(sparkle,false,false))));
		earnMPCoin.addAnimation(sparkle);

		// The panel is created at near-zero scale instead of being hidden, anchored at its corner,
		// and menuSettings scales it up to 1.
		settingsLayer = SettingsLayer.node_3();
		addChild(settingsLayer,100);
		settingsLayer.setScale(0.000001f);
		settingsLayer.setAnchorPoint(0,0);
		settingsLayer.setPosition(GetActivity.m_bNormal?32:24, GetActivity.m_bNormal?140:220);
		settingsLayer.setAnalyticsPrefix("GameOver");

	    settings = Sprite.sprite("Frames/button-options.png");
	    settingsItem = BounceMenuItem.item(settings, settings, settings, this, "menuSettings");
	    settingsItem.setPosition(GetActivity.m_bNormal?32:48, GetActivity.m_bNormal?160:230);

	    settingsClose = Sprite.sprite("Frames/button-optionsclose.png");
	    settingsCloseItem = BounceMenuItem.item(settingsClose, settingsClose, settingsClose, this, "menuSettingsClose");
	    settingsCloseItem.setPosition(GetActivity.m_bNormal?32:48, GetActivity.m_bNormal?160:230);
	    // The close button starts at near-zero scale, so only the options button is visible at
	    // first.
	    settingsCloseItem.setScale(0.00001f);

	    Sprite email = Sprite.sprite("Frames/gameover-email.png");
	    BounceMenuItem emailItem = BounceMenuItem.item(email, email, email, this, "menuEmail");
	    emailItem.setPosition(GetActivity.m_bNormal?160:240, GetActivity.m_bNormal?235:390);

		// The menu is added to the game node, not to this layer, which is why hideLayer, showLayer
		// and shutdown each handle it directly.
		menu = Menu.menu(storeItem, playItem, stagesItem, tapjoyItem, settingsItem, settingsCloseItem, emailItem);
		menu.setPosition(0.0f,0.0f);
		menu.setVisible(true);
		menu.setIsTouchEnabled(true);
		if(game != null) game.addChild(menu, 1000);

    	// Replays the values stored before the labels existed; the three best values are read from
    	// the settings keys hiscore, hiheight and hicoins.
    	setScore(m_nScore, false);
    	setHiScore(SettingsManager.sharedSettingsManager().getInt("hiscore"));
    	setHiHeight(SettingsManager.sharedSettingsManager().getInt("hiheight"));
    	setHiCoins(SettingsManager.sharedSettingsManager().getInt("hicoins"));
    	setHeight(m_nHeight, false);
    	setCoins(m_nCoins, m_nCount, false);

        setIsTouchEnabled(true);
        setVisible(true);
        scoreLabel.setVisible(true);
        hiscoreLabel.setVisible(true);
        heightLabel.setVisible(true);
        coinsLabel.setVisible(true);
        mpLabel.setVisible(true);
        gameover.setVisible(true);
        coins.setVisible(true);
        coins2.setVisible(true);
        mps.setVisible(true);
        score.setVisible(true);
        hi1.setVisible(true);
        height.setVisible(true);
        stages.setVisible(true);
        stagesItem.setVisible(true);
        store.setVisible(true);
        storeItem.setVisible(true);
        play.setVisible(true);
        playItem.setVisible(true);
        menu.setVisible(true);

        isLoaded = true;
    }

    @Override
    public void draw(GL10 gl) {

    }
    
    /**
     * Removes the menu from the game node, clears the references and removes all children; a layer
     * that init never ran on releases nothing.
     */
    @Override
    public void shutdown() {
    	if (isLoaded) {
    		game.removeChild(menu, true);
    		scoreLabel = null;
	        hiscoreLabel = null;
	        heightLabel = null;
	        coinsLabel = null;
	        mpLabel = null;

	        gameover = null;
			coins = null;
			coins2 = null;
			mps = null;
			score = null;
			hi1 = null;
			height = null;
	        stages = null;
			stagesItem = null;
			store  = null;
			storeItem  = null;
			play   = null;
			playItem   = null;
			menu = null;
			removeAllChildren(true);
    	}
    }
    /**
     * The play button is reset to its home spot and then slides right by 320 or 480, the width of
     * the layout, leaving the screen. The options button shrinks as the close button and panel
     * grow, all over 0.5 s. Stopping actions first and resetting positions keeps a repeated tap
     * mid-animation from adding offsets.
     */
    public void menuSettings() {
    	float animLength = 0.5f;

    	playItem.stopAllActions();
    	playItem.setPosition(GetActivity.m_bNormal?160:240, GetActivity.m_bNormal?140:233);
        playItem.runAction(EaseExponentialOut.action(MoveBy.action(animLength, GetActivity.m_bNormal?320:480, 0f)));

    	settingsItem.stopAllActions();
    	settingsItem.setScale(1.0f);
    	settingsItem.runAction(EaseExponentialOut.action(ScaleTo.action(animLength, 0.00001f)));

    	settingsCloseItem.stopAllActions();
    	settingsCloseItem.setScale(0.000001f);
    	settingsCloseItem.runAction(EaseBounceOut.action(ScaleTo.action(animLength, 1.0f)));

    	settingsLayer.stopAllActions();
    	settingsLayer.setScale(0.000001f);
    	settingsLayer.runAction(EaseExponentialOut.action(ScaleTo.action(animLength, 1.0f)));
    	settingsLayer.showLayer();
    }

    /**
     * Reverses menuSettings: the play button starts one screen width to the right and slides back
     * to 160 or 240. hideSettingsLayer is queued after 0.5 s, equal to animLength, so the panel is
     * hidden only once it has shrunk.
     */
    public void menuSettingsClose() {
    	float animLength = 0.5f;
        playItem.stopAllActions();
        playItem.setPosition(GetActivity.m_bNormal?480:720, GetActivity.m_bNormal?140:233);
        playItem.runAction(EaseBounceOut.action(MoveBy.action(animLength, GetActivity.m_bNormal?-320:-480, 0f)));

        settingsItem.stopAllActions();
        settingsItem.setScale(0.00001f);
        settingsItem.runAction(EaseBounceOut.action(ScaleTo.action(animLength, 1.0f)));

        settingsCloseItem.stopAllActions();
        settingsCloseItem.setScale(1.0f);
        settingsCloseItem.runAction(EaseExponentialOut.action(ScaleTo.action(animLength, 0.0000001f)));

        settingsLayer.stopAllActions();
        settingsLayer.setScale(1.0f);
        settingsLayer.runAction(EaseExponentialOut.action(ScaleTo.action(animLength, 0.000001f)));
        runAction(Sequence.actions(DelayTime.action(0.5f),CallFunc.action(this, "hideSettingsLayer")));
    }

    /**
     * Target of the delayed CallFunc in menuSettingsClose, named by string.
     */
    public void hideSettingsLayer() {
        settingsLayer.hideLayer();
    }

    /**
     * With a connected active network, starts IntentPassThruActivity with activity code 0 and the
     * current score; otherwise shows the no-connection alert.
     */
    public void menuFacebook() {
    	ConnectivityManager cman = null;
    	NetworkInfo info = null;
    	Boolean connected = false;

    	// Fetches the service while holding the activity's monitor and then calls notifyAll,
    	// waking any thread waiting on that same object.
    	synchronized(GetActivity.activity) {
    		cman = (ConnectivityManager) GetActivity.activity.getSystemService(GetActivity.activity.CONNECTIVITY_SERVICE);
    		GetActivity.activity.notifyAll();
    	}

    	if(cman != null) {
    		info = cman.getActiveNetworkInfo();
    	}
    	// getActiveNetworkInfo returns null with no active network. In that case connected stays false
    	// and the no-connection alert is shown.
    	if(info != null) {
    		connected = info.isConnected();
    	}

    	if(connected) {
			Intent i = new Intent(GetActivity.activity, IntentPassThruActivity.class);
			i.putExtra("activity",0);
			i.putExtra("score", m_nScore);

			synchronized(GetActivity.activity) {
				GetActivity.activity.startActivity(i);
				GetActivity.activity.notifyAll();
			}
    	} else {
    		MegaPointsManager.alertNoConnection();
    	}
   }

    /**
     * Same flow as menuFacebook with activity code 1.
     */
    public void menuTwitter() {
    	ConnectivityManager cman = null;
    	NetworkInfo info = null;
    	Boolean connected = false;

    	synchronized(GetActivity.activity) {
    		cman = (ConnectivityManager) GetActivity.activity.getSystemService(GetActivity.activity.CONNECTIVITY_SERVICE);
    		GetActivity.activity.notifyAll();
    	}

    	if(cman != null) {
    		info = cman.getActiveNetworkInfo();
    	}
    	if(info != null) {
    		connected = info.isConnected();
    	}

    	if(connected) {
			Intent i = new Intent(GetActivity.activity, IntentPassThruActivity.class);
			i.putExtra("activity",1);
			i.putExtra("score", m_nScore);

			synchronized(GetActivity.activity) {
				GetActivity.activity.startActivity(i);
				GetActivity.activity.notifyAll();
			}
    	} else {
    		MegaPointsManager.alertNoConnection();
    	}
    }

    /**
     * Same flow with activity code 2; this is the handler the email button in init is wired to.
     */
    public void menuEmail() {
    	ConnectivityManager cman = null;
    	NetworkInfo info = null;
    	Boolean connected = false;

    	synchronized(GetActivity.activity) {
    		cman = (ConnectivityManager) GetActivity.activity.getSystemService(GetActivity.activity.CONNECTIVITY_SERVICE);
    		GetActivity.activity.notifyAll();
    	}

    	if(cman != null) {
    		info = cman.getActiveNetworkInfo();
    	}
    	if(info != null) {
    		connected = info.isConnected();
    	}

    	if(connected) {
			Intent i = new Intent(GetActivity.activity, IntentPassThruActivity.class);
			i.putExtra("activity",2);
			i.putExtra("score", m_nScore);

			synchronized(GetActivity.activity) {
				GetActivity.activity.startActivity(i);
				GetActivity.activity.notifyAll();
			}
    	} else {
    		MegaPointsManager.alertNoConnection();
    	}
    }
}
