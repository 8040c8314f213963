// Stand-in for the cocos2d-android engine API: calls a public no-arg method of its target by name.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.actions.base.FiniteTimeAction;

public class CallFunc extends FiniteTimeAction {
	private final Object callTarget;
	private final String selector;
	private final Method method;

	private CallFunc(Object target, String selector) {
		super(0);
		this.callTarget = target;
		this.selector = selector;
		try {
			method = target.getClass().getMethod(selector);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("CallFunc: no public method " + selector + "() on " + target.getClass().getName());
		}
	}

	public static CallFunc action(Object target, String selector) { return new CallFunc(target, selector); }

	@Override
	public void step(float dt) {
		if (paused || done)
			return;
		done = true;
		try {
			method.invoke(callTarget);
		} catch (InvocationTargetException e) {
			throw Scheduler.rethrow(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(selector, e);
		}
	}
}
