/*
 * Scrolls a stack of background images for a vertical run and works out from the layer's position
 * which level the player has reached. resetLayer sets the starting level and, on the GL thread,
 * clears all backgrounds, loads the first group and tells the game it is done. updateBackground
 * maps the vertical offset to a level index, selects and unlocks new levels and asks the game to
 * load the next stage, which returns through loadNextStage to loadNextAtlas. Each atlas step first
 * drops all but the two newest backgrounds, then loads bgPerAtlas more; when the atlas counter
 * runs out it wraps and raises the base so the images repeat.
 */
package com.miromex.gameplay.layers;

import android.app.Activity;
import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.gameplay.Game;
import com.miromex.tools.AchievementManager;

import java.util.ArrayList;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.types.CCPoint;

public class BackgroundLayer extends Layer
{
	Activity m_Owner;
	
	int nStartingLevel = 0;
	
	boolean infiniteAchievementUnlocked;
	int originLevel;
	
	float bgScale;
	Game game;
	
	/**
	 * currentBGAtlas counts down from maxBGAtlas toward minBGAtlas as the player climbs; bgBase is
	 * the y offset added to each newly placed background.
	 */
	int bgCount, maxBGAtlas, maxActualLevels, currentBGAtlas, bgBase, minBGAtlas, bgPerAtlas, bgHeightPerAtlas;
	
	int screenHeight; 
	float bgHeight;
	
	CCPoint pos = CCPoint.zero();
	CCPoint myPos = CCPoint.zero();
	
	/**
	 * The displaying values wrap back into the range of background atlases, while curLevelPlaying
	 * is capped at maxActualLevels plus one.
	 */
	int curLevelPlaying,   // equals index + 1
		curLevelPlayingIndex,
		curLevelDisplaying,
		curLevelDisplayingIndex,
		realLevelPlaying, // this ignores max
		realLevelPlayingIndex;
	
	ArrayList<Sprite> backgrounds;
	ArrayList<String> bgFrames;
	
	static boolean bDrawBackgroundStuff = true;
	
	public BackgroundLayer(Activity owner){
		super();
		m_Owner = owner;
		bgScale = 0.0125f;
		curLevelPlaying = 1;
		curLevelPlayingIndex = curLevelPlaying - 1;
		
		curLevelDisplaying = curLevelPlaying;
		curLevelDisplayingIndex = curLevelDisplaying - 1;
		
		realLevelPlaying = curLevelPlaying;
		realLevelPlayingIndex = curLevelPlayingIndex;
		
		backgrounds = new ArrayList<Sprite>();
		bgFrames = new ArrayList<String>();
		
		bgHeight = GetActivity.m_bNormal ? 512 : 768;
		screenHeight = GetActivity.m_bNormal ? 480 : 800;
		minBGAtlas = 1;
		maxBGAtlas = 10;
		maxActualLevels = 20;
		
		bgPerAtlas = 3;
		// At the normal height of 512 this is 1536 pixels per group of three backgrounds, and 2304
		// otherwise.
		bgHeightPerAtlas = (int)(bgHeight* bgPerAtlas); //pixels per atlas 
	}
	
	public void resetLayer()
	{
		if(bDrawBackgroundStuff)
		{
			if(PlayerSettings.sharedInstance().selectedStage <= 0)
				PlayerSettings.sharedInstance().selectedStage = 1;
			
			originLevel = PlayerSettings.sharedInstance().selectedStage;
			curLevelPlaying = PlayerSettings.sharedInstance().selectedStage;
			curLevelPlayingIndex = curLevelPlaying - 1;
			
			curLevelDisplaying = curLevelPlaying;
			curLevelDisplayingIndex = curLevelDisplaying - 1;
			
			realLevelPlaying = curLevelPlaying;
			realLevelPlayingIndex = curLevelPlayingIndex;
			
			bgBase = 0;
			
			// select correct background atlas to load for starting level
			// first unload ALL backgrounds in case we are selected a previous level
			int curIndex = curLevelPlaying - 1;
			
			// Level 12 gives atlas 9 and a base of -1536 at height 512, the same as level 2; level
			// 3 gives atlas 8 and a base of -3072, so higher levels start further down the stack.
			if(curLevelPlaying > 10)
			{
				currentBGAtlas = maxBGAtlas - (curLevelPlaying - 11);
				bgBase = - (int)((curIndex - 10) * bgHeight * 3);
			}
			else
			{
				currentBGAtlas = maxBGAtlas - (curLevelPlaying - 1); //from top view
				bgBase = - (int)(curIndex * bgHeight * 3);
			}
			
			bgCount = maxBGAtlas * bgPerAtlas;
			// The director runs this on the GL thread, where textures are freed and created, and
			// the game is notified only after the first group is in place.
			Runnable unloadBGs= new Runnable() 
			{
			public void run() 
			{
				unloadAllBackgrounds(); 
				loadNextAtlas(); 
				game.backgroundLoadingFinished(); 
			}
			};
			Director.sharedDirector().RunOnGLThread(unloadBGs);
		}
		
	}
	
