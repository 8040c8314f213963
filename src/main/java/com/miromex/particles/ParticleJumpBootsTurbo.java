/*
 * Builds an endless, initially idle white particle stream that shoots straight down for the turbo
 * jump boots. node_2 makes the default 40-particle system, and the int constructor lets callers
 * size the pool.
 */
package com.miromex.particles;

import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

/**
 * Same settings as ParticleJumpBootsSuper except the 40-particle default and the texture.
 */
public class ParticleJumpBootsTurbo extends ParticleSystem {
	public static ParticleJumpBootsTurbo node_2() {
		return new ParticleJumpBootsTurbo();
	}

	protected ParticleJumpBootsTurbo() {
		this(40);
	}

	protected ParticleJumpBootsTurbo(int particleCount) {
		super(particleCount);

		// A duration of -1 keeps the system emitting until it is stopped.
		duration = -1.0f;
		posVar = CCPoint.ccp(12.0f, 12.0f);
		angle = -90.0f;
		angleVar = 0.0f;
		// At 2000 points per second with a fixed 0.5 second life, each particle travels about 1000
		// points before it dies.
		speed = 2000.0f;
		speedVar = 0.0f;
		setLife(0.5f);
		lifeVar = 0.0f;
		startSize = 2.0f;
		endSize = 0.0f;
		// This must follow setLife.
		emissionRate = totalParticles / life;
		texture = TextureManager.sharedTextureManager().addImage(
				"Effects/powerup-jump-part-turbo.png");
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
		endColor.a = 1.0f;
		endColorVar.r = 0.0f;
		endColorVar.g = 0.0f;
		endColorVar.b = 0.0f;
		endColorVar.a = 0.0f;

		positionType_ = 2;
		active = false;
	}

}
