// Stand-in for the cocos2d-android engine API: the director. It runs the frame loop on the Android
// main looper (a Handler re-posting itself every animation interval), switches scenes, dispatches
// touches and accelerometer readings, and converts view coordinates. Nothing is rendered.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.layers.Layer;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class Director {
	static final int WIN_W = 480, WIN_H = 800;
	private static Director shared;

	public boolean isLowMemoryDevice;

	private View view_;
	private Context context_;
	private Scene running_, next_;
	private boolean paused_;
	private double interval_ = 1.0 / 60;
	private long lastTime_ = -1;
	private final ArrayList<Runnable> queue_ = new ArrayList<Runnable>();
	private Handler handler_;
	private final Runnable frame_ = new Runnable() { public void run() { frame(); } };
	private final Runnable drain_ = new Runnable() { public void run() { drainQueue(); } };
	private SensorManager sensors_;
	private final SensorEventListener accelerometer_ = new SensorEventListener() {
		public void onSensorChanged(SensorEvent e) { accelerate(e.values[0], e.values[1], e.values[2]); }
		public void onAccuracyChanged(Sensor s, int accuracy) {}
	};

	public static Director sharedDirector() {
		if (shared == null)
			shared = new Director();
		return shared;
	}

	// ---- set-up ----

	public void attachInView(View view) {
		view_ = view;
		context_ = view.getContext();
		startLoop();
	}

	public void setLandscape(boolean landscape) {}
	public void setDisplayFPS(boolean display) {}
	public void turnOffGLViewBackground() {}
	public void setAnimationInterval(double seconds) { interval_ = seconds; }
	public void changeInputLag(long millis) {}

	// ---- scenes ----

	/** The first scene; like replaceScene, it switches at the next frame. */
	public void runWithScene(Scene scene) { replaceScene(scene); }

	/** Switches at the next frame: onExit on the old scene (which is kept), onEnter on the new. */
	public void replaceScene(Scene scene) {
		if (scene == null)
			return;
		next_ = scene;
		startLoop();
	}

	/** The current scene, until a pending switch happens; may be null. */
	public Scene runningScene() { return running_; }

	public void pause() {
		paused_ = true;
		handler().removeCallbacks(frame_);
		lastTime_ = -1;
	}

	public void resume() {
		paused_ = false;
		lastTime_ = -1;
		startLoop();
	}

	/** Exits and cleans up the running scene, drops pending work and stops the loop. */
	public void end() {
		Scene s = running_;
		running_ = null;
		next_ = null;
		if (s != null) {
			s.onExit();
			s.cleanupTree();
		}
		synchronized (queue_) {
			queue_.clear();
		}
		handler().removeCallbacks(frame_);
		if (sensors_ != null)
			sensors_.unregisterListener(accelerometer_);
		sensors_ = null;
		view_ = null;
		paused_ = false;
		lastTime_ = -1;
	}

	// ---- coordinates ----

	public CCSize winSize() { return new CCSize(WIN_W, WIN_H); }

	/** View pixels (y down) to GL coordinates (y up, 480x800). */
	public CCPoint convertToGL(float x, float y) {
		if (view_ != null && view_.getWidth() > 0 && view_.getHeight() > 0)
			return CCPoint.ccp(x * WIN_W / view_.getWidth(), WIN_H - y * WIN_H / view_.getHeight());
		return CCPoint.ccp(x, WIN_H - y);
	}

	public CCPoint convertCoordinate(float x, float y) { return convertToGL(x, y); }

	// ---- the frame loop ----

	/** Runs r on the main thread at the next frame (or soon, when no frame loop runs). */
	public void RunOnGLThread(Runnable r) {
		synchronized (queue_) {
			queue_.add(r);
		}
		if (!handler().hasCallbacks(frame_))
			handler().post(drain_);
	}

	private Handler handler() {
		if (handler_ == null || handler_.getLooper() != Looper.getMainLooper())
			handler_ = new Handler(Looper.getMainLooper());
		return handler_;
	}

	private boolean loopWanted() { return !paused_ && (view_ != null || running_ != null || next_ != null); }

	private void startLoop() {
		if (loopWanted() && !handler().hasCallbacks(frame_))
			handler().postDelayed(frame_, Math.max(1, Math.round(interval_ * 1000)));
	}

	/** One frame: queued runnables, the pending scene switch, then timers (with the scene's tick) and actions. */
	private void frame() {
		handler().removeCallbacks(frame_);
		if (!loopWanted())
			return;
		startLoop();
		long now = SystemClock.uptimeMillis();
		float dt = lastTime_ < 0 ? (float) interval_ : (now - lastTime_) / 1000f;
		lastTime_ = now;
		dt = Math.max(0, Math.min(dt, 0.25f));
		drainQueue();
		if (next_ != null) {
			Scene old = running_, s = next_;
			next_ = null;
			if (s != old) {
				if (old != null)
					old.onExit();
				running_ = s;
				s.onEnter();
				// The new scene's layers may want the accelerometer.
				checkAccelerometer();
			}
		}
		Scheduler.sharedScheduler().tick(dt);
	}

	private void drainQueue() {
		ArrayList<Runnable> batch;
		synchronized (queue_) {
			if (queue_.isEmpty())
				return;
			batch = new ArrayList<Runnable>(queue_);
			queue_.clear();
		}
		for (Runnable r : batch)
			r.run();
	}

	Context context() {
		if (context_ == null) {
			try {
				context_ = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			} catch (Exception e) {
				return null;
			}
		}
		return context_;
	}

	// ---- input ----

	/**
	 * Hands a touch to the touch-enabled running layers (menus included), top-most first: higher z
	 * and later siblings first, children before their parent. The first true return ends the pass.
	 */
	public boolean touchEvent(MotionEvent e) {
		Scene s = running_;
		if (s == null || !s.isRunning())
			return false;
		ArrayList<Layer> layers = new ArrayList<Layer>();
		collect(s, layers, true);
		for (Layer l : layers) {
			if (!l.isRunning() || !l.isTouchEnabled_)
				continue;
			boolean handled;
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				handled = l.ccTouchesBegan(e);
				break;
			case MotionEvent.ACTION_MOVE:
				handled = l.ccTouchesMoved(e);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				handled = l.ccTouchesEnded(e);
				break;
			case MotionEvent.ACTION_CANCEL:
				handled = l.ccTouchesCancelled(e);
				break;
			default:
				return false;
			}
			if (handled)
				return true;
		}
		return false;
	}

	/** Running layers with the touch (or accelerometer) flag, top-most first. */
	private static void collect(CocosNode n, ArrayList<Layer> out, boolean touch) {
		for (int i = n.children.size() - 1; i >= 0; i--) {
			CocosNode c = n.children.get(i);
			if (c.isRunning())
				collect(c, out, touch);
		}
		if (n instanceof Layer && (touch ? ((Layer) n).isTouchEnabled_ : ((Layer) n).isAccelerometerEnabled_))
			out.add((Layer) n);
	}

	/** Registers for the accelerometer once a running layer wants it and the device has one. */
	private void checkAccelerometer() {
		if (sensors_ != null || running_ == null)
			return;
		ArrayList<Layer> layers = new ArrayList<Layer>();
		collect(running_, layers, false);
		Context c = layers.isEmpty() ? null : context();
		SensorManager sm = c == null ? null : (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (acc != null && sm.registerListener(accelerometer_, acc, SensorManager.SENSOR_DELAY_GAME))
			sensors_ = sm;
	}

	private void accelerate(float x, float y, float z) {
		Scene s = running_;
		if (s == null || !s.isRunning())
			return;
		ArrayList<Layer> layers = new ArrayList<Layer>();
		collect(s, layers, false);
		for (Layer l : layers)
			if (l.isRunning() && l.isAccelerometerEnabled_)
				l.ccAccelerometerChanged(x, y, z);
	}
}
