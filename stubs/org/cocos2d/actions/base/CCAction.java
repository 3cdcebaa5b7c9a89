// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** An action that changes its node over a duration in seconds. */
public abstract class CCAction {
	protected final float duration;
	protected CCNode target;
	private float elapsed;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public CCNode getTarget() {
		return target;
	}

	public void start(CCNode node) {
		target = node;
		elapsed = 0;
	}

	/** Advances by dt seconds; true once the action has reached its end. */
	public boolean step(float dt) {
		elapsed += dt;
		update(Math.min(1, elapsed / duration));
		return elapsed >= duration;
	}

	/** Sets the node to the state at t, from 0 (start) to 1 (end). */
	protected abstract void update(float t);
}
