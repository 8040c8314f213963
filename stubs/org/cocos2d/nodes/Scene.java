// Stand-in for the cocos2d-android engine API: the root node of a screen. While it runs, the engine
// calls tick(dt) every frame through a scheduler timer that unschedulerAll(scene) stops and the
// next onEnter restarts.
package org.cocos2d.nodes;

import org.cocos2d.actions.Scheduler;

public class Scene extends CocosNode {
	public Scene() {
		setRelativeAnchorPoint(false);
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(Director.WIN_W, Director.WIN_H);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		Scheduler.sharedScheduler().schedule(new Scheduler.Timer(this, "tick", 0));
	}

	/** Called every frame while this is the running scene. */
	public void tick(float dt) {}
}
