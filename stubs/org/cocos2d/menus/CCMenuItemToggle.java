// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSpriteFrame;

/** Shows one of its items, the next one each time it is activated. */
public class CCMenuItemToggle extends CCMenuItem {
	private CCMenuItem[] items;
	private int index;

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		CCMenuItemToggle toggle = new CCMenuItemToggle();
		toggle.target = target;
		toggle.selector = selector;
		toggle.items = items;
		return toggle;
	}

	@Override
	public void activate() {
		index = (index + 1) % items.length;
		super.activate();
	}

	@Override
	public CCSpriteFrame getImage() {
		return items[index].getImage();
	}
}
