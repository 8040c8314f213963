/*
 * Builds, per level, a tall column of parallax decoration sprites and keeps them culled and
 * wrapped as the layer moves. initDecoLayer first calls resetLayer, which frees the old sprites
 * and sets decoLayerScale. It then picks a level index, chooses pools of Decoration descriptions,
 * and passes each pool to addDecorationBatchCount, which spreads sprites over one vertical band.
 * Every sprite goes into decoLayerItems, which tick walks each frame to set visibility from the
 * layer's own position and to shift far-off sprites by a fixed distance. Init, reset and tick all
 * do nothing unless BackgroundLayer.bDrawBackgroundStuff is set.
 */
package com.miromex.gameplay.layers;

import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.objects.Decoration;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.types.CCBlendFunc;
import org.cocos2d.types.CCPoint;

/**
 * Parallax decoration layer. Every sprite it creates, including grass, is kept in decoLayerItems
 * so that tick can cull and wrap it and resetLayer can free it.
 */
public class DecoLayer extends Layer{

	/**
	 * Horizontal placement modes compared with Decoration.positionXType: kRandomEdge chooses the
	 * left or right edge at random, kRandom chooses any x across the screen width, and the other
	 * two pin the sprite to one edge.
	 */
	public static final int kRandomEdge		 = 0;
	public static final int kRandom			 = 1;	
	public static final int kEdgeRight		 = 2;
	public static final int kEdgeLeft 		 = 3;	
	
	/**
	 * Every vertical distance is multiplied by its inverse; resetLayer sets it to 0.125, so
	 * heights are stretched by 8.
	 */
	public float decoLayerScale;
	/**
	 * Multiplies the base offset in addDecorationBatchCount; it starts at 0, and each step raises
	 * every new batch by 1536 or 2304 times 1/decoLayerScale.
	 */
	public int curLevelCount;
	/**
	 * When false, tick hides every sprite and skips both culling and wrapping.
	 */
	public boolean drawStuff;
	
	public Sprite grass;
	
	Game game;
	Vector<Sprite> decoLayerItems;
	
	public static DecoLayer node(Game g)
	{
		return new DecoLayer(g);
	}
	
	DecoLayer(Game g)
	{
		curLevelCount = 0;
		drawStuff = true;
		game = g;
		decoLayerItems = new Vector<Sprite> (50);
	}
	
	public void resetLayer()
	{
		// When the flag is off, nothing is freed and decoLayerScale keeps its previous value.
		if(BackgroundLayer.bDrawBackgroundStuff)
		{
			decoLayerScale = 0.125f;

			for(int i = 0; i < decoLayerItems.size(); i++)
			{
				// Each sprite's texture is dropped from the shared TextureManager and detached
				// from the sprite before the children are removed.
				TextureManager.sharedTextureManager().removeTexture(decoLayerItems.get(i).getTexture());
				decoLayerItems.get(i).setTexture(null);
			}
			
			removeAllChildren(true);
			// Clearing the list stops tick from touching sprites that are no longer children.
			decoLayerItems.removeAllElements();
			
			// Cleared so that tick's comparison with grass no longer matches the freed sprite.
			grass = null;
		}
	}
	
	public void setGame(Game g)
	{
		this.game = g;
	}
	
