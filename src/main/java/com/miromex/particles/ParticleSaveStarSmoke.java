/*
 * Sets up an endless, initially idle downward smoke trail of 50 particles by default, pale yellow
 * at birth and a stronger yellow at death, for the save-star rise.
 */
package com.miromex.particles;

import com.miromex.GetActivity;

import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

/**
 * Smoke of the save-star rise: like ParticleFireballSmoke, tinted yellow.
 */
public class ParticleSaveStarSmoke extends ParticleSystem {
	public static ParticleSaveStarSmoke node_2() {
		return new ParticleSaveStarSmoke();
	}

	protected ParticleSaveStarSmoke() {
		this(50);
	}

	protected ParticleSaveStarSmoke(int particleCount) {
		super(particleCount);

		duration = -1.0f;
		posVar = CCPoint.ccp(16.0f, 16.0f);
		angle = -90.0f;
		angleVar = 0.0f;
		speed = 2300.0f;
		speedVar = 200.0f;
		setLife(0.3f);
		lifeVar = 0.1f;
		startSize = GetActivity.m_bNormal ? 1.75f : 2.5f;
		endSize = 0.5f;
		// This must follow setLife.
		emissionRate = totalParticles / life;
		texture = TextureManager.sharedTextureManager().addImage(
				"Effects/smoke_64.png");
		// Normal alpha blending lets the smoke cover what is behind it rather than brighten it
		// like the flame.
		blendAdditive = false;
		startColor.r = 1.0f;
		startColor.g = 1.0f;
		startColor.b = 0.8f;
		startColor.a = 1.0f;
		startColorVar.r = 0.0f;
		startColorVar.g = 0.0f;
		startColorVar.b = 0.0f;
		startColorVar.a = 0.0f;

		endColor.r = 1.0f;
		endColor.g = 1.0f;
		endColor.b = 0.6f;
		endColor.a = 1.0f;
		endColorVar.r = 0.0f;
		endColorVar.g = 0.0f;
		endColorVar.b = 0.0f;
		endColorVar.a = 0.0f;

		positionType_ = 2;
		active = false;
	}

}
