// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

/** A layer of menu items; touch-enabled from the start. */
public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		menu.isTouchEnabled = true;
		for (CCMenuItem item : items) menu.addChild(item, 0);
		return menu;
	}

	/** Activates the first visible item under (x, y) while this menu is visible and enabled. */
	@Override
	public boolean touch(float x, float y) {
		if (!getVisible() || !isTouchEnabled) return false;
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			CCMenuItem item = (CCMenuItem) getChildren().get(i);
			if (item.getVisible() && item.contains(x - getPosition().x, y - getPosition().y)) {
				item.activate();
				return true;
			}
		}
		return false;
	}
}