	public void initDecoLayer()
	{
		if(BackgroundLayer.bDrawBackgroundStuff)
		{
			// Resetting first keeps repeated inits from stacking sprites and gives decoLayerScale
			// its value before any batch is placed.
			resetLayer();
			
			int currentLevel = 0;
			
			// A positive real level index wins; otherwise the selected stage is used one-based, so
			// selectedStage 3 gives level 2, and selectedStage 0 gives -1, which matches no branch
			// and leaves only the hidden grass.
			if(game.bgLayer.realLevelPlayingIndex() >0)
			{
				currentLevel = game.bgLayer.realLevelPlayingIndex();
			}
			else
			{
				currentLevel =PlayerSettings.sharedInstance().selectedStage - 1;
			}
			
			// Levels repeat in tens, so 13 uses the same decorations as 3.
			if(currentLevel > 9)
				currentLevel %= 10;

			grass = Sprite.sprite("Deco/grass.png");
			addChild(grass);
			decoLayerItems.add(grass);
			// Centered horizontally on the 320 or 480 wide screen; it stays hidden on every level
			// except 0.
			grass.setPosition(GetActivity.m_bNormal ? 160 : 240 , 85);
			grass.setVisible(false);
			
			// Height of one band before scaling; it is passed to each batch as heightPerScreen.
			float heightPerPart = GetActivity.m_bNormal ? 1024 : 1536;	
			float maxDeco = 14;
			float maxDecoLarge = 10;
			Vector<Decoration> items = new Vector<Decoration>(5);
			
			if(currentLevel == 0)
			{//Initial parallax deco layer ever
				items.add(Decoration.decorationWithFrameName("Deco/vines.png", false, kRandomEdge, false, true));
				items.add(Decoration.decorationWithFrameName("Deco/branch-lower.png", false, kRandomEdge, false,true));
				
				// Level 0 is also reached through real indices 10, 20 and so on, and for those
				// both bands start half a band higher.
				addDecorationBatchCount(maxDeco, heightPerPart, game.bgLayer.realLevelPlayingIndex() == 0 ? 0 : 0.5f, items);
				
				items.clear();
				items.add(Decoration.decorationWithFrameName("Deco/branch-blue.png", false, kRandomEdge, false,true));
				items.add(Decoration.decorationWithFrameName("Deco/bridge.png", false, kRandomEdge, false, true));
				
				addDecorationBatchCount(maxDeco, heightPerPart, game.bgLayer.realLevelPlayingIndex() == 0 ? 1 : 1.5f, items);	

				// Nothing in tick makes grass visible again, so it shows only from here until it
				// is first wrapped.
				grass.setVisible(true);
			}
			else if(currentLevel == 1)
			{//Second parallax layer
				items.add(Decoration.decorationWithFrameName("Deco/branch-upper_flip.png", false, kRandomEdge, false,true));
				addDecorationBatchCount(maxDeco, heightPerPart, 0, items);
				
				items.clear();
				items.add(Decoration.decorationWithFrameName("Deco/building.png", false, kRandomEdge, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-city.png", true, kRandomEdge, false,true));
				addDecorationBatchCount(maxDecoLarge, heightPerPart, 1, items);	
				
			}
			else if(currentLevel == 2)
			{//Third parallax layer
				items.add(Decoration.decorationWithFrameName("Deco/rock1.png", false, kRandomEdge, false, true));
				items.add(Decoration.decorationWithFrameName("Deco/yellow-clouds.png", true, kRandomEdge, false, true));
				addDecorationBatchCount(maxDecoLarge, heightPerPart, 0, items);
				
				items.clear();
				items.add(Decoration.decorationWithFrameName("Deco/yellow-clouds.png", true, kRandomEdge, false,true));
				items.add(Decoration.decorationWithFrameName("Deco/lightbeams.png", true, kRandomEdge, false,false ));
				addDecorationBatchCount(maxDecoLarge, heightPerPart, 1, items);	
			}
			else if(currentLevel == 3)
			{
				items.add(Decoration.decorationWithFrameName("Deco/yellow-clouds.png", true, kRandomEdge, true, true));
				items.add(Decoration.decorationWithFrameName("Deco/lightbeams.png", true, kRandomEdge, false,false ));
				addDecorationBatchCount(maxDecoLarge, heightPerPart, 0, items);
				
				items.clear();
				items.add(Decoration.decorationWithFrameName("Deco/cloud-blue.png", false, kRandom, false,true));
				items.add(Decoration.decorationWithFrameName("Deco/lightbeams.png", true, kRandomEdge, false, false));
				addDecorationBatchCount(maxDeco, heightPerPart, 1.5f, items);	
			}
			else if(currentLevel == 4)
			{
				items.add(Decoration.decorationWithFrameName("Deco/cloud-blue.png", false, kRandom, false,true));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-1.png", false, kRandom, false,true));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-2.png", false, kRandom, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-3.png", false, kRandomEdge, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/lightbeams.png", true, kRandomEdge, false, false));
				addDecorationBatchCount(maxDeco, heightPerPart, 0, items);
				
				items.clear();
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-1.png", false, kRandom, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-2.png", false, kRandom, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-3.png", false, kRandomEdge, false,true ));
				addDecorationBatchCount(maxDeco, heightPerPart, 1, items );	
			}
			else if(currentLevel == 5)
			{
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-1.png", false, kRandom, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-2.png", false, kRandom, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-3.png", false, kRandomEdge, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/stars1-add.png", false, kRandom, true,true));
				addDecorationBatchCount(maxDeco, heightPerPart, 0, items);
				
				items.clear();
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-1.png", false, kRandom, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-2.png", false, kRandom, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/cloud-white-3.png", false, kRandomEdge, false,true ));
				items.add(Decoration.decorationWithFrameName("Deco/stars1-add.png", false, kRandom, true,true ));
				addDecorationBatchCount(maxDeco, heightPerPart, 1, items);	
			}
			else if(currentLevel == 6)
			{
				items.add(Decoration.decorationWithFrameName("Deco/comet-add.png", false, kRandom, true,true));
				items.add(Decoration.decorationWithFrameName("Deco/stars1-add.png", false, kRandom, true,true));
				addDecorationBatchCount(maxDeco, heightPerPart, 0, items);
				
				items.clear();
				items.add(Decoration.decorationWithFrameName("Deco/galaxy-add.png", false, kRandom, true,true ));
				items.add(Decoration.decorationWithFrameName("Deco/stars1-add.png", false, kRandom, true,true ));
				addDecorationBatchCount(maxDeco, heightPerPart, 1, items);	
			}
			else if(currentLevel == 9)
			{
				items.add(Decoration.decorationWithFrameName("Deco/meteors.png", true, kRandomEdge, false,true));
				items.add(Decoration.decorationWithFrameName("Deco/asteroids_deep.png", true, kRandomEdge, false,true));
				
				addDecorationBatchCount(maxDeco, heightPerPart, 0, items);
			}
			else if(currentLevel > 6)
			{
				items.add(Decoration.decorationWithFrameName("Deco/meteors.png", true, kRandomEdge, false,true));
				items.add(Decoration.decorationWithFrameName("Deco/asteroids_deep.png", true, kRandomEdge, false,true));
				
				addDecorationBatchCount(maxDeco, heightPerPart, 0, items);
				// The same pool feeds both bands, so 7 and 8 draw from identical items.
				addDecorationBatchCount(maxDeco, heightPerPart, 1, items);
			}
		}
	}
	
	public void tick(float dt)
	{
		if(BackgroundLayer.bDrawBackgroundStuff)
		{
			for (int i = 0; i < decoLayerItems.size(); i++)
			{
				Sprite s = decoLayerItems.get(i);

				if(drawStuff)
				{
					CCPoint sPos = s.position_;
					CCPoint selfPos = position_;
					// Half the scaled height; the sprite counts as visible if any part of it lies
					// between 0 and 800 after adding the layer's offset. For example, y 900, hofs
					// 50 and layer y -200 give top 750 and bottom 650, so it is visible.
					float hofs = (s.getTexture().getHeight() * s.scale()) / 2;
					float topY = sPos.y + hofs + selfPos.y;
					float bottomY = sPos.y - hofs + selfPos.y;

					// Grass is excluded from culling, so its visibility changes only in init and
					// when it wraps.
					if (s != grass)
					{
						if(topY < 0 || bottomY > 800)
						{
							s.setVisible(false);
						}
						else
						{
							s.setVisible(true);
						}
					}

					// Wrap sprites that fell far below the view back up to the top
					while(s.getPositionY() + selfPos.y < -800) 
					{
						// Once grass wraps it is hidden for good.
						if(s == grass)
							s.setVisible(false);

						{
							float x = s.position_.x;
							float y = s.position_.y;
							// The shift is 147456 + 768/decoLayerScale; at scale 0.125 that is
							// 147456 + 6144 = 153600. The loop repeats until the sprite is above
							// -800.
							y += 147456 + 768*(1/decoLayerScale);
							s.setPosition(x, y);
						}
					}

					while(s.position_.y + selfPos.y > 147456)
					{
						float x = s.position_.x;
						float y = s.position_.y;
						// Mirror of the shift above, applied while the sprite sits above 147456 in
						// layer terms.
						y -= 147456 + 768*(1/decoLayerScale);
						s.setPosition(x, y);
					}

				}
				else
				{
					s.setVisible(false);
				}
			}			
		}
	}
	
	public void addDecorationBatchCount(float maxObjects, float heightPerScreen, float screenPart, Vector<Decoration> itemPool)
	{
		// Base of the batch: in normal mode, curLevelCount 0 gives 0 and 1 gives 1536 × 8 = 12288.
		int belowY = (int)(((GetActivity.m_bNormal ? 1536 : 2304) * curLevelCount ) * (1/decoLayerScale));

		// The float bound runs the loop maxObjects times, so 14 gives 14 sprites.
		for (int i = 0; i < maxObjects; i++)
		{
			// Picks uniformly with replacement; an empty pool makes nextInt throw
			// IllegalArgumentException.
			Decoration decoPick = itemPool.get(Game.rand.nextInt(itemPool.size()));
			float x = 0;
	
			Sprite s = Sprite.sprite(decoPick.frameName);
			addChild(s, 500);
			decoLayerItems.add(s);
			s.setVisible(false);
			// Plain non-premultiplied alpha blending, applied to every decoration.
			s.setBlendFunc(new CCBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA));

			if(decoPick.scaleToFill)
			{
				// Scales the sprite so that its width equals the screen width of 320 or 480.
				s.setScale((GetActivity.m_bNormal ? 320 : 480) / s.getTexture().getWidth());
			}
			
			if (decoPick.positionXType == DecoLayer.kRandomEdge)
			{
				if(Game.rand.nextBoolean() == false)
				{
					// Half the scaled width, so a center-anchored sprite touches the left edge.
					x = s.getTexture().getWidth() * s.scale()/2;
				}
				else
				{
					x = (GetActivity.m_bNormal ? 320 : 480) - ((s.getTexture().getWidth() * s.scale())/2);
					// Only right-edge sprites can be flipped in this mode.
					if(decoPick.randomFlipX)
						s.setFlipX(true);
				}
			}
			else if (decoPick.positionXType == DecoLayer.kEdgeLeft)
			{
				x = s.getTexture().getWidth() * s.scale()/2;
			}
			else if (decoPick.positionXType == DecoLayer.kEdgeRight)
			{
				x = (GetActivity.m_bNormal ? 320 : 480) - ((s.getTexture().getWidth() * s.scale())/2);
			}
			else if ( decoPick.positionXType == DecoLayer.kRandom)
			{
				// Flip is chosen at random per sprite, and only when the decoration allows it.
				if(decoPick.randomFlipX)
					s.setFlipX(Game.rand.nextBoolean());
				// Any position type not matched above leaves x at 0.
				x = Game.rand.nextFloat() * (GetActivity.m_bNormal ? 320 : 480);
			}
	
			// Setting y
			float heightBlock = heightPerScreen/maxObjects;
			// Places sprite i at the top of slot i + 1 in the band that starts at screenPart bands
			// up. In normal mode, with 1024 height, 14 objects and screenPart 1, the slot is about
			// 73.14, or 585.14 after ×8. The first sprite lands near 8777 and the last exactly at
			// 8192 + 14 × 585.14 = 16384.
			float y = belowY+(((1/decoLayerScale)*heightPerScreen)*screenPart + ((1/decoLayerScale)*heightBlock) + (i * ((1/decoLayerScale)*heightBlock)));	
			Log.w("DecoLayer", "This y value is: " + y);
			
			s.setPosition(x, y);
		}
	}
	
	private void unloadParallaxForStage(int stage)
	{
		int ld = game.bgLayer.bgHeightPerAtlas;
		
		if(stage == 0)
			ld += 382;
		else
			ld += 384;
		
		ld /= decoLayerScale;
		
		float minY = ld * stage;
		float maxY = minY + ld;
		
		for(Sprite s : decoLayerItems)
		{
			if(s.getPositionY() >= minY && s.getPositionY() < maxY)
				unloadSprite(s);
		}
	}
	
	private void unloadSprite(Sprite s)
	{
	}
}
