/*
 * Configures a continuous, non-additive smoke stream of 64 particles by default, fired straight
 * down at 2000 and shrinking from size 2.5 to 0. The node methods create it with the default count
 * or a given one.
 */
package com.miromex.particles;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

public class ParticleJumpBootsMegaSmoke extends ParticleSystem {
	public static CocosNode node() {
		return node_2();
	}

	public static ParticleJumpBootsMegaSmoke node_2() {
		return new ParticleJumpBootsMegaSmoke();
	}

	public static ParticleJumpBootsMegaSmoke node(int particleCount) {
		return new ParticleJumpBootsMegaSmoke(particleCount);
	}

	protected ParticleJumpBootsMegaSmoke() {
		this(64);
	}

	protected ParticleJumpBootsMegaSmoke(int particleCount) {
		super(particleCount);

		// A duration of -1 keeps it emitting until it is stopped.
		duration = -1.0f;
		posVar = CCPoint.ccp(16.0f, 16.0f);
		angle = -90.0f;
		speed = 2000.0f;
		speedVar = 0.0f;
		setLife(0.25f);
		lifeVar = 0.1f;
		startSize = 2.5f;
		endSize = 0.0f;
		// For example, 64 particles / 0.25 s life gives 256 per second. The 0.1 lifeVar does not
		// enter this rate.
		emissionRate = totalParticles / life;
		texture = TextureManager
				.sharedTextureManager()
				.addImage("Effects/powerup-jump-smoke-mega.png");
		blendAdditive = false;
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
