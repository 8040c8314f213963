// Stand-in for the cocos2d-android engine API: the base node (tree, transform state, actions and
// timers). It draws nothing; the public fields are the live state the game reads and writes.
package org.cocos2d.nodes;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.actions.base.Action;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;

public class CocosNode {
	/** Global draw switch of the game; nothing is drawn here, so it is only stored. */
	public static boolean bDrawThings = true;

	public CCPoint position_ = CCPoint.zero();
	public boolean visible_ = true;
	public CCSize contentSize_ = new CCSize(0, 0);
	/** Children in draw order (ascending z, then order of adding). */
	public ArrayList<CocosNode> children = new ArrayList<CocosNode>();

	private float scaleX_ = 1, scaleY_ = 1, rotation_;
	private final CCPoint anchorPoint_ = CCPoint.zero();
	private boolean relativeAnchorPoint_ = true;
	private int zOrder_;
	private CocosNode parent_;
	private boolean isRunning_;

	public CocosNode() {}

	/** Null-safe shutdown of a node held in a field. */
	public static void shutdownObject(CocosNode n) {
		if (n != null)
			n.shutdown();
	}

	// ---- tree ----

	public CocosNode addChild(CocosNode child) { return addChild(child, child.zOrder_); }

	public CocosNode addChild(CocosNode child, int z) {
		if (child == null)
			throw new IllegalArgumentException("addChild: child is null");
		if (child.parent_ == this) {
			if (child.zOrder_ != z)
				reorder(child, z);
			return this;
		}
		if (child.parent_ != null)
			child.parent_.removeChild(child, false);
		child.zOrder_ = z;
		insert(child);
		child.parent_ = this;
		if (isRunning_)
			child.onEnter();
		return this;
	}

	private void insert(CocosNode child) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder_ > child.zOrder_)
			i--;
		children.add(i, child);
	}

	private void reorder(CocosNode child, int z) {
		children.remove(child);
		child.zOrder_ = z;
		insert(child);
	}

	/** Tolerates null and nodes that are not children. cleanup stops the child's actions and timers. */
	public void removeChild(CocosNode child, boolean cleanup) {
		if (child == null || child.parent_ != this)
			return;
		if (isRunning_)
			child.onExit();
		if (cleanup)
			child.cleanupTree();
		children.remove(child);
		child.parent_ = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CocosNode c : new ArrayList<CocosNode>(children))
			removeChild(c, cleanup);
	}

	void cleanupTree() {
		stopAllActions();
		Scheduler.sharedScheduler().unschedulerAll(this);
		for (CocosNode c : new ArrayList<CocosNode>(children))
			c.cleanupTree();
	}

	public CocosNode getParent() { return parent_; }

	public int getZOrder() { return zOrder_; }

	public void setZOrder(int z) {
		if (parent_ != null)
			parent_.reorder(this, z);
		else
			zOrder_ = z;
	}

	// ---- geometry ----

	public void setPosition(float x, float y) {
		position_.x = x;
		position_.y = y;
	}

	/** Copies the values; the argument is not kept. */
	public void setPosition(CCPoint p) { setPosition(p.x, p.y); }

	/** A fresh copy of the position. */
	public CCPoint getPosition() { return CCPoint.ccp(position_.x, position_.y); }

	public float getPositionX() { return position_.x; }
	public float getPositionY() { return position_.y; }

	public void setScale(float s) { scaleX_ = s; scaleY_ = s; }
	public float scale() { return scaleX_; }
	public void setScaleX(float s) { scaleX_ = s; }
	public void setScaleY(float s) { scaleY_ = s; }
	public float getScaleX() { return scaleX_; }
	public float getScaleY() { return scaleY_; }

	/** Degrees, clockwise. */
	public void setRotation(float r) { rotation_ = r; }
	public float getRotation() { return rotation_; }

	public void setAnchorPoint(float x, float y) { anchorPoint_.set(x, y); }
	public CCPoint getAnchorPoint() { return CCPoint.ccp(anchorPoint_.x, anchorPoint_.y); }
	public void setRelativeAnchorPoint(boolean b) { relativeAnchorPoint_ = b; }

	public void setContentSize(float w, float h) {
		contentSize_.width = w;
		contentSize_.height = h;
	}

	public void setVisible(boolean v) { visible_ = v; }
	public boolean isVisible() { return visible_; }

	/** Maps a point of the parent's space into this node's space (position, rotation, scale, anchor). */
	private void fromParent(CCPoint p) {
		float ax = anchorPoint_.x * contentSize_.width, ay = anchorPoint_.y * contentSize_.height;
		float x = p.x - position_.x, y = p.y - position_.y;
		if (!relativeAnchorPoint_) {
			x -= ax;
			y -= ay;
		}
		double r = Math.toRadians(rotation_);
		float c = (float) Math.cos(r), s = (float) Math.sin(r);
		p.x = (x * c - y * s) / scaleX_ + ax;
		p.y = (x * s + y * c) / scaleY_ + ay;
	}

	/** A world (GL) point in this node's space, through every ancestor. */
	public CCPoint convertToNodeSpace(float x, float y) {
		CCPoint p = parent_ == null ? CCPoint.ccp(x, y) : parent_.convertToNodeSpace(x, y);
		fromParent(p);
		return p;
	}

	// ---- actions and timers ----

	/** (Re)starts the action on this node; it advances while the node is running. */
	public Action runAction(Action action) {
		Scheduler.sharedScheduler().addAction(action, this);
		return action;
	}

	public void stopAllActions() { Scheduler.sharedScheduler().removeAllActions(this); }

	public void stopAction(Action action) { Scheduler.sharedScheduler().removeAction(action); }

	public void stopAction(int tag) { Scheduler.sharedScheduler().removeActionsByTag(this, tag); }

	/** Calls public m(float dt) every frame. */
	public void schedule(String selector) { schedule(selector, 0); }

	/** Calls public m(float dt) every interval seconds (0: every frame). */
	public void schedule(String selector, float interval) {
		Scheduler.sharedScheduler().schedule(new Scheduler.Timer(this, selector, interval));
	}

	public void unschedule(String selector) {
		Scheduler.sharedScheduler().unschedule(new Scheduler.Timer(this, selector, 0));
	}

	// ---- life cycle ----

	/** True between onEnter and onExit; actions, timers and touches work only then. */
	public boolean isRunning() { return isRunning_; }

	public void onEnter() {
		for (CocosNode c : new ArrayList<CocosNode>(children))
			c.onEnter();
		isRunning_ = true;
	}

	public void onExit() {
		isRunning_ = false;
		for (CocosNode c : new ArrayList<CocosNode>(children))
			c.onExit();
	}

	public void draw(GL10 gl) {}

	/** Stops this node's actions and timers. */
	public void shutdown() {
		stopAllActions();
		Scheduler.sharedScheduler().unschedulerAll(this);
	}
}
