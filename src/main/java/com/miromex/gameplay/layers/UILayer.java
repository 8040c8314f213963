/*
 * Builds the in-game heads-up display: score, coin and save-star counters, a current power-up
 * icon, x2/x5/x10 multiplier badges, and one menu holding the star-boost and save-me buttons. The
 * constructor loads two atlases and gives each a sprite manager owned by this layer, then places
 * every element using one of two coordinate sets chosen by GetActivity.m_bNormal. Game code drives
 * it through setters (setScore, setCoins, setStars, setPowerup) and the show/hide badge calls.
 * Both buttons call triggerStarBoost, which hands off to the player of the Game given at
 * construction. pause and resume hold the power-up blink and refresh the star count.
 */
package com.miromex.gameplay.layers;

import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;
import com.miromex.gameplay.Game;
import com.miromex.kiip.MegaJumpKiip;
import com.miromex.menus.BounceMenuItem;
import com.miromex.tools.AtlasLoader;

import java.util.HashMap;

import org.cocos2d.actions.ease.EaseBounceOut;
import org.cocos2d.actions.interval.Blink;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.LabelAtlas;
import org.cocos2d.nodes.Sprite;

public class UILayer extends Layer
{
	/**
	 * Set by the constructor; triggerStarBoost reads isGameOver, gameLayer and pauseButtonLayer
	 * from it, so it must be non-null before either button is pressed.
	 */
	Game game;
	/**
	 * Holds the last blink started by flashPowerup and stays null until the first flash, which is
	 * why pause and resume check it.
	 */
	IntervalAction blinky;
	LabelAtlas scoreLabel;
	LabelAtlas coinLabel;
	LabelAtlas starLabel;
	Sprite	saveMe;
	BounceMenuItem saveMeItem;
	BounceMenuItem starItem;
	Menu saveStarMenu;
	/**
	 * Icon currently shown, or null after clearPowerup; flashPowerup does nothing while it is
	 * null.
	 */
	AtlasSprite curPowerup;
	/**
	 * Icons keyed by image file name, so setPowerup reuses the sprite already built for a name
	 * instead of adding another child each time.
	 */
	HashMap<String, AtlasSprite> puSprites = null;
	
    // Multiplier indicators for 2x, 5x and 10x scoring
    AtlasSprite x2;
    AtlasSprite x5;
    AtlasSprite x10;
    
	/**
	 * mgr batches the coin icon; mgr2 batches the multiplier badges and every power-up icon.
	 */
	AtlasSpriteManager mgr = null;
	AtlasSpriteManager mgr2 = null;
	
