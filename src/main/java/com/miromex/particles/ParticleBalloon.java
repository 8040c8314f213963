/*
 * Configures a short burst of 60 particles by default, drawn from the balloon texture and fired
 * downward at 500 ± 50 with additive blending. The static node methods build it with the default
 * count or a given one.
 */
package com.miromex.particles;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

public class ParticleBalloon extends ParticleSystem {
	public static CocosNode node() {
		return node_2();
	}

	public static ParticleBalloon node_2() {
		return new ParticleBalloon();
	}

	public static ParticleBalloon node(int particleCount) {
		return new ParticleBalloon(particleCount);
	}

	protected ParticleBalloon() {
		this(60);
	}

	protected ParticleBalloon(int particleCount) {
		super(particleCount);

		duration = 0.5f;
		posVar = CCPoint.ccp(12.0f, 12.0f);
		angle = -90.0f;
		angleVar = 15.0f;
		gravity.y = -25.0f;
		tangentialAccel = 0.0f;
		tangentialAccelVar = 1.0f;
		radialAccel = 0.0f;
		radialAccelVar = 1.0f;
		speed = 500.0f;
		speedVar = 50.0f;
		setLife(0.5f);
		lifeVar = 0.0f;
		startSize = 2.0f;
		endSize = 0.1f;
		// Spreads the pool over one life span: 60 particles / 0.5 s gives 120 per second.
		emissionRate = totalParticles / life;
		texture = TextureManager.sharedTextureManager().addImage(
				"Effects/balloon-particle.png");
		blendAdditive = true;
		// Start and end colors are the same opaque white with no variance, so the color does not
		// change over a particle's life.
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
		// Starts inactive, so it emits nothing until it is switched on.
		active = false;
	}

}
