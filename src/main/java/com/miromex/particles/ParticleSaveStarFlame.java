/*
 * Sets up an endless, initially idle downward flame of 50 particles by default, pale yellow at
 * birth and deeper yellow at death, drawn additively so overlapping particles brighten.
 */
package com.miromex.particles;

import com.miromex.GetActivity;

import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

/**
 * Flame of the save-star rise: like ParticleFireballFlame, in star yellow.
 */
public class ParticleSaveStarFlame extends ParticleSystem {
	public static ParticleSaveStarFlame node_2() {
		return new ParticleSaveStarFlame();
	}

	protected ParticleSaveStarFlame() {
		this(50);
	}

	protected ParticleSaveStarFlame(int particleCount) {
		super(particleCount);

		duration = -1.0f;
		posVar = CCPoint.ccp(16.0f, 16.0f);
		angle = -90.0f;
		angleVar = 0.0f;
		speed = 2200.0f;
		speedVar = 200.0f;
		// A quarter-second life, give or take 0.1, keeps the flame short: at 2200 points per
		// second a particle covers about 550 points.
		setLife(0.25f);
		lifeVar = 0.1f;
		startSize = GetActivity.m_bNormal ? 1.75f : 2.25f;
		endSize = 0.5f;
		// This must follow setLife.
		emissionRate = totalParticles / life;
		texture = TextureManager.sharedTextureManager().addImage(
				"Effects/firesprite_64.png");
		blendAdditive = true;
		startColor.r = 1.0f;
		startColor.g = 1.0f;
		startColor.b = 0.3f;
		startColor.a = 1.0f;
		startColorVar.r = 0.0f;
		startColorVar.g = 0.0f;
		startColorVar.b = 0.0f;
		startColorVar.a = 0.0f;

		endColor.r = 1.0f;
		endColor.g = 0.8f;
		endColor.b = 0.0f;
		endColor.a = 1.0f;
		endColorVar.r = 0.0f;
		endColorVar.g = 0.0f;
		endColorVar.b = 0.0f;
		endColorVar.a = 0.0f;

		positionType_ = 2;
		// Created inactive, so nothing is emitted until the system is switched on.
		active = false;
	}

}
