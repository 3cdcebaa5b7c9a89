// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.nodes;

import java.util.ArrayList;

/** A named list of frames, each shown for the same delay. */
public class CCAnimation {
	private final ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

	/**
	 * Name and delay are dropped here; cocos2d keeps both.
	 */
	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation();
	}

	public void addFrame(String file) {
		frames.add(new CCSpriteFrame(file));
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames;
	}
}
