/*
 * Sets up an endless, initially idle trail of star particles sized by the caller, falling in a
 * slight spread below the emitter and fading to transparent as they die.
 */
package com.miromex.particles;

import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

/**
 * Trail under the rising player. Player sets its colours, gravity and duration.
 */
public class ParticleStarTrail extends ParticleSystem {
	public static ParticleStarTrail node(int particleCount) {
		return new ParticleStarTrail(particleCount);
	}

	protected ParticleStarTrail(int particleCount) {
		super(particleCount);

		duration = -1.0f;
		posVar = CCPoint.ccp(8.0f, 8.0f);
		angle = -90.0f;
		// Up to 10 degrees either side of straight down spreads the trail into a narrow cone.
		angleVar = 10.0f;
		speed = 100.0f;
		speedVar = 20.0f;
		setLife(0.6f);
		lifeVar = 0.1f;
		startSize = 1.0f;
		endSize = 0.2f;
		// This must follow setLife.
		emissionRate = totalParticles / life;
		texture = TextureManager.sharedTextureManager().addImage(
				"Effects/star-particle.png");
		blendAdditive = true;
		startColor.r = 1.0f;
		startColor.g = 1.0f;
		startColor.b = 1.0f;
		startColor.a = 1.0f;
		startColorVar.r = 0.0f;
		startColorVar.g = 0.0f;
		startColorVar.b = 0.0f;
		startColorVar.a = 0.0f;

		endColor.r = 1.0f;
		endColor.g = 1.0f;
		endColor.b = 1.0f;
		// End alpha 0 fades each star out.
		endColor.a = 0.0f;
		endColorVar.r = 0.0f;
		endColorVar.g = 0.0f;
		endColorVar.b = 0.0f;
		endColorVar.a = 0.0f;

		positionType_ = 2;
		active = false;
	}

}
