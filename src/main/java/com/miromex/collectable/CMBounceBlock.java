/*
 * Supplies bounce block collectables to a game layer, each from a pool or newly built, with a
 * still frame and a three-frame bounce animation. Two modes pick the art: by default nType 0 to 3
 * selects forest, sky, space or stone, whose animations and sprites initCollectables builds; after
 * load(prefix) and setType(prefix) the frame and animation come from tables keyed by prefix.
 * initWithGameLayer returns the manager to the nType mode, and getRect reports the texture
 * rectangle of the sprite that the current mode uses.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;
import com.miromex.tools.AtlasLoader;

import java.util.Hashtable;

import org.cocos2d.actions.interval.Animate;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.nodes.AtlasAnimation;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.types.CCRect;

public class CMBounceBlock extends CollectableManager {
	Collectable col = null;
	public int nType = 0;
	String colFrameForest = "block-bounce-forest01.png";
	String colFrameSky = "block-bounce-sky01.png";
	String colFrameSpace = "block-bounce-space01.png";
	String colFrameStone = "block-bounce-stone01.png";
	AtlasAnimation colAnimForest = null;
	AtlasAnimation colAnimSky = null;
	AtlasAnimation colAnimSpace = null;
	AtlasAnimation colAnimStone = null;
	public AtlasSprite spriteForest;
	public AtlasSprite spriteSky;
	public AtlasSprite spriteSpace;
	public AtlasSprite spriteStone;
	private Hashtable<String, AtlasAnimation> animTable;
	private Hashtable<String, String> frameTable;
	private boolean plistLoaded = false;
	AtlasSprite sprite;
	

	
	public Collectable getNextCollectable() {
		col = null;
		//switch frames based on nType
		if (plistLoaded == false) {
		// In nType mode the frame and animation are chosen on each call; a value outside 0 to 3
		// leaves colFrame and colAnim as the previous call set them.
		switch (nType) {
			case 0:
				colFrame = colFrameForest;
				colAnim = colAnimForest;
				break;
			case 1:
				colFrame = colFrameSky;
				colAnim = colAnimSky;
				break;
			case 2:
				colFrame = colFrameSpace;
				colAnim = colAnimSpace;
				break;
			case 3:
				colFrame = colFrameStone;
				colAnim = colAnimStone;
				break;
			default:
				break;
		}
		}
		
		// Reuses a pooled block when queue has one; otherwise builds a new one and records it in
		// created.
		if (queue.size() > 0) {
			col = queue.pop();
		} else {
			col = new BounceBlock();
			created.add(col);
		}

		// colAnim is null when initCollectables has not built the type's animation, and the block
		// is then set up from the still frame alone.
		if (colAnim != null) {
			IntervalAction anim = Animate.action(colAnim, true, false);
			col.initWithCollectableManager(this, gameLayer, colFrame, anim);
		} else {
			col.initWithCollectableManager(this, gameLayer, colFrame);
		}

		
		col.enableCollectable();
		
		gameLayer.addCollectable(col);
		return col;
	}

	/**
	 * Needs initCollectables in nType mode, because the four sprites it reads are set there; an
	 * nType outside 0 to 3 returns null. In loaded mode it reads the sprite that setType fetched.
	 */
	public CCRect getRect() {
		CCRect rect = null;
		 
		 if (plistLoaded == false) {
			switch (nType) {
				case 0:
					rect = spriteForest.getTextureRect();
					break;
				case 1:
					rect = spriteSky.getTextureRect();
					break;
				case 2:
					rect = spriteSpace.getTextureRect();
					break;
				case 3:
					rect = spriteStone.getTextureRect();
					break;
				default:
					rect = null;
					break;
			}
		 } else {
			 rect = sprite.getTextureRect();
		 }
		 return rect;
	}

	@Override
	public void initWithGameLayer(GameLayer g) {
		super.initWithGameLayer(g);
		
		// Points the base class at BounceBlock with an nCreateCount of 25, and clears plistLoaded
		// so nType picks the art again.
		colClass = BounceBlock.class;
		nCreateCount = 25;
		plistLoaded = false;
		
	}

	@Override
	public void initCollectables() {
		//check if we need to init big textures
		if (plistLoaded == false) {
			colAnimForest = null;
			colAnimForest = new AtlasAnimation("block no break", 0.1f);
			
			AtlasSprite frame = AtlasLoader.getImage("block-bounce-forest03.png");
			colAnimForest.addFrame(frame.getTextureRect());
			frame = AtlasLoader.getImage("block-bounce-forest02.png");
			colAnimForest.addFrame(frame.getTextureRect());
			frame = AtlasLoader.getImage("block-bounce-forest01.png");
			colAnimForest.addFrame(frame.getTextureRect());
			
			colAnimSky = null;
			colAnimSky = new AtlasAnimation("block no break", 0.1f);

			frame = AtlasLoader.getImage("block-bounce-sky03.png");
			colAnimSky.addFrame(frame.getTextureRect());
			frame = AtlasLoader.getImage("block-bounce-sky02.png");
			colAnimSky.addFrame(frame.getTextureRect());
			frame = AtlasLoader.getImage("block-bounce-sky01.png");
			colAnimSky.addFrame(frame.getTextureRect());
			
			colAnimSpace = null;
			colAnimSpace = new AtlasAnimation("block no break", 0.1f);
			
			frame = AtlasLoader.getImage("block-bounce-space03.png");
			colAnimSpace.addFrame(frame.getTextureRect());
			frame = AtlasLoader.getImage("block-bounce-space02.png");
			colAnimSpace.addFrame(frame.getTextureRect());
			frame = AtlasLoader.getImage("block-bounce-space01.png");
			colAnimSpace.addFrame(frame.getTextureRect());
			
			colAnimStone = null;
			colAnimStone = new AtlasAnimation("block no break", 0.1f);
			
			frame = AtlasLoader.getImage("block-bounce-stone03.png");
			colAnimStone.addFrame(frame.getTextureRect());
			frame = AtlasLoader.getImage("block-bounce-stone02.png");
			colAnimStone.addFrame(frame.getTextureRect());
			frame = AtlasLoader.getImage("block-bounce-stone01.png");
			colAnimStone.addFrame(frame.getTextureRect());
			
			// These sprites are kept for getRect's texture rectangles.
			spriteForest = AtlasLoader.getImage(colFrameForest); 
			spriteSky = AtlasLoader.getImage(colFrameSky);
			spriteSpace = AtlasLoader.getImage(colFrameSpace);
			spriteStone = AtlasLoader.getImage(colFrameStone);
		}

		super.initCollectables();
	}
	
	/**
	 * Registers a prefix once; later calls with the same prefix change nothing. For prefix
	 * block-bounce-forest it maps the still frame block-bounce-forest01.png and an animation over
	 * the 03, 02 and 01 images, matching the built-in types.
	 */
	public void load(String s) {
		if (frameTable == null) {
			frameTable = new Hashtable<String, String>();
		}
		if (frameTable.get(s) == null) {
			frameTable.put(s, s+"01.png");
		}
		
		if (animTable == null) {
			animTable = new Hashtable<String, AtlasAnimation>();
		}
		if (animTable.get(s) == null) {
			AtlasAnimation anim = new AtlasAnimation("block no break", 0.1f);
			AtlasSprite sprite = AtlasLoader.getImage(s+"03.png");
			anim.addFrame(sprite.getTextureRect());
			sprite = AtlasLoader.getImage(s+"02.png");
			anim.addFrame(sprite.getTextureRect());
			sprite = AtlasLoader.getImage(s+"01.png");
			anim.addFrame(sprite.getTextureRect());
			animTable.put(s, anim);
		}
		
	}

	/**
	 * Needs load(prefix) first; an unknown prefix leaves colFrame and colAnim null. This switches to
	 * loaded mode until initWithGameLayer runs again.
	 */
	public void setType(String prefix) {
		plistLoaded = true;
		
		colFrame = frameTable.get(prefix);
		// This sprite is what getRect reads in loaded mode.
		sprite = AtlasLoader.getImage(colFrame);
		
		colAnim = animTable.get(prefix);
		
	}

}
