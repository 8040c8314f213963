/*
 * Configures a continuous additive stream of 75 particles by default, fired straight down at
 * exactly 2000 with no angle or speed variance and shrinking from size 2 to 0. The node methods
 * create it with the default count or a given one.
 */
package com.miromex.particles;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

public class ParticleJumpBootsMega extends ParticleSystem {
	public static CocosNode node() {
		return node_2();
	}

	public static ParticleJumpBootsMega node_2() {
		return new ParticleJumpBootsMega();
	}

	public static ParticleJumpBootsMega node(int particleCount) {
		return new ParticleJumpBootsMega(particleCount);
	}

	protected ParticleJumpBootsMega() {
		this(75);
	}

	protected ParticleJumpBootsMega(int particleCount) {
		super(particleCount);

		// A duration of -1 keeps it emitting until it is stopped.
		duration = -1.0f;
		posVar = CCPoint.ccp(12.0f, 12.0f);
		angle = -90.0f;
		angleVar = 0.0f;
		speed = 2000.0f;
		speedVar = 0.0f;
		setLife(0.5f);
		lifeVar = 0.0f;
		startSize = 2.0f;
		endSize = 0.0f;
		// For example, 75 particles / 0.5 s life gives 150 per second.
		emissionRate = totalParticles / life;
		texture = TextureManager
				.sharedTextureManager()
				.addImage("Effects/powerup-jump-part-mega.png");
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