	public void setGame(Game newGame)
	{
		game  = newGame;
	}
	public void updateBackground()
	{
		// With height 512, originLevel 1 and a y position of -1000, this is (1000 + 563.2) / 1536,
		// about 1.02, so index 1 and level 2; the 1.1 height term makes the switch happen once -y
		// passes 972.8 rather than 1536.
		double fIndex = (-this.getPositionY() + (bgHeight * 1.1) + 
				(bgHeight * (originLevel - 1) * 3)) / bgHeightPerAtlas;

		int index = (int) Math.floor(fIndex);

		// Only an increase acts here, so scrolling back never lowers the level or repeats the
		// unlock.
		if(index > realLevelPlayingIndex)
		{
			realLevelPlayingIndex = index;			
			realLevelPlaying = realLevelPlayingIndex + 1;
			curLevelPlaying = realLevelPlaying;
			curLevelPlayingIndex = realLevelPlayingIndex;

			if (curLevelPlayingIndex > maxActualLevels)
			{
				curLevelPlayingIndex = maxActualLevels;
				curLevelPlaying = curLevelPlayingIndex + 1;
			}
			
			curLevelDisplaying = curLevelPlaying;
			curLevelDisplayingIndex = curLevelDisplaying - 1;
			// An index of 15 becomes 5 and a displaying value of 16 becomes 6; an index of exactly
			// 10 is left as is.
			if(curLevelDisplayingIndex > maxBGAtlas)
			{
				while(curLevelDisplayingIndex > maxBGAtlas)
				{
					curLevelDisplayingIndex -= maxBGAtlas;
					curLevelDisplaying -= maxBGAtlas;
				}
			}
			
			Log.i("BackgroundLayer", "curLevel: " +curLevelPlaying + "\nindex: " + index + "\nmaxBGAtlas: " + maxBGAtlas + "\ncurrentBGAtlas: " + currentBGAtlas);
			
			// load in the current playing level and unlock it if it is not unlocked
			String levelID = PlayerSettings.sharedInstance().getSelectedWorld().getStageUnlockKey() + realLevelPlaying
				+ "_owned";
			
			boolean levelUnlocked = SettingsManager.sharedSettingsManager().getBoolean(levelID);

			// Levels past maxActualLevels neither change the selected stage nor touch saved
			// settings, and they count as unlocked.
			if(realLevelPlaying <= maxActualLevels)
			{
				PlayerSettings.sharedInstance().selectedStage = realLevelPlaying;
				
				if(levelUnlocked == false)
				{
					SettingsManager.sharedSettingsManager().setValue(levelID, true);
				}
			}
			else
				levelUnlocked = true;
			
			
			game.startLoadNextStage(levelUnlocked);
		}

		for(int i = 0; i < backgrounds.size(); i++)
		{
			Sprite sprite = backgrounds.get(i);
			pos.set(sprite.position_);
			myPos.set(position_);
			// y1 and y2 are the sprite's top and bottom edges on screen, found from its scaled
			// height, its own position and this layer's position.
			float y1 = (sprite.contentSize_.height * sprite.getScaleY() / 2) + pos.y + myPos.y;
			float y2 = -(sprite.contentSize_.height * sprite.getScaleY() / 2) + pos.y + myPos.y;
				sprite.setVisible(true);
				if(y1 < 0 || y2 > screenHeight)
				{
					sprite.setVisible(true);
				}
		}
	}
	
