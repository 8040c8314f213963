/*
 * Supplies break block collectables to a game layer, each from a pool or newly built and set up
 * with a still frame, while brokenSpriteFrameName holds the matching 02 frame. As with the bounce
 * block manager, nType 0 to 3 picks forest, sky, space or stone art unless setType has switched to
 * frames registered by load(prefix); initWithGameLayer restores the nType mode.
 */
package com.miromex.collectable;

import com.miromex.gameplay.layers.GameLayer;

import java.util.Hashtable;

public class CMBreakBlock extends CollectableManager {
	public int nType = 0;
	String brokenSpriteFrameName;
	String colFrameForest = "block-break-forest01.png";
	String colFrameForest2 = "block-break-forest02.png";
	String colFrameSky = "block-break-sky01.png";
	String colFrameSky2 = "block-break-sky02.png";
	String colFrameSpace = "block-break-space01.png";
	String colFrameSpace2 = "block-break-space02.png";
	String colFrameStone = "block-break-stone01.png";
	String colFrameStone2 = "block-break-stone02.png";
	private Hashtable<String, String> frameTable;
	private Hashtable<String, String> brokenFrameTable;
	private boolean plistLoaded = false;
	
	public Collectable getNextCollectable() {
		//switch frames based on nType
		if (plistLoaded == false) {
			// Types outside 0 to 3 keep the current frames, which right after initWithGameLayer
			// are anvil.png for both.
			switch (nType) {
			case 0:
				colFrame = colFrameForest;
				brokenSpriteFrameName = colFrameForest2;
				break;
			case 1:
				colFrame = colFrameSky;
				brokenSpriteFrameName = colFrameSky2;
				break;
			case 2:
				colFrame = colFrameSpace;
				brokenSpriteFrameName = colFrameSpace2;
				break;
			case 3:
				colFrame = colFrameStone;
				brokenSpriteFrameName = colFrameStone2;
				break;
			default:
				break;
			}
		}
		Collectable col = null;
		if (queue.size() > 0) {
			col = queue.pop();
		} else {
			col = new BreakBlock();
			created.add(col);
		}


		col.initWithCollectableManager(this, gameLayer, colFrame);
		col.enableCollectable();
		
		gameLayer.addCollectable(col);
		return col;
	}

	@Override
	public void initWithGameLayer(GameLayer g) {
		super.initWithGameLayer(g);
		colClass = BreakBlock.class;
		colFrame = "anvil.png";
		brokenSpriteFrameName = "anvil.png";
		nCreateCount = 25;
		plistLoaded = false;
	}
	
	public void load(String s) {
		if (frameTable == null) {
			frameTable = new Hashtable<String, String>();
		}
		if (frameTable.get(s) == null) {
			frameTable.put(s, s+"01.png");
		}
		
		if (brokenFrameTable == null) {
			brokenFrameTable = new Hashtable<String, String>();
		}
		if (brokenFrameTable.get(s) == null) {
			// For prefix block-break-sky this maps block-break-sky01.png as the frame and
			// block-break-sky02.png as the broken frame; an already registered prefix is left as
			// is.
			brokenFrameTable.put(s, s+"02.png");
		}
	}
	/**
	 * load(s) must have run for some prefix first, or the tables are null; a prefix never loaded
	 * sets both frames to null.
	 */
	public void setType(String s) {
		plistLoaded = true;
		colFrame = frameTable.get(s);
		brokenSpriteFrameName = brokenFrameTable.get(s);
	}
	
}
