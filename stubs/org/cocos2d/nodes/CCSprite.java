// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.nodes;

/** A node that shows one image at a time. */
public class CCSprite extends CCNode {
	private CCSpriteFrame frame;

	public static CCSprite sprite(String file) {
		CCSprite sprite = new CCSprite();
		sprite.frame = new CCSpriteFrame(file);
		return sprite;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		this.frame = frame;
	}

	@Override
	public CCSpriteFrame getImage() {
		return frame;
	}
}
