/*
 * Sets up an endless, initially idle downward smoke trail of 50 particles by default, tinted from
 * light blue toward a stronger blue.
 */
package com.miromex.particles;

import com.miromex.GetActivity;

import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

/**
 * Smoke of the super fireball: like ParticleFireballSmoke, a little larger and tinted blue.
 */
public class ParticleSuperFireballSmoke extends ParticleSystem {
	public static ParticleSuperFireballSmoke node_2() {
		return new ParticleSuperFireballSmoke();
	}

	protected ParticleSuperFireballSmoke() {
		this(50);
	}

	protected ParticleSuperFireballSmoke(int particleCount) {
		super(particleCount);

		duration = -1.0f;
		posVar = CCPoint.ccp(16.0f, 16.0f);
		angle = -90.0f;
		angleVar = 0.0f;
		speed = 2200.0f;
		speedVar = 200.0f;
		// Its 0.3 second life is longer than ParticleSuperFireballFlame's 0.25, and at 2200 points
		// per second a particle travels about 660 points.
		setLife(0.3f);
		lifeVar = 0.1f;
		startSize = GetActivity.m_bNormal ? 1.75f : 2.5f;
		endSize = 0.5f;
		// This must follow setLife.
		emissionRate = totalParticles / life;
		texture = TextureManager.sharedTextureManager().addImage(
				"Effects/smoke_64.png");
		// Plain alpha blending, unlike the additive flame, lets the smoke cover what lies behind
		// it instead of brightening it.
		blendAdditive = false;
		startColor.r = 0.8f;
		startColor.g = 0.8f;
		startColor.b = 1.0f;
		startColor.a = 1.0f;
		startColorVar.r = 0.0f;
		startColorVar.g = 0.0f;
		startColorVar.b = 0.0f;
		startColorVar.a = 0.0f;

		endColor.r = 0.6f;
		endColor.g = 0.6f;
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
