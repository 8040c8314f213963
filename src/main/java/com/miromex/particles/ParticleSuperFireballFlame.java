/*
 * Sets up an endless, initially idle downward blue flame of 50 particles by default, light blue at
 * birth and deep blue at death, blended additively so dense spots glow.
 */
package com.miromex.particles;

import com.miromex.GetActivity;

import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

/**
 * Flame of the super fireball: like ParticleFireballFlame, a little larger and blue.
 */
public class ParticleSuperFireballFlame extends ParticleSystem {
	public static ParticleSuperFireballFlame node_2() {
		return new ParticleSuperFireballFlame();
	}

	protected ParticleSuperFireballFlame() {
		this(50);
	}

	protected ParticleSuperFireballFlame(int particleCount) {
		super(particleCount);

		duration = -1.0f;
		posVar = CCPoint.ccp(16.0f, 16.0f);
		angle = -90.0f;
		angleVar = 0.0f;
		// 2100 points per second for about 0.25 seconds carries a particle roughly 525 points.
		speed = 2100.0f;
		speedVar = 200.0f;
		setLife(0.25f);
		lifeVar = 0.1f;
		// Start size is 1.75 when GetActivity.m_bNormal is set and 2.25 otherwise, and both shrink
		// to 0.5.
		startSize = GetActivity.m_bNormal ? 1.75f : 2.25f;
		endSize = 0.5f;
		// This must follow setLife.
		emissionRate = totalParticles / life;
		texture = TextureManager.sharedTextureManager().addImage(
				"Effects/firesprite_64.png");
		blendAdditive = true;
		startColor.r = 0.4f;
		startColor.g = 0.6f;
		startColor.b = 1.0f;
		startColor.a = 1.0f;
		startColorVar.r = 0.0f;
		startColorVar.g = 0.0f;
		startColorVar.b = 0.0f;
		startColorVar.a = 0.0f;

		endColor.r = 0.2f;
		endColor.g = 0.2f;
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
