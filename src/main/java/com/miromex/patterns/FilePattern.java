/*
 * Loads a pattern of collectables from a plist asset and places them above a given height when
 * generated. The constructor reads the file once through setFile and loadPattern, which turn each
 * entry's type string and x/y strings into a CollectablePatternObject and record the tallest y.
 * generate then walks that list, takes a collectable from the game layer's manager for each type
 * and offsets its y by startY. The list and highestY are the state shared between loading and
 * generating, and one random mirror choice per generate call applies to every entry.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.layers.GameLayer;
import com.miromex.patterns.CollectablePatternObject.Type;
import com.miromex.tools.PListLoader;
import com.miromex.tools.SingleDictionary;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import org.cocos2d.types.CCPoint;

public class FilePattern extends CollectablePattern
{
	/**
	 * Largest y among loaded entries, after screen scaling; it starts at 0, so a pattern whose
	 * entries all have negative y reports 0. Entries with unknown types still count, because it is
	 * updated before the type check.
	 */
	float highestY;
	Random rand = Game.rand;
	/**
	 * Entries in file order; empty if the asset failed to load, in which case generate places
	 * nothing and returns startY.
	 */
	Vector<CollectablePatternObject> collectables;
	
	public FilePattern(GameLayer g, String plist)
	{
		super.initWithGameLayer(g);
		// The list must exist before setFile runs, since loadPattern clears and fills it.
		collectables = new Vector<CollectablePatternObject>();
		setFile(plist);
	}
	
	@Override
	public float generate(float startY)
	{
		// nextInt(2) gives 0 or 1, so about half the calls use each entry's flipped position, and
		// the choice holds for every entry in this call.
		int flip = (rand.nextInt(2));
		
		for(CollectablePatternObject obj : collectables)
		{
			Collectable col = null;
			Type type = obj.getType();
			
			// Each case asks a different manager for its next collectable, and the random cases
			// leave the choice to the game layer. Types with no case, and managers found null
			// where a check exists, leave col null so the entry is skipped.
			switch(type)
			{
				case COIN_SMALL:
					col = gameLayer.coinMgr.getNextCollectable();
					break;	
				case COIN_LARGE:
					col = gameLayer.coinLargeMgr.getNextCollectable();
					break;				
				case COIN_2X:
					col = gameLayer.coin2xMgr.getNextCollectable();
					break;			
				case COIN_5X:
					col = gameLayer.coin5xMgr.getNextCollectable();
					break;	
					
				case COIN_MOVE_SMALL:
					col = gameLayer.coinMoveMgr.getNextCollectable();
					break;			
				case COIN_MOVE_LARGE:
					col = gameLayer.coinLargeMoveMgr.getNextCollectable();
					break;			
				case COIN_TRICKSTER:
					col = gameLayer.coinTricksterMgr.getNextCollectable();
					break;
					
				case STAR_RED:
					col = gameLayer.starPinkMgr.getNextCollectable();
					break;
				case STAR_GREEN:
					col = gameLayer.starGreenMgr.getNextCollectable();
					break;
				case STAR_BLUE:
					col = gameLayer.starBlueMgr.getNextCollectable();
					break;
				case STAR_YELLOW:
					col = gameLayer.starYellowMgr.getNextCollectable();
					break;
				case STAR_RANDOM:
					col = gameLayer.getRandomStarCollectable();
					break;
					
				case POWERUP_BALLOON:
				case POWERUP_GRAVBOOTS:
				case POWERUP_JUMPBOOTS:
				case POWERUP_LUCKYBLAST:
				case POWERUP_SHIELD:
				case POWERUP_UMBRELLA:
				case POWERUP_MAGNET:
					// The manager is looked up twice; a null result means this power-up has no
					// manager in the current layer and nothing is placed.
					if(gameLayer.getCollectableManagerForType(type) != null)
						col = gameLayer.getCollectableManagerForType(type).getNextCollectable();
					break;
				case POWERUP_FIREBALL:
					col	= gameLayer.fireballNormalMgr().getNextCollectable();
					break;	
				case POWERUP_FIREBALL_SUPER:
					col = gameLayer.fireballSuperMgr().getNextCollectable();
					break;	
				case POWERUP_RANDOM:
					col = gameLayer.getRandomPowerupCollectable();
					break;

				case BLOCK_BOUNCE:
					col = gameLayer.bounceBlockMgr().getNextCollectable();
					break;
				case BLOCK_BREAK:
					col = gameLayer.breakBlockMgr().getNextCollectable();
					break;
				case BLOCK_SPIKE:
					col = gameLayer.spikeBlockMgr().getNextCollectable();
					break;
				
				case BAD_BALLANDCHAIN:
					if(gameLayer.ballAndChainMgr() != null)
						col = gameLayer.ballAndChainMgr().getNextCollectable();
					break;
				case BAD_ANVIL:
					col = gameLayer.badStopMgr().getNextCollectable();
					break;
				case BAD_CLOUD:
					if(gameLayer.cloudMgr() != null)
						col = gameLayer.cloudMgr().getNextCollectable();
					break;
				case BAD_RANDOM:
					col = gameLayer.getRandomBadCollectable();
					break;
					
				case ENEMY_HORIZONTAL:
					if(gameLayer.enemyHorizontalMgr() != null)
						col = gameLayer.enemyHorizontalMgr().getNextCollectable();
					break;
				case ENEMY_VERTICAL:
					if(gameLayer.enemyVerticalMgr() != null)
						col = gameLayer.enemyVerticalMgr().getNextCollectable();
					break;
				case ENEMY_STATIONARY:
					if(gameLayer.enemyStationaryMgr() != null)
						col = gameLayer.enemyStationaryMgr().getNextCollectable();
					break;
					
				default:
					break;
			}
			
			if(col != null)
			{
				// Only y is offset by startY and x is used as stored; an entry at (100, 40) with
				// startY 1000 lands at (100, 1040).
				if(flip > 0)
					col.setPosition(CCPoint.ccp(obj.getFlippedPosition().x, obj.getFlippedPosition().y + startY));
				else
					col.setPosition(CCPoint.ccp(obj.getPosition().x, obj.getPosition().y + startY));
			}
		}
		
		finished = true;
		// With highestY 200 and startY 1000 this returns 1200, the absolute top of the pattern.
		return highestY + startY;
	}
	
	void setFile(String plist)
	{
		SingleDictionary<Object> pattern = null;
		
		try
		{
			// Assets are read from the Patterns folder; an IOException is printed and leaves
			// pattern null.
			pattern = PListLoader.ReadPList(GetActivity.activity.getResources().getAssets().open("Patterns/" + plist));
		}
		catch (IOException e) { e.printStackTrace(); }
		
		// A missing or unreadable file keeps the previous list and highestY, which are empty and 0
		// on the first load.
		if(pattern != null)
			loadPattern(pattern);
	}
	
	void loadPattern(SingleDictionary<Object> pattern)
	{
		// Clearing the list and resetting highestY lets a second call replace the pattern rather
		// than append to it.
		collectables.clear();
		
		highestY = 0;
		
		for(int i = 0; i < pattern.Size(); i++)
		{
			// Each item must be a dictionary whose type, x and y values are strings; other kinds
			// fail the casts, and text parseFloat cannot read throws NumberFormatException, which
			// ends the load.
			SingleDictionary<Object> item = (SingleDictionary<Object>)pattern.ObjectWithID(i);
			
			String typeName = (String)item.ObjectWithKey("type");
			float x = Float.parseFloat((String)item.ObjectWithKey("x"));
			float y = Float.parseFloat((String)item.ObjectWithKey("y"));
	        
			// Scale pattern coordinates for the large screen layout
			if(!GetActivity.m_bNormal) {
				// For example x 100 becomes 150 and y 100 becomes 160; the two axes use different
				// factors.
				x = x * 480.0f / 320.0f;
				y = y * 768.0f / 480.0f;
			}
				
			if(y > highestY)
				highestY = y;
			
			Type objectType = Type.UNDEFINED;
			
			if("coin-small".equals(typeName))
				objectType = Type.COIN_SMALL;
			else if("coin-large".equals(typeName))
				objectType = Type.COIN_LARGE;
			else if("coin-2x".equals(typeName))
				objectType = Type.COIN_2X;
			else if("coin-5x".equals(typeName))
				objectType = Type.COIN_5X;
			else if("coin-move-small".equals(typeName))
				objectType = Type.COIN_MOVE_SMALL;
			else if("coin-move-large".equals(typeName))
				objectType = Type.COIN_MOVE_LARGE;
			else if("coin-trickster".equals(typeName))
				objectType = Type.COIN_TRICKSTER;
			
			else if("star-red".equals(typeName))
				objectType = Type.STAR_RED;
			else if("star-green".equals(typeName))
				objectType = Type.STAR_GREEN;
			else if("star-blue".equals(typeName))
				objectType = Type.STAR_BLUE;
			else if("star-yellow".equals(typeName))
				objectType = Type.STAR_YELLOW;
			else if("star-random".equals(typeName))
				objectType = Type.STAR_RANDOM;
			
			else if("powerup-balloon".equals(typeName))
				objectType = Type.POWERUP_BALLOON;
			else if("powerup-gravboots".equals(typeName))
				objectType = Type.POWERUP_GRAVBOOTS;
			else if("powerup-jumpboots".equals(typeName))
				objectType = Type.POWERUP_JUMPBOOTS;
			else if("powerup-luckyblast".equals(typeName))
				objectType = Type.POWERUP_LUCKYBLAST;
			else if("powerup-shield".equals(typeName))
				objectType = Type.POWERUP_SHIELD;
			else if("powerup-umbrella".equals(typeName))
				objectType = Type.POWERUP_UMBRELLA;
			else if("powerup-magnet".equals(typeName))
				objectType = Type.POWERUP_MAGNET;
			else if("powerup-fireball".equals(typeName))
				objectType = Type.POWERUP_FIREBALL;
			else if("powerup-fireball-super".equals(typeName))
				objectType = Type.POWERUP_FIREBALL_SUPER;
			else if("powerup-random".equals(typeName))
				objectType = Type.POWERUP_RANDOM;			
						
			else if("block-bounce".equals(typeName))
				objectType = Type.BLOCK_BOUNCE;
			else if("block-break".equals(typeName))
				objectType = Type.BLOCK_BREAK;
			else if("block-spike".equals(typeName))
				objectType = Type.BLOCK_SPIKE;
						
			else if("bad-ballandchain".equals(typeName))
				objectType = Type.BAD_BALLANDCHAIN;		
			else if("bad-anvil".equals(typeName))
				objectType = Type.BAD_ANVIL;		
			else if("bad-cloud".equals(typeName))
				objectType = Type.BAD_CLOUD;		
			else if("bad-shrinkify".equals(typeName))
				objectType = Type.BAD_SHRINKIFY;
			else if("bad-random".equals(typeName))
				objectType = Type.BAD_RANDOM;
						
			else if("enemy-horizontal".equals(typeName))
				objectType = Type.ENEMY_HORIZONTAL;
			else if("enemy-vertical".equals(typeName))
				objectType = Type.ENEMY_VERTICAL;
			else if("enemy-stationary".equals(typeName))
				objectType = Type.ENEMY_STATIONARY;

			// Names that match no branch stay UNDEFINED and are dropped here, though their y has
			// already counted toward highestY.
			if(objectType != Type.UNDEFINED)
				collectables.add(new CollectablePatternObject(objectType, CCPoint.ccp(x, y)));
		}
	}
}
