/*
 * Draws a bolt sprite from the player to a collectable and refreshes it each tick: it follows the
 * player, turns toward the target, stretches its width with the distance and cycles four flip
 * states every half second. Once the target is disabled it asks its LightningEffect to remove it.
 * setGameLayer must supply the player, target and effect before tick runs.
 */
package com.miromex.effects;

import com.miromex.collectable.Collectable;
import com.miromex.gameplay.layers.GameLayer;
import com.miromex.gameplay.objects.Player;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;

public class Lightning extends AtlasSprite{
	
	static CCPoint temp = CCPoint.zero();
	
	Player player;	
	GameLayer gameLayer;
	Collectable strikeTarget;
	float flipTime, additiveTime;
	int flipState;
	LightningEffect lightningEffect;
	
	static CCRect tempRect;
	
	/**
	 * The rectangle covers the manager's whole texture, so the bolt shows the full atlas image.
	 */
	public static Lightning sprite(AtlasSpriteManager spMgr) {
		tempRect = CCRect.make(0, 0,
			spMgr.atlas().getTexture().getWidth(), 
			spMgr.atlas().getTexture().getHeight());
		return new Lightning(tempRect, spMgr);
	}
	
	protected Lightning(CCRect rect, AtlasSpriteManager spMgr) {
		super(rect, spMgr);
	}
	
	public void setGameLayer(GameLayer newLayer, Player newPlayer, Collectable newTarget, LightningEffect newEffect) {
		gameLayer = newLayer;
		player = newPlayer;
		strikeTarget = newTarget;
		lightningEffect = newEffect;
	}
	
	public void tick(float dt) {
		if(!strikeTarget.collectableEnabled) 
			lightningEffect.removePlayingLightningEffect(this);
		else {
			flipTime += dt;
			additiveTime += dt;
			
			// Subtracting 0.5 instead of zeroing keeps the leftover time, so the flips stay on a
			// steady half-second rhythm.
			if(flipTime > 0.5f) {
				flipState++;
				if(flipState == 4)
					flipState = 0;
				switch(flipState) {
				case 0:
					this.setFlipX(false);
					this.setFlipY(false);
					break;
				case 1:
					this.setFlipX(true);
					this.setFlipY(false);
					break;
				case 2:
					this.setFlipX(false);
					this.setFlipY(true);
					break;
				case 3:
					this.setFlipX(true);
					this.setFlipY(true);
					break;
				}
				flipTime -= 0.5f;
			}
			
			this.setPosition(player.position_);
			pointAt(this.strikeTarget.sprite.position_);
			temp.set(player.position_);
			temp.sub(strikeTarget.sprite.position_);
			// Width scales with distance over 480, so a target 240 units away gives a scale of
			// 0.5.
			this.setScaleX(CCPoint.ccpLength(temp)/480.f);
		}
	}
	
	public void pointAt(CCPoint pos) {
		CCPoint diff = CCPoint.ccpSub(pos, this.position_);
		// radians to degrees
		float rot = (float) (Math.atan(diff.y / diff.x) * 57.29578f);
		if(diff.x < 0)
			rot += 180;
		this.setRotation(rot - 90);
	}
	
}
