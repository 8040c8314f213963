// Stand-in for the cocos2d-android engine API: a menu entry that calls a public no-arg method of
// its target by name.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;

public class MenuItem extends CocosNode {
	protected boolean isEnabled_ = true;
	/** The object whose method is called on activation (may be null: nothing is called). */
	protected CocosNode targetCallback;
	/** The name of that method. */
	protected String selector;
	private boolean isSelected_;

	protected MenuItem(CocosNode target, String selector) {
		this.targetCallback = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	/** Calls the selector on the target, unless disabled or without a target. */
	public void activate() {
		if (!isEnabled_ || targetCallback == null || selector == null || selector.length() == 0)
			return;
		Method m;
		Object[] args = {};
		try {
			m = targetCallback.getClass().getMethod(selector);
		} catch (NoSuchMethodException e) {
			try {
				m = targetCallback.getClass().getMethod(selector, Object.class);
				args = new Object[] { this };
			} catch (NoSuchMethodException e2) {
				throw new RuntimeException("MenuItem: no public method " + selector + "() on "
						+ targetCallback.getClass().getName());
			}
		}
		try {
			m.invoke(targetCallback, args);
		} catch (InvocationTargetException e) {
			throw Scheduler.rethrow(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(selector, e);
		}
	}

	public void selected() { isSelected_ = true; }
	public void unselected() { isSelected_ = false; }

	public void setIsEnabled(boolean enabled) { isEnabled_ = enabled; }

	/** The item's rect in its parent's space: position minus anchor x size, unscaled. */
	public CCRect rect() {
		CCPoint a = getAnchorPoint();
		return CCRect.make(position_.x - contentSize_.width * a.x, position_.y - contentSize_.height * a.y,
				contentSize_.width, contentSize_.height);
	}
}
