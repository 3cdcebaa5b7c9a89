// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	protected boolean isTouchEnabled;

	public static CCLayer node() {
		return new CCLayer();
	}

	/**
	 * This is only a flag here, read by CCMenu, unlike cocos2d, which registers the layer for
	 * touches.
	 */
	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled = enabled;
	}
}
