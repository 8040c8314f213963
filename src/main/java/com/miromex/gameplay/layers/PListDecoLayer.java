/*
 * Builds per-stage decoration templates from a plist asset, then spawns and culls copies of them
 * as the layer scrolls. initDecoLayer fills decoDefs with prototype Decorations keyed by stage
 * number. Whenever the layer's scroll passes nextDecoPosY, tick copies a random prototype for the
 * current level, and it moves copies that leave the screen from newDecorations to
 * newDecorationsCulled. loadAndUnloadParallaxForStage loads the atlases the current stage needs
 * and unloads those used by neither it nor the previous stage, first dropping live copies that
 * draw from them. resetLayer empties both copy lists and resets the spawn threshold for a new run.
 */
package com.miromex.gameplay.layers;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.objects.Decoration;
import com.miromex.tools.PListLoader;
import com.miromex.tools.SingleDictionary;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.types.CCPoint;

public class PListDecoLayer extends Layer {
	Game game;

	/**
	 * Spawned copies that tick still checks for culling every frame.
	 */
	Vector<Decoration> newDecorations;
	
	/**
	 * Copies whose sprite left through the bottom of the screen; they stay here until resetLayer
	 * or an atlas unload removes them.
	 */
	Vector<Decoration> newDecorationsCulled;

	public static PListDecoLayer node(Game game) {
		return new PListDecoLayer(game);
	}

	PListDecoLayer(Game game) {
		this.game = game;
		newDecorations = new Vector<Decoration>(50);
		newDecorationsCulled = new Vector<Decoration>(50);
		
		decoDefs = new Hashtable<Integer,Vector<Decoration>>(10);
	}

	Decoration grass;

	public boolean drawStuff = true;

	/**
	 * Called when a run restarts; grass is shown again only on level index 0.
	 */
	public void resetLayer() {
		decoLayerScale = 0.125f;
		nextDecoPosY = 0.0f;
		if (game.bgLayer.curLevelPlayingIndex() == 0 && grass != null && grass.sprite != null)
			grass.sprite.setVisible(true);
		
		newDecorationsCulled.clear();
		newDecorations.clear();
	}

	public void setGame(Game g) {
		game = g;
	}

	float decoLayerScale;
	
	/**
	 * Scroll distance (negated layer y) at which tick spawns the next decoration; it is set to the
	 * y of the last spawned sprite.
	 */
	float nextDecoPosY;
	
	/**
	 * Each stage's prototype vector is stored under two keys, tile-number and tile-number + 10,
	 * and is looked up by level index % 20; e.g. tile-number 3 serves level indices 3, 13, 23 and
	 * 33.
	 */
	Hashtable<Integer,Vector<Decoration>> decoDefs;
	
