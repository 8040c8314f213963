package com.miromex.particles;

import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

/**
 * Sparkles left behind the open umbrella while the player drifts down. The four-argument factory
 * tints them (0-255 per channel) for the umbrella tiers.
 */
public class ParticleUmbrella extends ParticleSystem {
	public static ParticleUmbrella node_2() {
		return new ParticleUmbrella();
	}

	public static ParticleUmbrella node(int particleCount, int r, int g, int b) {
		ParticleUmbrella system = new ParticleUmbrella(particleCount);
		system.startColor.r = r / 255.0f;
		system.startColor.g = g / 255.0f;
		system.startColor.b = b / 255.0f;
		system.endColor.r = r / 255.0f;
		system.endColor.g = g / 255.0f;
		system.endColor.b = b / 255.0f;
		return system;
	}

	protected ParticleUmbrella() {
		this(60);
	}

	protected ParticleUmbrella(int particleCount) {
		super(particleCount);

		duration = -1.0f;
		posVar = CCPoint.ccp(24.0f, 4.0f);
		// The player sinks slowly, so the sparkles rise away from the canopy.
		angle = 90.0f;
		angleVar = 20.0f;
		speed = 60.0f;
		speedVar = 20.0f;
		setLife(1.0f);
		lifeVar = 0.2f;
		startSize = 1.0f;
		endSize = 0.1f;
		// This must follow setLife. 60 / 1.0 gives 60 per second.
		emissionRate = totalParticles / life;
		texture = TextureManager.sharedTextureManager().addImage(
				"Effects/umbrella-particle.png");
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
		endColor.a = 0.0f;
		endColorVar.r = 0.0f;
		endColorVar.g = 0.0f;
		endColorVar.b = 0.0f;
		endColorVar.a = 0.0f;

		positionType_ = 2;
		active = false;
	}

}
