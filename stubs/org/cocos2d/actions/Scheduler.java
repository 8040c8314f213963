// Stand-in for the cocos2d-android engine API: the scheduler. It calls scheduled methods by name
// and, as the engine's internal action manager, steps the running actions; the Director calls
// tick(dt) once per frame on the main thread.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class Scheduler {
	private static Scheduler shared;

	/** Calls target.selector(float dt) every interval seconds (0: every frame). */
	public static class Timer {
		final Object target;
		final String selector;
		float interval;
		float elapsed;
		boolean active;
		private Method method;

		public Timer(Object target, String selector, float intervalSeconds) {
			this.target = target;
			this.selector = selector;
			this.interval = intervalSeconds;
		}

		void resolve() {
			if (method != null)
				return;
			try {
				method = target.getClass().getMethod(selector, float.class);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException("Scheduler: no public method " + selector + "(float) on "
						+ target.getClass().getName());
			}
		}

		void fire(float dt) {
			try {
				method.invoke(target, dt);
			} catch (InvocationTargetException e) {
				throw rethrow(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}

		boolean matches(Timer t) { return t.target == target && t.selector.equals(selector); }
	}

	/** Throws the cause of a failed reflective call (selectors, CallFunc, menu items) unwrapped. */
	public static RuntimeException rethrow(Throwable t) {
		if (t instanceof RuntimeException)
			throw (RuntimeException) t;
		if (t instanceof Error)
			throw (Error) t;
		throw new RuntimeException(t);
	}

	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private final ArrayList<Action> actions = new ArrayList<Action>();
	private final Set<Action> attached = Collections.newSetFromMap(new IdentityHashMap<Action, Boolean>());
	private float timeScale = 1;

	public static Scheduler sharedScheduler() {
		if (shared == null)
			shared = new Scheduler();
		return shared;
	}

	/** Adds the timer; a timer with the same target and selector is not added twice. */
	public void schedule(Timer t) {
		t.resolve();
		for (Timer o : timers) {
			if (o.matches(t)) {
				o.interval = t.interval;
				return;
			}
		}
		t.elapsed = 0;
		t.active = true;
		timers.add(t);
	}

	/** Removes the timer with the same target and selector. */
	public void unschedule(Timer t) {
		for (int i = 0; i < timers.size(); i++) {
			if (timers.get(i).matches(t)) {
				timers.remove(i).active = false;
				return;
			}
		}
	}

	/** Removes every timer of the target (its scheduled methods and, for a scene, its tick). */
	public void unschedulerAll(Object target) {
		for (int i = timers.size() - 1; i >= 0; i--) {
			if (timers.get(i).target == target)
				timers.remove(i).active = false;
		}
	}

	public void setTimeScale(float scale) { timeScale = scale; }

	// ---- actions (the engine's action manager) ----

	/** Starts the action on the node; an action already running is restarted, not duplicated. */
	public void addAction(Action a, CocosNode node) {
		if (attached.contains(a))
			actions.remove(a);
		a.startWithTarget(node);
		actions.add(a);
		attached.add(a);
	}

	public void removeAction(Action a) {
		if (a != null && attached.remove(a)) {
			actions.remove(a);
			a.stop();
		}
	}

	public void removeAllActions(CocosNode node) {
		for (Action a : new ArrayList<Action>(actions))
			if (a.getTarget() == node)
				removeAction(a);
	}

	public void removeActionsByTag(CocosNode node, int tag) {
		for (Action a : new ArrayList<Action>(actions))
			if (a.getTarget() == node && a.getTag() == tag)
				removeAction(a);
	}

	/**
	 * One frame: timers first, then actions, each over a snapshot. Timers and actions of nodes that
	 * are not running wait; entries removed during the pass are skipped.
	 */
	public void tick(float dt) {
		dt *= timeScale;
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!t.active || (t.target instanceof CocosNode && !((CocosNode) t.target).isRunning()))
				continue;
			t.elapsed += dt;
			if (t.interval <= 0 || t.elapsed >= t.interval) {
				float e = t.elapsed;
				t.elapsed = 0;
				t.fire(e);
			}
		}
		for (Action a : new ArrayList<Action>(actions)) {
			CocosNode node = a.getTarget();
			if (!attached.contains(a) || node == null || !node.isRunning())
				continue;
			a.step(dt);
			if (a.isDone() && attached.contains(a) && a.getTarget() == node)
				removeAction(a);
		}
	}
}