	public UILayer(Game g_)
	{
		setGame(g_);
		
        AtlasLoader.LoadAtlas(GetActivity.activity, "game_layer_anti_aliased", ".png");
        mgr = AtlasLoader.getSpriteManager("game_layer_anti_aliased");
		// Replaces the loader's manager with a new one over the same texture, so the children
		// added below belong to a node this layer owns and adds at z 1000.
		mgr = new AtlasSpriteManager(mgr.atlas().getTexture());
		addChild(mgr, 1000);

        AtlasLoader.LoadAtlas(GetActivity.activity, "powerup_atlas", ".png");
        mgr2 = AtlasLoader.getSpriteManager("powerup_atlas");
		mgr2 = new AtlasSpriteManager(mgr2.atlas().getTexture());
		addChild(mgr2, 1000);
		
		// Load the Multiplier sprites
		AtlasSprite mulImage;
		
		// getImage is used only for its texture rect; each badge is a new sprite in mgr2, started
		// hidden at near-zero scale so the show methods can grow it to full size.
		mulImage = AtlasLoader.getImage("score-multi-x2.png");
		x2 = AtlasSprite.sprite(mulImage.getTextureRect(), mgr2);
		mgr2.addChild(x2, 100);
		x2.setPosition(450, 730);
		x2.setScale((float) 0.00001);
		x2.setVisible(false);

		mulImage = AtlasLoader.getImage("score-multi-x5.png");
		x5 = AtlasSprite.sprite(mulImage.getTextureRect(), mgr2);
		mgr2.addChild(x5, 100);
		x5.setPosition(445, 720);
		x5.setScale((float) 0.00001);
		x5.setVisible(false);

		mulImage = AtlasLoader.getImage("score-multi-x10.png");
		x10 = AtlasSprite.sprite(mulImage.getTextureRect(), mgr2);
		mgr2.addChild(x10, 100);
		x10.setPosition(440, 710);
		x10.setScale((float) 0.00001);
		x10.setVisible(false);

		String sz = "font_coins.png";
		
		// When m_bNormal is false the larger layout is used: coin glyphs of 39x46 with the icon at
		// y 764, instead of 24x28 glyphs at y 456.
		if (!GetActivity.m_bNormal)
		{
			mulImage = AtlasLoader.getImage("coincollect_ui.png");
			
			AtlasSprite coin = AtlasSprite.sprite(mulImage.getTextureRect(), mgr);
			mgr.addChild(coin, 1000);
			coin.setPosition( 34,764);
			coinLabel = LabelAtlas.label("0", sz, 39, 46, '0');
			addChild(coinLabel);
			coinLabel.setPosition(65.0f + (coinLabel.contentSize_.width/2), 740);
		}
		else
		{
			mulImage = AtlasLoader.getImage("coincollect_ui.png");
			
			AtlasSprite coin = AtlasSprite.sprite(mulImage.getTextureRect(), mgr);
			mgr.addChild(coin, 1000);
			coin.setPosition( 28,456);
			
	        coinLabel = LabelAtlas.label("0", sz, 24, 28, '0');
	        addChild(coinLabel);
	    	coinLabel.setPosition(53, 456);
			
		}
        scoreLabel = LabelAtlas.label("0", "font_score.png", GetActivity.m_bNormal ? 24 : 39, GetActivity.m_bNormal ? 28 : 46, '0');
        addChild(scoreLabel);
        // Also gives the score label its first position, which is not set anywhere else.
        this.setScore(0);
        
        Sprite star;
    	if (!GetActivity.m_bNormal)
    	{
	        star = Sprite.sprite("Frames/button-savestar.png");
	        star.setScale(2);
    	}
    	else
    	{
	        star = Sprite.sprite("Frames/button-savestar.png");
			star.setScale(2);
    	}
        // The same sprite serves as the normal, selected and disabled image.
        starItem = BounceMenuItem.item(star, star, star, this, "triggerStarBoost");
        starItem.setPosition((!GetActivity.m_bNormal ? 65: 50),(!GetActivity.m_bNormal ?  35 :20));
        starItem.instantActivation = true;
        
        //The Save Me Button
        saveMe = Sprite.sprite("Frames/button-saveme.png");
        saveMe.setVisible(false);
        // Routed to triggerStarBoost like the star button, so either one starts the same boost; it
        // stays hidden until enableSaveMe.
        saveMeItem = BounceMenuItem.item(saveMe, saveMe, saveMe, this, "triggerStarBoost");
        saveMeItem.setPosition(!GetActivity.m_bNormal ? 140 : 87, !GetActivity.m_bNormal ? 90 : 50);
        saveMeItem.setVisible(false);
        saveMeItem.instantActivation = true;
        
        // Both buttons share this menu, so resetSaveMe can hide or show them together by toggling
        // and scaling the menu.
        saveStarMenu = Menu.menu(starItem, saveMeItem);
        addChild(saveStarMenu, 1000);
        saveStarMenu.setPosition(0, 0);
        saveStarMenu.setVisible(true);
        saveStarMenu.setIsTouchEnabled(true);
        
        String szFont = "MP_Font.png";
        
        starLabel = LabelAtlas.label("0", szFont, GetActivity.m_bNormal ? 16 : 22, GetActivity.m_bNormal ? 16 : 22, '0');
        // The count is a child of the star button, so its position is relative to the button and
        // it moves with it.
        starItem.addChild(starLabel);
        starLabel.setPosition(GetActivity.m_bNormal ? 20 : 68, GetActivity.m_bNormal ? 22 : 20);

        // Preloads thirteen icons, all hidden at the same spot, so setPowerup only has to toggle
        // visibility.
        puSprites = new HashMap<String, AtlasSprite>();
        loadPowerupSprite("powericon_ballchain.png");
        loadPowerupSprite("powericon_fireball.png");
        loadPowerupSprite("powericon_fireballsuper.png");
        loadPowerupSprite("powericon_magnet-regular.png");
        loadPowerupSprite("powericon_magnet-turbo.png");
        loadPowerupSprite("powericon_magnet-super.png");
        loadPowerupSprite("powericon_magnet-mega.png");
        loadPowerupSprite("powericon_luckyblast-super.png");
        loadPowerupSprite("powericon_luckyblast-mega.png");
        loadPowerupSprite("powericon_gravboot-regular.png");
        loadPowerupSprite("powericon_gravboot-turbo.png");
        loadPowerupSprite("powericon_gravboot-super.png");
        loadPowerupSprite("powericon_gravboot-mega.png");
	}
	
