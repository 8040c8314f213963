/*
 * Configures a 0.3 s untextured burst of 50 particles by default, moving at 950 ± 50 in every
 * direction. The node methods create it with the default count or a given one.
 */
package com.miromex.particles;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.particlesystem.ParticleSystem;

public class ParticleJumpBootsExplode extends ParticleSystem {
	public static CocosNode node() {
		return node_2();
	}

	public static ParticleJumpBootsExplode node_2() {
		return new ParticleJumpBootsExplode();
	}

	public static ParticleJumpBootsExplode node(int particleCount) {
		return new ParticleJumpBootsExplode(particleCount);
	}

	protected ParticleJumpBootsExplode() {
		this(50);
	}

	protected ParticleJumpBootsExplode(int particleCount) {
		super(particleCount);

		duration = 0.3f;

		angle = 90.0f;
		// 90 ± 180 degrees covers the full circle, from -90 to 270.
		angleVar = 180.0f;

		speed = 950.0f;
		speedVar = 50.0f;

		setLife(0.3f);
		lifeVar = 0.0f;

		startSize = 2.0f;
		endSize = 0.0f;

		// Unlike the textured systems, this one sets no texture, and its rate is not derived from
		// totalParticles and life.
		emissionRate = -1.0f;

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
