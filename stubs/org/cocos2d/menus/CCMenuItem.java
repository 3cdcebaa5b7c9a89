// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;

/** A menu entry that calls its target's public method named by the selector, with itself. */
public abstract class CCMenuItem extends CCNode {
	protected Object target;
	protected String selector;

	public void activate() {
		try {
			target.getClass().getMethod(selector, Object.class).invoke(target, this);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Whether (x, y), in the menu's coordinates, lies on the image, centred and scaled. */
	boolean contains(float x, float y) {
		return Math.abs(x - getPosition().x) * 2 <= getImage().width * getScaleX()
				&& Math.abs(y - getPosition().y) * 2 <= getImage().height * getScaleY();
	}
}
