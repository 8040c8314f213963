/*
 * Configures a continuous downward stream of smoke sprites, 45 by default, moving at 2000 ± 200,
 * with a start size that depends on GetActivity.m_bNormal. The node methods create it with the
 * default count or a given one.
 */
package com.miromex.particles;

import com.miromex.GetActivity;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCPoint;

public class ParticleFireballSmoke extends ParticleSystem {
	public static CocosNode node() {
		return node_2();
	}

	public static ParticleFireballSmoke node_2() {
		return new ParticleFireballSmoke();
	}

	public static ParticleFireballSmoke node(int particleCount) {
		return new ParticleFireballSmoke(particleCount);
	}

	protected ParticleFireballSmoke() {
		this(45);
	}

	protected ParticleFireballSmoke(int particleCount) {
		super(particleCount);

		// A duration of -1 keeps it emitting until it is stopped.
		duration = -1.0f;
		posVar = CCPoint.ccp(16.0f, 16.0f);
		angle = -90.0f;
		speed = 2000.0f;
		speedVar = 200.00f;
		setLife(0.3f);
		lifeVar = 0.1f;
		// 1.5 when GetActivity.m_bNormal is set, otherwise 2.25.
		startSize = GetActivity.m_bNormal ? 1.5f : 2.25f;
		endSize = 0.5f;
		// For example, 45 particles / 0.3 s life gives 150 per second.
		emissionRate = totalParticles / life;
		texture = TextureManager.sharedTextureManager().addImage(
				"Effects/smoke_64.png");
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
