// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
// With a blank renderer there is nothing to fade: the director runs the inner scene at once.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
	public final CCScene inScene;

	/**
	 * Duration is ignored; cocos2d fades over it.
	 */
	public CCFadeTransition(float duration, CCScene scene) {
		inScene = scene;
	}
}
