// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;

/** A node of the scene graph: children in z order, a position relative to its parent. */
public class CCNode {
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<Integer> zOrders = new ArrayList<Integer>();
	private CCNode parent;
	private float x, y, scaleX = 1, scaleY = 1;
	private boolean visible = true;
	boolean paused;

	/** Adds the child after every child whose z is not higher, so later siblings draw on top. */
	public void addChild(CCNode child, int z) {
		int i = 0;
		while (i < zOrders.size() && zOrders.get(i) <= z) i++;
		children.add(i, child);
		zOrders.add(i, z);
		child.parent = this;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : children) {
			if (cleanup) child.cleanup();
			child.parent = null;
		}
		children.clear();
		zOrders.clear();
	}

	private void cleanup() {
		stopAllActions();
		for (CCNode child : children) child.cleanup();
	}

	public void onExit() {
		// This only passes onExit down, while cocos2d's onExit also pauses the node's actions.
		for (CCNode child : new ArrayList<CCNode>(children)) child.onExit();
	}

	/** Children from the lowest z to the highest. */
	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(x, y);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** The image this node shows, or null. */
	public CCSpriteFrame getImage() {
		return null;
	}

	public void runAction(CCAction action) {
		action.start(this);
		CCDirector.sharedDirector().addAction(action);
	}

	public void stopAllActions() {
		CCDirector.sharedDirector().removeActions(this);
	}

	/** Nothing is scheduled on nodes here, so there is nothing to unschedule. */
	public void unscheduleAllSelectors() {
	}

	public void pauseSchedulerAndActions() {
		paused = true;
	}

	public void resumeSchedulerAndActions() {
		paused = false;
	}

	/**
	 * Offers a touch at (x, y) in the parent's coordinates to this visible node's children, the
	 * highest z first; true once a menu item has taken it.
	 */
	public boolean touch(float x, float y) {
		if (!visible) return false;
		for (int i = children.size() - 1; i >= 0; i--)
			if (children.get(i).touch(x - this.x, y - this.y)) return true;
		return false;
	}
}
