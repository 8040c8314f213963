// Stand-in for the cocos2d-android engine API: a particle emitter. No particles are simulated: it
// keeps its settings and its active/elapsed state. The game steps it itself with update(dt).
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.opengl.Texture2D;
import org.cocos2d.types.CCColorF;
import org.cocos2d.types.CCPoint;

public class ParticleSystem extends CocosNode {
	/** Seconds of emission; -1 is endless. */
	public float duration = -1;
	public float angle, angleVar, tangentialAccel, tangentialAccelVar, radialAccel, radialAccelVar;
	public float speed, speedVar, life, lifeVar, startSize, endSize, emissionRate;
	public int totalParticles;
	public CCPoint posVar = CCPoint.zero();
	public CCPoint gravity = CCPoint.zero();
	public CCColorF startColor = new CCColorF(), startColorVar = new CCColorF();
	public CCColorF endColor = new CCColorF(), endColorVar = new CCColorF();
	public Texture2D texture;
	public boolean blendAdditive;
	public boolean active = true;
	public int positionType_;
	/** Seconds since the last resetSystem. */
	protected float elapsed;

	protected ParticleSystem(int totalParticles) { this.totalParticles = totalParticles; }

	public void setLife(float life) { this.life = life; }
	public void setDuration(float duration) { this.duration = duration; }
	public void setGravity(CCPoint g) { gravity = CCPoint.ccp(g.x, g.y); }

	public void resetSystem() {
		active = true;
		elapsed = 0;
	}

	public void stopSystem() { active = false; }

	public boolean getActive() { return active; }

	/** Counts emission time; past a finite duration the system stops. */
	public void update(float dt) {
		if (!active || duration < 0)
			return;
		elapsed += dt;
		if (elapsed > duration)
			stopSystem();
	}
}