	public void initDecoLayer() {
		String xmlPath = "Patterns/" + PlayerSettings.sharedInstance().getSelectedWorld().getStagePrefix() + "parallax.plist";
		SingleDictionary<Object> stringDict = null;
		// If opening or parsing the asset throws IOException, the trace is printed, stringDict
		// stays null and decoDefs stays empty, so tick never spawns.
		try {
			stringDict = PListLoader.ReadPList (GetActivity.activity.getResources().getAssets().open(xmlPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (stringDict != null)
		{
			for (int ii = 0; ii < stringDict.Size(); ++ii)
			{
				SingleDictionary<Object> stageDict = (SingleDictionary<Object>)stringDict.ObjectWithID(ii);
				Integer stageNum = (Integer)stageDict.ObjectWithKey("tile-number");
				SingleDictionary<Object> decoDict = (SingleDictionary<Object>)stageDict.ObjectWithKey("decorations");
				
				Vector<Decoration> decorationTypes = new Vector<Decoration>(10);
				decoDefs.put(stageNum, decorationTypes);
				decoDefs.put(stageNum + 10, decorationTypes);
				
				for (int decoType = 0; decoType < decoDict.Size(); ++decoType)
				{
					SingleDictionary<Object> decoInfo = (SingleDictionary<Object>)decoDict.ObjectWithID(decoType);
					String atlas = "Patterns/" + decoInfo.ObjectWithKey("atlas");
					
					// Cuts the name from its last ".plist" onward, e.g. "trees.plist" becomes
					// "Patterns/trees"; names without that suffix are kept whole.
					int index = atlas.lastIndexOf(".plist");
				    if (index >= 0)
				       atlas = atlas.substring(0, index);
					
					String imageFile = (String)decoInfo.ObjectWithKey("sprite");
					boolean additive = (Boolean)decoInfo.ObjectWithKey("additive");
					boolean randomEdge = (Boolean)decoInfo.ObjectWithKey("random-edge");
					boolean randomX = (Boolean)decoInfo.ObjectWithKey("random-x");
					boolean randomFlipX = (Boolean)decoInfo.ObjectWithKey("random-flip-x");
					boolean scaleToFill = (Boolean)decoInfo.ObjectWithKey("scale-to-fill");
				
					// Random-edge wins when both flags are set, and it is also the fallback when
					// neither is.
					Decoration.kDecorationPositionXType type = Decoration.kDecorationPositionXType.kRandomEdge; 
					if (randomEdge)
						type = Decoration.kDecorationPositionXType.kRandomEdge;
					else if (randomX)
						type = Decoration.kDecorationPositionXType.kRandom;					
					
					Decoration def = Decoration.decorationWithFrameName(imageFile, atlas, this, scaleToFill, type, additive, randomFlipX);					
					decorationTypes.add(def);
				}
			}
		}		 
	}

	public void tick(float dt) {
		if (drawStuff) {
			/**
			 * decorations
			 */
			// check if we need to add a new decoration
			if (-position_.y > nextDecoPosY) 
			{
				// At most one decoration is spawned per tick, and the next spawn waits until the
				// scroll passes that decoration's y.
				Vector<Decoration> decos = decoDefs.get(game.bgLayer.curLevelPlayingIndex() % 20);
				if (decos != null)
				{
					Decoration def = decos.get(Game.rand.nextInt(decos.size()));
					Decoration newDeco = Decoration.decorationWithDecoration(def);
					
					newDeco.loadSpriteAtY(-position_.y);				
					nextDecoPosY = newDeco.sprite.position_.y;					
					newDecorations.add(newDeco);
					
				} else
				{
					// With no prototypes for this level, the threshold is pushed far ahead so the
					// lookup isn't repeated every frame.
					nextDecoPosY += 100000000;
				}				
			}

			// cull any offscreen decorations
			for (int i = newDecorations.size() - 1; i >= 0; --i) 
			{
				// Walking backwards keeps the indices of unvisited entries valid while entries are
				// removed.
				Decoration deco = newDecorations.get(i);
				if (cullNewDeco(deco.sprite)) 
				{
					newDecorationsCulled.add(deco);
					newDecorations.remove(deco);
				}
			}
		}
	}

	/**
	 * Works in screen space by adding the layer's y to the sprite's centre y and to half its
	 * scaled height. Only a sprite whose top is below 0 is reported as removed; one whose bottom
	 * is above the screen height (480 or 800) is just hidden and stays tracked. E.g. height 100,
	 * scale 1, y 50, layer y -200: top = 50 + 50 - 200 = -100, so it is hidden and removed.
	 */
	private boolean cullNewDeco(AtlasSprite sprite) {
		boolean removed = false;
		CCPoint pos = sprite.getPosition();
		CCPoint parallaxPos = this.getPosition();

		float scaledHeight = sprite.getTextureRect().size.height
				* sprite.scale();
		float positionTop = pos.y + (scaledHeight / 2) + parallaxPos.y;
		float positionBot = pos.y - (scaledHeight / 2) + parallaxPos.y;

		boolean spriteRectIsAboveParallax = (positionTop < 0);
		boolean spriteRectIsBelowParallax = (positionBot > ( GetActivity.m_bNormal ?  480 : 800 ));

		// The grass sprite keeps its visibility and is never reported as removed.
		if (grass != null && sprite == grass.sprite) {

			// we don't cull grass

		} else {
			// if sprite rect is NOT between top and bottom of the parallax
			// then hide this sprite
			if (spriteRectIsAboveParallax) {
				sprite.setVisible(false);
				removed = true;
			} else if (!spriteRectIsAboveParallax && spriteRectIsBelowParallax) {
				// sprite rect is completely below this parallax layer
				sprite.setVisible(false);
			} else {
				// if sprite rect is between top and bottom, okay display
				sprite.setVisible(true);
			}
		}

		return removed;
	}
	
	public void loadAndUnloadParallaxForStage(int stageNum)
	{
		// Indices wrap into 0-19: stage 0's previous list is 19, and stage 25 uses lists 5 and 4.
		int paraIndex = stageNum;
		Vector<Decoration> paraNextList = decoDefs.get(paraIndex % 20);
		
		int paraPrevIndex = paraIndex - 1;
		if (paraPrevIndex < 0) paraPrevIndex = 20 + paraPrevIndex;			
		Vector<Decoration> paraPrevList = decoDefs.get(paraPrevIndex % 20);
		
		int paraPrevPrevIndex = paraIndex - 2;
		if (paraPrevPrevIndex < 0) paraPrevPrevIndex = 20 + paraPrevPrevIndex;
		
		// Unless both lists exist, nothing is unloaded or loaded.
		if (paraNextList == null || paraPrevList == null)
		{
			return;
		}
		
		// we need to check list and see if any of these atlas's should be unloaded
		for (Vector<Decoration> unloadPara: decoDefs.values())
		{
			// A vector stored under two keys is visited once per key.
			if (unloadPara != null)
			{
				for (Decoration d : unloadPara)
				{
					// make sure this isn't used on our current or previous levels 
					if (shouldUnloadAtlas(d.atlas, paraNextList)
							&&
						shouldUnloadAtlas(d.atlas, paraPrevList))
					{ 							
						// Live and culled copies drawing from this atlas are dropped from tracking
						// before the atlas is unloaded.
						removeMatchingDecos(d.atlas, newDecorations);
						removeMatchingDecos(d.atlas, newDecorationsCulled);
						d.unloadAtlas();
					}				
				}
			}
		}
		
		// The current stage's atlases are loaded only after the unload pass.
		for (Decoration d : paraNextList)
		{
			d.loadAtlas();
		}		
	}
	
	/**
	 * Returns true only when no prototype in list uses the same atlas name; an empty list gives
	 * true.
	 */
	private boolean shouldUnloadAtlas(String atlas, Vector<Decoration> list)
	{
		boolean d = true;
		for (Decoration a : list)
		{
			if (a.atlas.equals(atlas))
			{
				d = false;
				break;
			}
		}
		
		return d;
	}
	
	private void removeMatchingDecos(String atlas, Vector<Decoration> list)
	{
		// After a removal i is stepped back, so the element that shifted into slot i is tested
		// too.
		for (int i = 0; i < list.size(); ++i)
		{
			if (atlas.equals(list.get(i).atlas))
			{
				list.remove(i);
				--i;
			}
		}
	}
}
