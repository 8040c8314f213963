package com.miromex;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.types.CCPoint;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.miromex.gameplay.Game;
import com.miromex.screens.MainMenuScreen;

/**
 * Drives the game as a player would: launches the launcher activity, lets frames pass on the main
 * looper's clock, and touches the engine's view at the place a menu item is shown.
 */
public final class GameDriver {
	public final ActivityController<MainMenuScreen> controller;
	public final MainMenuScreen activity;

	private GameDriver(ActivityController<MainMenuScreen> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts the launcher activity and waits until the main menu is shown. */
	public static GameDriver launch() {
		// Stages are laid out from Game.rand: a fixed seed gives each run the same stage, hazards included.
		Game.rand.setSeed(1);
		GameDriver d = new GameDriver(Robolectric.buildActivity(MainMenuScreen.class).setup());
		d.frames(1);
		// Online, the menu comes back when the featured-app request has answered on its own thread.
		d.waitFor(() -> !d.items("menuPlay").isEmpty());
		return d;
	}

	/** Lets frames and real time pass until the condition holds (at most 10 s of real time). */
	public void waitFor(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; the scene holds:\n" + dump());
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			frames(0.05);
		}
	}

	/** Lets the given number of seconds pass: the engine's frames run on the main looper. */
	public void frames(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public Scene scene() {
		return Director.sharedDirector().runningScene();
	}

	/** The first node of that class in the running scene (depth first), or null. */
	public <T> T find(Class<T> type) {
		return find(scene(), type);
	}

	public static <T> T find(CocosNode root, Class<T> type) {
		if (root == null)
			return null;
		if (type.isInstance(root))
			return type.cast(root);
		for (CocosNode c : new ArrayList<CocosNode>(root.children)) {
			T t = find(c, type);
			if (t != null)
				return t;
		}
		return null;
	}

	/** The shown menu items of the running scene whose selector has that name. */
	public List<MenuItem> items(String selector) {
		List<MenuItem> out = new ArrayList<MenuItem>();
		collect(scene(), selector, out);
		return out;
	}

	private static void collect(CocosNode n, String selector, List<MenuItem> out) {
		if (n == null || !n.visible_)
			return;
		if (n instanceof MenuItem && selector.equals(field(n, MenuItem.class, "selector")))
			out.add((MenuItem) n);
		for (CocosNode c : new ArrayList<CocosNode>(n.children))
			collect(c, selector, out);
	}

	/** The one shown menu item with that selector. */
	public MenuItem item(String selector) {
		List<MenuItem> found = items(selector);
		if (found.size() != 1)
			throw new AssertionError(found.size() + " shown menu items call " + selector);
		return found.get(0);
	}

	/** Taps the middle of the shown menu item with that selector and lets its bounce finish. */
	public void tap(String selector) {
		tap(item(selector));
	}

	public void tap(MenuItem item) {
		CCPoint p = worldPoint(item, item.contentSize_.width / 2, item.contentSize_.height / 2);
		touch(p.x, p.y);
		frames(1);
	}

	/**
	 * Where a point of the node's own space is shown (GL), from the position, anchor and scale of
	 * the node and its parents; layers and scenes are placed by their corner, other nodes by their
	 * anchor. No menu is rotated.
	 */
	public static CCPoint worldPoint(CocosNode n, float x, float y) {
		for (; n != null; n = n.getParent()) {
			CCPoint a = n.getAnchorPoint();
			float ax = a.x * n.contentSize_.width, ay = a.y * n.contentSize_.height;
			boolean byCorner = n instanceof Layer || n instanceof Scene;
			x = n.position_.x + (x - ax) * n.getScaleX() + (byCorner ? ax : 0);
			y = n.position_.y + (y - ay) * n.getScaleY() + (byCorner ? ay : 0);
		}
		return CCPoint.ccp(x, y);
	}

	/** A touch down and up at a GL point (y up, 480x800), through the engine's view. */
	public void touch(float glX, float glY) {
		View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		view = ((android.view.ViewGroup) view).getChildAt(0);
		float x = glX * view.getWidth() / 480f, y = (800 - glY) * view.getHeight() / 800f;
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	/** The back key, as the device sends it. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(0.5);
	}

	/** Reads a field of an object, also a private or inherited one. */
	public static Object field(Object o, Class<?> owner, String name) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The running scene's visible layers and shown menu items, one per line, indented by depth. */
	public String dump() {
		StringBuilder sb = new StringBuilder();
		dump(scene(), 0, sb);
		return sb.toString();
	}

	private static void dump(CocosNode n, int depth, StringBuilder sb) {
		if (n == null || !n.visible_)
			return;
		boolean item = n instanceof MenuItem;
		if (item || n instanceof Layer || n instanceof Scene) {
			for (int i = 0; i < depth; i++)
				sb.append("  ");
			sb.append(n.getClass().getSimpleName());
			if (item)
				sb.append(" -> ").append(field(n, MenuItem.class, "selector"));
			sb.append('\n');
		}
		if (!item)
			for (CocosNode c : new ArrayList<CocosNode>(n.children))
				dump(c, depth + 1, sb);
	}
}
