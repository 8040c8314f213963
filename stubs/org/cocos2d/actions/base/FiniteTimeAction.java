// Stand-in for the cocos2d-android engine API: an action with a known duration.
package org.cocos2d.actions.base;

public class FiniteTimeAction extends Action {
	protected float duration;
	protected float elapsed;

	protected FiniteTimeAction(float duration) { this.duration = duration; }

	/** A setter despite its name: a paused action stays attached but does not advance. */
	public void isPaused(boolean paused) { this.paused = paused; }

	public float getDuration() { return duration; }

	public float getElapsed() { return elapsed; }

	@Override
	public void startWithTarget(org.cocos2d.nodes.CocosNode node) {
		super.startWithTarget(node);
		elapsed = 0;
	}
}
