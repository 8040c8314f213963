/*
 * Drives a sprite that orbits the player on an ellipse, which is re-centred on the player each
 * tick. enableWithAngle or setAngle switch it on. tick then advances the angle, grows the radius
 * up to maxRadius and picks a frame from the direction of travel. After disable, the radius
 * shrinks to 0 before the state resets and the sprite hides. setPlayer must be called before any
 * tick that moves the satellite.
 */
package com.miromex.gameplay.objects;

import com.miromex.patterns.Ellipse;
import com.miromex.tools.AtlasLoader;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;

public class PlayerSatellite extends AtlasSprite {

	Player player;
	float angle;
	float angleSpeed;
	float originalAngle;
	float targAngle;
	float angleTravelled;
	float maxRadius;
	float radiusSpeed;
	
	Ellipse ellipse = Ellipse.ellipseWithPosition(CCPoint.zero(), 0);
	CCPoint point = CCPoint.zero();
	CCPoint point2 = CCPoint.zero();

	boolean enabled;

	public float radius()
	{
		return 60* 60;
	}

	public static AtlasSprite sprite( CCRect textureRect, AtlasSpriteManager texture ) {
		return sprite_2(textureRect, texture);
	}
	
	protected PlayerSatellite( CCRect textureRect, AtlasSpriteManager texture ) {
		super( textureRect, texture );
	}
	
	/**
	 * Builds the sprite as a PlayerSatellite and runs init, so it starts disabled and hidden; the
	 * sprite factory above routes here.
	 */
	public static PlayerSatellite sprite_2( CCRect textureRect, AtlasSpriteManager texture ) {
		PlayerSatellite satellite = new PlayerSatellite(textureRect, texture);
		
		satellite.init();
		
		return satellite;
	}

	
	public void init() {
		enabled = false;
		angle = originalAngle = targAngle = angleTravelled = 0;
		ellipse.setRadius(0);
		angleSpeed = 120;
		maxRadius = 150;
		radiusSpeed = 360;
		setVisible(false);
	}

	public void tick( float dt ) {
		if (enabled) {
			updateAngle(dt);

			if (ellipse.radiusX < maxRadius) {
				// At radiusSpeed 360 and dt 1/60 the radius grows by 6 per tick and reaches the
				// 150 cap after 25 ticks.
				ellipse.setRadius(ellipse.radiusX + radiusSpeed * dt);
				if (ellipse.radiusX > maxRadius) ellipse.setRadius(maxRadius); 
			}

			updateSatellitePosition();
		}
		else if (ellipse.radiusX > 0) {
			updateAngle(dt);
			if (ellipse.radiusX > 0) {
				ellipse.setRadius(ellipse.radiusX - radiusSpeed * dt);
				if (ellipse.radiusX < 0) ellipse.setRadius(0);
			}
			updateSatellitePosition();
		} else {
			angle = originalAngle = targAngle = angleTravelled = 0;
			ellipse.setRadius(0);
			angleSpeed = 120;
			maxRadius = 150;
			radiusSpeed = 360;
			setVisible(false);
		}
	}

	private void updateAngle(float dt) {
		if (originalAngle != targAngle) {
			boolean checkAfter = false;
			if (originalAngle > targAngle) checkAfter = true;
			// originalAngle moves at half angleSpeed and is clamped to targAngle only when it
			// started above it; e.g. 90 toward 30 with dt 0.5 drops by 30 to 60.
			originalAngle -= angleSpeed * .5f * dt;
			if (checkAfter && originalAngle < targAngle) originalAngle = targAngle;

			while (originalAngle < 0) originalAngle += 360;
		}
		angleTravelled += angleSpeed * dt;
		angle = originalAngle + angleTravelled;
		
		while (angle > 360) angle -= 360;
	}

	private void updateSatellitePosition() {
		// The direction is taken around the previous centre before re-centring, so it reflects the
		// orbit step and not the player's own motion.
		point.set(ellipse.getPositionOfAngle(angle));
		point.sub(position_);
		ellipse.position.set(player.position_);
		position_.set(ellipse.getPositionOfAngle(angle));
		dirty_ = true;
		updateSpriteDirection(point);
	}

	@Override
	public String toString() {
		return "Angle: " + angle + " position: " + position_;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public void enableWithAngle(float angle, float angleTravelled) {
		this.angleTravelled = angleTravelled;
		this.originalAngle = this.angle = this.targAngle = angle;
		ellipse.setRadius(0);
		enabled = true;
		setVisible(true);
	}

	/**
	 * While enabled only the target changes, so the orbit turns gradually; otherwise it snaps to
	 * the angle and grows from radius 0.
	 */
	public void setAngle(float angle, float angleTravelled) {
		if (enabled) {
			this.targAngle = angle;
		} else {
			enableWithAngle(angle, angleTravelled);
		}
	}

	public void disable() {
		enabled = false;
	}

	private void updateSpriteDirection(CCPoint direction) {
		// The dominant axis picks the frame: (3, -5) is mostly vertical and downward, so the fall
		// frame is used.
		if (Math.abs(direction.x) > Math.abs(direction.y)) {
			if (direction.x > 0) this.setFrame("player01_steer_0008_flip.png");
			else this.setFrame("player01_steer_0008.png");
		} 
		else {
			if (direction.y > 0) this.setFrame("player01_jump_0006.png");
			else this.setFrame("player01_fall_0012.png");
		}
	}

	private void setFrame(String fileName) {
		AtlasSprite imageSprite = AtlasLoader.getImage(fileName);
		CCRect rect = imageSprite.getTextureRect();
		this.setTextureRect(rect);
	}
}
