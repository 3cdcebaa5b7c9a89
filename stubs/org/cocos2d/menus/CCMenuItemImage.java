// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSpriteFrame;

/** A button with an up image and a down image. */
public class CCMenuItemImage extends CCMenuItem {
	private CCSpriteFrame normal, selected;

	public static CCMenuItemImage item(String normal, String selected) {
		return item(normal, selected, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		CCMenuItemImage item = new CCMenuItemImage();
		item.normal = new CCSpriteFrame(normal);
		item.selected = new CCSpriteFrame(selected);
		item.target = target;
		item.selector = selector;
		return item;
	}

	@Override
	public CCSpriteFrame getImage() {
		// This is never the down image, which cocos2d shows while pressed.
		return normal;
	}
}
