// Stand-in for the cocos2d-android engine API: runs its actions one after another, carrying
// leftover time.
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.actions.base.FiniteTimeAction;
import org.cocos2d.nodes.CocosNode;

public class Sequence extends IntervalAction {
	/** The actions as given, flat and in order. */
	public ArrayList<FiniteTimeAction> actions;
	private int index;
	private boolean childStarted;

	private Sequence(FiniteTimeAction... a) {
		super(0);
		actions = new ArrayList<FiniteTimeAction>(Arrays.asList(a));
		for (FiniteTimeAction f : actions)
			duration += f.getDuration();
	}

	public static Sequence actions(FiniteTimeAction... a) { return new Sequence(a); }

	@Override
	public void startWithTarget(CocosNode node) {
		super.startWithTarget(node);
		index = 0;
		childStarted = false;
	}

	@Override
	public void step(float dt) {
		if (paused || done)
			return;
		int e = epoch;
		elapsed += dt;
		while (index < actions.size()) {
			FiniteTimeAction a = actions.get(index);
			if (!childStarted) {
				a.startWithTarget(target);
				childStarted = true;
			}
			float rest = a.getDuration() - a.getElapsed();
			a.step(dt);
			if (epoch != e || !a.isDone())
				return; // stopped or restarted by a callback, or the child is still running
			a.stop();
			index++;
			childStarted = false;
			dt = Math.max(0, dt - rest);
		}
		done = true;
	}

	@Override
	public void update(float t) {
		step(Math.max(0, t * duration - elapsed));
	}

	@Override
	public void stop() {
		super.stop();
		if (childStarted && index < actions.size())
			actions.get(index).stop();
		childStarted = false;
	}
}
