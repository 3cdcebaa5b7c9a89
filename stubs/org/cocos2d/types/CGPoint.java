// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.types;

/** A point in the engine's coordinates: x to the right, y up from the bottom. */
public class CGPoint {
	public float x, y;

	public static CGPoint ccp(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}
}