	/**
	 * Stopping actions first keeps a running Blink from toggling the icon visible again after it
	 * is hidden.
	 */
	public void clearPowerup()
	{
		if (curPowerup != null)
		{
			curPowerup.stopAllActions();
			curPowerup.setVisible(false);
		}
		curPowerup = null;
	}

	public void enableSaveMe()
	{
		Log.i("UILayer", "enableSaveMe starting");
		// With zero save stars nothing changes and the star button stays where it is.
		if(PlayerSettings.sharedInstance().saveStars > 0)
		{
			Log.i("UILayer", "SaveStar Being Used!");
			// Only enable the SaveMe button if the player has a save star
			starItem.setPosition(-400, -35);
			
			// The star button has just been moved off-screen to (-400, -35) rather than hidden, so
			// the save-me button takes its place; resetSaveMe moves it back.
			saveMe.setVisible(true);
			saveMeItem.setVisible(true);
			saveMeItem.setScale(1);
		}
	}

	/**
	 * Blinks 4 times over 2.25 s. Does nothing for a power-up that set no icon with setPowerup. The
	 * action is kept in blinky so pause and resume can hold it.
	 */
	public void flashPowerup()
	{
		if (curPowerup == null)
			return;
		blinky = Blink.action(2.25f, 4);
		curPowerup.runAction(blinky);
	}

	/**
	 * Also called lazily by setPowerup for names not preloaded; calling it twice with one name
	 * adds a second child and replaces the map entry.
	 */
	public AtlasSprite loadPowerupSprite(String imageName)
	{
		AtlasSprite image = AtlasLoader.getImage(imageName);
		AtlasSprite icon = AtlasSprite.sprite(image.getTextureRect(), mgr2);
		mgr2.addChild(icon);
		icon.setPosition(!GetActivity.m_bNormal ? 200 : 140, !GetActivity.m_bNormal ? 755 : 455);
		icon.setVisible(false);
		puSprites.put(imageName, icon);
		return icon;
	}

	public void pause()
	{
		if (blinky != null)
			blinky.isPaused(true);
	}
	
	public void resetLayer()
	{
		resetSaveMe();
	}
	
	/**
	 * Undoes enableSaveMe: the star button returns to its home spot and save-me is hidden and
	 * scaled to 0, while the whole menu is hidden and scaled to 0 when
	 * MegaJumpKiip.getInstance().isSwarmActivated() returns true.
	 */
	public void resetSaveMe()
	{
		Log.i("UILayer","resetSaveMe Called!");
		if(MegaJumpKiip.getInstance().isSwarmActivated())
		{
			saveStarMenu.setVisible(false);
			saveStarMenu.setScale(0);
		}
		else
		{
			saveStarMenu.setVisible(true);
			saveStarMenu.setScale(1);
		}
		
		starItem.setVisible(true);
		starItem.setScale(1);
		starItem.setPosition(!GetActivity.m_bNormal ? 65: 50,(!GetActivity.m_bNormal ?  35 :20));
		saveMe.setVisible(false);
		saveMeItem.setVisible(false);
		saveMeItem.setScale(0);
	}

	public void resume()
	{
		if (blinky != null)
			blinky.isPaused(false);
		// Rewrites the star count from PlayerSettings so the label matches the stored value after
		// a pause.
		setStars(PlayerSettings.sharedInstance().saveStars);
	}


