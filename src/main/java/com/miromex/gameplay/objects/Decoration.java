/*
 * Describes one background decoration: a frame in a named texture atlas plus rules for where it
 * appears. The factories only store settings. loadSpriteAtY later loads the atlas, attaches its
 * sprite manager to decoLayer, and creates a hidden sprite placed above the top of the screen,
 * offset by y. decorationWithDecoration copies the settings, so one template can yield many
 * sprites. Random choices draw from the shared Game.rand.
 */
package com.miromex.gameplay.objects;

import android.opengl.GLES10;

import com.miromex.GetActivity;
import com.miromex.gameplay.Game;
import com.miromex.tools.AtlasLoader;

import java.util.Random;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.types.CCBlendFunc;

public class Decoration {
	public enum  kDecorationPositionXType {kRandomEdge, kRandom,  kGrass};
	public boolean scaleToFill;
	public AtlasSprite sprite;
	public int positionXType;
	public kDecorationPositionXType positionXTypeEnum;
	public float posY;
	public boolean additive;
	public boolean randomFlipX;
	public Layer decoLayer;
	public String atlas;
	public String frameName;
	Random rand = Game.rand;

	public static Decoration decorationWithFrameName(String fileName, boolean _scaleToFill, int _positionXType, boolean _additive, boolean _randomFlipX) {
		Decoration decoration = new Decoration();
		decoration.initWithFrameName(fileName, _scaleToFill, _positionXType, _additive, _randomFlipX);

		return decoration;
	}
	
	public static Decoration decorationWithFrameName(String fileName, String atlas, Layer decoLayer, boolean _scaleToFill, kDecorationPositionXType _positionXType, boolean _additive, boolean _randomFlipX) {
		Decoration decoration = new Decoration();
		decoration.initWithFrameName(fileName, atlas, decoLayer, _scaleToFill, _positionXType, _additive, _randomFlipX);

		return decoration;
	}


	
	/**
	 * Copies only the settings, not sprite, so the copy needs its own loadSpriteAtY call.
	 */
	public static Decoration decorationWithDecoration(Decoration deco) {
		Decoration decoration = new Decoration();
		decoration.initWithFrameName(deco.frameName, deco.atlas, deco.decoLayer,  deco.scaleToFill,  deco.positionXTypeEnum, deco.additive, deco.randomFlipX);

		return decoration;
	}

	
	public void initWithFrameName(String fileName, boolean _scaleToFill, int _positionXType, boolean _additive, boolean _randomFlipX) {
		frameName = fileName;
		scaleToFill = _scaleToFill;
		positionXType = _positionXType;
		additive = _additive;
		randomFlipX = _randomFlipX;
	}
	
	/**
	 * This initializer is the one that sets atlas, decoLayer and positionXTypeEnum, which
	 * loadAtlas and loadSpriteAtY read.
	 */
	public void initWithFrameName(String fileName, String _atlas, Layer _decolayer, boolean _scaleToFill, kDecorationPositionXType _positionXType, boolean _additive, boolean _randomFlipX) {
		frameName = fileName;
		decoLayer = _decolayer;
		scaleToFill = _scaleToFill;
		positionXTypeEnum = _positionXType;
		additive = _additive;
		randomFlipX = _randomFlipX;
		atlas = _atlas;
	}
	
	/**
	 * Loads the atlas from its .png on first use and adds the manager to decoLayer unless it is
	 * already its parent, so repeat calls never add it twice. It then returns the frame image
	 * looked up by name.
	 */
	public AtlasSprite loadAtlas() {
		AtlasSpriteManager texture = AtlasLoader.getSpriteManager(atlas);
		
		if (texture == null) {
			if (AtlasLoader.LoadAtlas(GetActivity.activity, atlas, ".png")) {
				texture = AtlasLoader.getSpriteManager(atlas);
			}
		}
		
		//We have the texture, lets add it to a layer
		if (texture != null) {
			if ( texture.getParent() != decoLayer){
				decoLayer.addChild( texture);
			}
		}
		
		return AtlasLoader.getImage(frameName);
	}
	
	public void unloadAtlas() {
		AtlasSpriteManager texture = AtlasLoader.getSpriteManager(atlas);
		
		if (texture != null) {
			// Managers are looked up by atlas name, so this detaches and unloads the atlas for
			// every decoration that shares it.
			if (texture.getParent() != null) texture.getParent().removeChild(texture, true);
			AtlasLoader.removeAtlas(atlas, ".png");
		}
	}
	
	public void loadSpriteAtY(float y) {
		int screeHeight = 480;
		int screenWidth = 320;

		AtlasSprite decoSprite = loadAtlas();
		AtlasSpriteManager texture = AtlasLoader.getSpriteManager(atlas);
		sprite = AtlasSprite.sprite(decoSprite.getTextureRect(), texture);
		texture.addChild(sprite);
		
		float x = 0;

		sprite.setVisible(false);
		
		if (additive) {
			// The blend is set on the whole manager, so every sprite of this atlas draws
			// additively.
			texture.setBlendFunc(new CCBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE));
		}

		//We are not on a large background, so scale to fill screen instead
		if (scaleToFill || (!GetActivity.m_bNormal && sprite.getTextureRect().size.width >= 320)) {
			sprite.setScale((GetActivity.m_bNormal ? screenWidth : 480) / sprite.getTextureRect().size.width);
		}

		switch (positionXTypeEnum) {
			case kRandomEdge:
				// Keeps the scaled width on screen: a 100-wide frame at scale 1 on the 320 screen
				// lands at x 50 or 270, and only the right-hand one may be flipped.
				if (rand.nextBoolean() == true) x = sprite.getTextureRect().size.width * sprite.scale() / 2;
				else {
					x = (GetActivity.m_bNormal ? screenWidth : 480) - sprite.getTextureRect().size.width * sprite.scale() / 2; 
					if (randomFlipX) sprite.setFlipX(true);
				}
				break;
			case kRandom:
				if (randomFlipX) sprite.setFlipX( rand.nextBoolean());
				x = rand.nextInt((GetActivity.m_bNormal ? screenWidth : 480));
				break;
			case kGrass:
				x =	GetActivity.m_bNormal ? 160 : 240;
				break;
		}
		// The base is the screen height (480 or 800), plus y and half the scaled height, so with y
		// at 0 the sprite starts just above the top.
		sprite.setPosition(x, (GetActivity.m_bNormal ? screeHeight :  800) + y + sprite.getHeight() * sprite.scale() / 2);
	}

}
