// Stand-in for the cocos2d-android engine API: the base of all actions.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CocosNode;

public class Action {
	protected CocosNode target;
	private int tag = -1;
	protected boolean done;
	protected boolean paused;
	/** Changes on every start and stop, so a container can tell that a callback restarted or stopped it. */
	protected int epoch;

	protected Action() {}

	public void setTag(int tag) { this.tag = tag; }
	public int getTag() { return tag; }

	/** True once the action has finished; stays true until it is run again. */
	public boolean isDone() { return done; }

	public CocosNode getTarget() { return target; }

	/** Called when the action is (re)started on a node: resets it and captures start values. */
	public void startWithTarget(CocosNode node) {
		target = node;
		done = false;
		epoch++;
	}

	/** Advances the action by dt seconds. */
	public void step(float dt) {}

	/** Called when the action finishes or is removed from its node. */
	public void stop() { epoch++; }
}