	public void setCoins(int coins)
	{
		coinLabel.setString("" + coins);
		coinLabel.setPosition(GetActivity.m_bNormal ? 53.0f : 65.0f + (coinLabel.contentSize_.width/2), !GetActivity.m_bNormal ? 740 : 440);
    }

	public void setGame(Game g_)
	{
		game = g_;
	}
	
	/**
	 * Forwards the touch state to the button menu as well, so the buttons follow the layer.
	 */
	@Override
	public void setIsTouchEnabled(boolean enabled)
	{
		saveStarMenu.setIsTouchEnabled(enabled);
		super.setIsTouchEnabled(enabled);
	}

	public void setPowerup(String imageName)
	{
		// The previous curPowerup is left visible, so clearPowerup is needed before switching to a
		// different icon.
		AtlasSprite icon = puSprites.get(imageName);
		if (icon == null)
			icon = loadPowerupSprite(imageName);
		icon.setVisible(true);
		curPowerup = icon;
	}

	public void setScore(int score)
	{
		scoreLabel.setString(Integer.toString(score));
		// Scores longer than six digits are shrunk to fit six digits' width, e.g. 1234567 has 7
		// characters, so f = 6/7 ≈ 0.857; the label is then placed f times its width to the left
		// of x 480, or 320 in the other layout.
		float f = scoreLabel.stringLength() > 6 ? (6.0f/scoreLabel.stringLength()) : 1;
		scoreLabel.setScale(f);
		
		// Move the score label depending on the length of the score.
        if (!GetActivity.m_bNormal)
        	scoreLabel.setPosition(480-(f*scoreLabel.getWidth()), 740);
        else scoreLabel.setPosition(320-(f*scoreLabel.getWidth()), 440);
	}

	/**
	 * Position and scale are reset before the >99 check so that dropping back to two digits
	 * restores the normal size.
	 */
	public void setStars(int stars)
	{
		starLabel.setString("" + stars);
		starLabel.setPosition(!GetActivity.m_bNormal ? 68 : 65, !GetActivity.m_bNormal ? 20 : 26);
		starLabel.setScale(1);
		
		// If greater than 99, use a smaller font
		if (stars > 99)
		{
			starLabel.setScale((float) .66);
			starLabel.setPosition(!GetActivity.m_bNormal ? 62 : 61, !GetActivity.m_bNormal ? 24 : 28);
		}
	}
	
	// Called when player hits the save star menu.
	public void triggerStarBoost()
	{
		// Ignored once the game is over; otherwise the player starts the boost with this layer
		// passed in, and the pause button is shown again.
		if(!game.isGameOver)
		{
			game.gameLayer.player.triggerStarBoost(this);
			game.pauseButtonLayer.setVisible(true);
		}
	}
	
	public void updateUILayer(float t)
	{
		
	}

    // Shows the x2 multiplier indicator
    public void show2x() {
        // Stopping first cancels any scale still running, so the bounce always goes from the
        // current scale to 1 over 0.5 s.
        x2.stopAllActions();
        x2.setVisible(true);
        x2.runAction(EaseBounceOut.action(ScaleTo.action(0.5f, 1f)));
    }

    public void hide2x() {
        x2.stopAllActions();
        x2.runAction(EaseBounceOut.action(ScaleTo.action(0.5f, 0f)));
        x2.setVisible(false);
    }

    // Shows the x5 multiplier indicator
    public void show5x() {
        x5.stopAllActions();
        x5.setVisible(true);
        x5.runAction(EaseBounceOut.action(ScaleTo.action(0.5f, 1f)));
    }

    public void hide5x() {
        x5.stopAllActions();
        x5.runAction(EaseBounceOut.action(ScaleTo.action(0.5f, 0f)));
        x5.setVisible(false);
    }

    // Shows the x10 multiplier indicator
    public void show10x() {
        x10.stopAllActions();
        x10.setVisible(true);
        x10.runAction(EaseBounceOut.action(ScaleTo.action(0.5f, 1f)));
    }

    public void hide10x() {
        x10.stopAllActions();
        x10.runAction(EaseBounceOut.action(ScaleTo.action(0.5f, 0f)));
        x10.setVisible(false);
    }
}
