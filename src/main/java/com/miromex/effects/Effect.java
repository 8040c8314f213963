/*
 * Keeps a pool of atlas sprites that each play one shared animation. playAtPosition takes a hidden
 * sprite and its action from the available lists, or builds new ones, runs them at the given point
 * and moves the pair onto the playing lists. updateEffect and removeFirstPlayingEffect move pairs
 * back and hide the sprites. initWithGameLayer must run first because it creates the lists and the
 * sprite manager, and cleanupEffect shuts everything down.
 */
package com.miromex.effects;

import com.miromex.PlayerSettings;
import com.miromex.gameplay.layers.GameLayer;
import com.miromex.tools.AtlasLoader;

import java.util.Vector;

import org.cocos2d.actions.interval.Animate;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.nodes.AtlasAnimation;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;

public class Effect {
	
	/**
	 * These work as two pairs of parallel queues: the action at index i is the one run on the
	 * sprite at index i, so a sprite and its action are always added and removed together.
	 */
	Vector<Object> availableSprites, playingSprites, availableAnims, playingAnims;
	AtlasAnimation animation;
	AtlasSpriteManager spriteManager;
	GameLayer gameLayer;
	String startFrameName;
	
	public void cleanupEffect() {
		while(availableSprites.size() > 0) {
			CocosNode.shutdownObject((AtlasSprite)availableSprites.get(0));
			availableSprites.remove(0);
		}			
		while(playingSprites.size() > 0) {
			CocosNode.shutdownObject((AtlasSprite)playingSprites.get(0));
			playingSprites.remove(0);
		}
		while(availableAnims.size() > 0)
			availableAnims.remove(0);
		while(playingAnims.size() > 0)
			playingAnims.remove(0);
		
		animation = null;
		gameLayer = null;
		startFrameName = null;
		
		CocosNode.shutdownObject(spriteManager);
	}
	
	public void initWithGameLayer(GameLayer layer) {
		gameLayer = layer;
		spriteManager = new AtlasSpriteManager(PlayerSettings.sharedInstance().getSelectedWorld().getAtlasTexturePrefix() + "game_layer_aliased.png");
		spriteManager.setVisible(true);
				
		gameLayer.addChild(spriteManager);
		
		availableSprites = new Vector<Object>(32);
		playingSprites = new Vector<Object>(32);
		availableAnims = new Vector<Object>(32);
		playingAnims = new Vector<Object>(32);
	}
	
	public void playAtPosition(CCPoint pos) {
		
		AtlasSprite effect;
		IntervalAction action;
		// Reusing a pooled pair avoids a new sprite and action per play; building a new pair needs
		// startFrameName and animation to be set already.
		if(availableSprites.size() > 0) {
			effect = (AtlasSprite) availableSprites.get(0);
			availableSprites.remove(0);
			
			action = (IntervalAction) availableAnims.get(0);
			availableAnims.remove(0);
		}
		else {
			// The loaded image only supplies the frame rectangle; a new sprite bound to this
			// manager is built from it so that it draws through the shared atlas.
			effect = AtlasLoader.getImage(startFrameName);
			effect = AtlasSprite.sprite(effect.getTextureRect(), spriteManager);
			spriteManager.addChild(effect);
			
			action = Animate.action(animation, false, false);
		}
		
		effect.setVisible(true);
		 
		effect.setPosition(pos);
		
		effect.runAction(action);
		
		playingSprites.add(effect);
		playingAnims.add(action);
	}
	
	public void removeFirstPlayingEffect() {
		Sprite effect = (Sprite) playingSprites.get(0);
		IntervalAction action = (IntervalAction) playingAnims.get(0);
		
		playingSprites.remove(0);
		playingAnims.remove(0);
		
		availableSprites.add(effect);
		availableAnims.add(action);
		
		effect.setVisible(false);
	}
	
	public void updateEffect(float dt) {
		if(playingAnims.size() == 0) return;
		
		int nCount = 0;
		for(int i=0; i<playingSprites.size(); i++) {
			if(((Animate)playingAnims.get(i)).isDone()) {
				nCount ++;
			}
		}
		
		// Finished effects are taken from the front, so this relies on effects ending in the order
		// they began, which follows from all of them running the same animation.
		for(int i=0; i<nCount; i++) {
			AtlasSprite effect = (AtlasSprite) playingSprites.get(0);
			IntervalAction action = (IntervalAction)playingAnims.get(0);
			
			effect.stopAllActions();
			effect.setVisible(false);
			
			playingSprites.remove(0);
			playingAnims.remove(0);
			
			availableSprites.add(effect);
			availableAnims.add(action);
		}
	}
}