	void loadNextAtlas()
	{			
		int count, i;
		int base = 0;

		String bgResource;
		Sprite bg;
		
		Log.w("BackgroundLayer", "loadNextAtlas starting");

		unloadOldAtlas();
		
		if(currentBGAtlas <= maxBGAtlas)
		{
			if(currentBGAtlas < 0)
				currentBGAtlas *= -1;
			// Atlas 10 gives base 30, so the loop below loads backgrounds 30, 29 and 28, each with
			// a z-order equal to its number.
			base = currentBGAtlas * bgPerAtlas;
			
			for(Sprite s: backgrounds)
			{
				if(s.getZOrder() < base)
				{
					s.setZOrder(s.getZOrder()+base);
				}
			}
			
			// each atlas holds bgPerAtlas backgrounds
			if(GetActivity.m_bNormal)
				bgResource = PlayerSettings.sharedInstance().getSelectedWorld().getBackgroundPrefix();
			else
				bgResource = PlayerSettings.sharedInstance().getSelectedWorld().getBackgroundPrefix();
				
			for(i = base; i > base - bgPerAtlas; i--)
			{
				// Count is the distance from the top background. With bgCount 30 and height 512,
				// background 29 gives count 1 and y = 256 + 512 + bgBase - 1, so subtracting count
				// overlaps neighbours by one pixel each; non-normal screens shift down a further
				// 128.
				count = bgCount - i;
				{
					String bgFileName = "Backgrounds/" + bgResource + "background_" + i + "_" + i + ".jpg";

					bgFrames.add(bgFileName);

					bg = null;
					// fall back to a placeholder sprite if the background can't be loaded
					try 
					{
						Log.i("BackgroundLayer", "Not broken yet!");
						bg = Sprite.sprite(bgFileName);
					} catch (Exception e) {
						Log.i("BackgroundLayer", "It broke!"); 
						// The placeholder name replaces the entry just added, so bgFrames stays in
						// step with backgrounds.
						bgFrames.set(bgFrames.size() - 1, "background-pixel.png");
						bg = Sprite.sprite("background-pixel.png");
					} finally {
						// The finally block runs after either branch and attaches whichever sprite
						// was made.
						addChild(bg, i);

						float h = bgHeight;

						bg.setPosition(16, (h / 2) + (count * h) + (bgBase)-(count)
								+ (GetActivity.m_bNormal ? 0 : -128));
						
						backgrounds.add(bg);

						Log.w("BackgroundLayer", "count: " + count);
						Log.w("BackgroundLayer", "bg height: " + h);
						Log.w("BackgroundLayer", "bg position: " + bg.getPosition());

					}
				}			
			}
			
			// unlock infinite achievement once the atlases have wrapped around
			if(infiniteAchievementUnlocked)
			{
				AchievementManager.getInstance().unlock(AchievementManager.INFINITE);
				infiniteAchievementUnlocked = false;
			}
		}
		
		// this is after loading in case we try to use currentBGAtlas
		currentBGAtlas--;
		Log.w("BackgroundLayer", "currentBGAtlas: " + currentBGAtlas);
		
		// if we don't need any more atlases, infinitely repeat the ones we have
		// full height of all atlases minus an extra bit of padding.
		if(currentBGAtlas < minBGAtlas)
		{
			// After atlas 1 the counter wraps back to 10 and bgBase rises by 512 * 3 * 10 - 32 =
			// 15328 at height 512, placing the repeated images above the old ones; the flag makes
			// the next load unlock the achievement.
			bgBase += (int)((bgHeight * bgPerAtlas * maxBGAtlas) - 32);
			Log.w("BackgroundLayer", "bgBase: " + bgBase);
			Log.w("BackgroundLayer", "maxBGAtlas: " + maxBGAtlas);
			currentBGAtlas += maxBGAtlas;

			Log.w("BackgroundLayer", "currentBGAtlas: " + currentBGAtlas);
			infiniteAchievementUnlocked = true;
		}
		
		// Parallax decoration for the current stage is loaded here only when the game has no
		// decoration layer.
		if(game.decoLayer == null)
			game.decoLayerPlist.loadAndUnloadParallaxForStage(curLevelPlayingIndex);
	}
	
	public void loadNextStage()
	{
		loadNextAtlas();
		game.finishLoadingStage();
	}

	// keeps only the two most recent backgrounds loaded
	void unloadOldAtlas()
	{
		Sprite bg;
		int i;
		
		// Counting from the size down to just above 2, five entries lead to three removals of the
		// oldest; because loadNextAtlas calls this first, the list holds at most five after three
		// more are added.
		for(i = backgrounds.size(); i > 2; i--)
		{
			// get first background in list
			bg = backgrounds.get(0);
			// remove from list
			backgrounds.remove(0);
			// remove active frame from sprite
			removeChild(bg, true);
			// remove frame name
			bgFrames.remove(0);
			// free the texture and detach it from the sprite
			TextureManager.sharedTextureManager().removeTexture(bg.getTexture());
			bg.setTexture(null);
		}
	}
	
	void unloadAllBackgrounds()
	{
		Sprite bg;
		
		// Counting down from the size removes every entry, oldest first, and each texture is freed
		// from the shared texture manager.
		for(int i = backgrounds.size(); i > 0; i--)
		{
			// get first background in list
			bg = backgrounds.get(0);
			// remove from list
			backgrounds.remove(0);
			// remove active frame from sprite
			removeChild(bg, true);
			// remove frame name
			bgFrames.remove(0);
			// free the texture and detach it from the sprite
			TextureManager.sharedTextureManager().removeTexture(bg.getTexture());
			bg.setTexture(null);
		}
	}


/**
 * curLevelPlaying is capped at maxActualLevels plus one, while realLevelPlaying keeps rising with
 * the scroll.
 */
public int curLevelPlaying()
{
	return curLevelPlaying;
}
public int curLevelDisplaying()
{
	return curLevelDisplaying;
}
public int curLevelPlayingIndex()
{
	return curLevelPlayingIndex;
}
public int curLevelDisplayingIndex()
{
	return curLevelDisplayingIndex;
}
public int realLevelPlaying()
{
	return realLevelPlaying;
}
public int realLevelPlayingIndex()
{
	return realLevelPlayingIndex;
}
/**
 * Fixed at 0.0125 by the constructor; nothing in this class changes it.
 */
public float GetBGScale(){
	return bgScale;
}
}
