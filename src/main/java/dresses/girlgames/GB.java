/*
 * Static helpers that map positions from an 800x600 design layout onto the real screen and build
 * scaled cocos2d sprites, menu buttons, toggles and frame animations. Every method reads the
 * static screen size and scale fields, so MainActivity must fill them in before any scene uses
 * these helpers. getY flips the vertical axis, because design y grows downward while cocos2d y
 * grows upward.
 */
package dresses.girlgames;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class GB {
	public final static String PREFS = "Game_info";
	public static float g_fSW, g_fSH;
	public static float g_fScaleX = 1.0f, g_fScaleY = 1.0f;
	public static boolean g_bMusicMute = false;

	/**
	 * Scales a design x to pixels; on a 1600-pixel-wide screen getX(400) = 1600 * 400 / 800 = 800.
	 */
	public static float getX(float fX) {
		return (g_fSW * fX / 800);
	}

	/**
	 * Design y is measured from the top; with g_fSH = 1200, getY(500) = 1200 - 1200 * 500 / 600 =
	 * 200 pixels up from the bottom.
	 */
	public static float getY(float fY) {
		return (g_fSH - g_fSH * fY / 600);
	}

	public static void loadGameInfo() {
		SharedPreferences _sharedPref = CCDirector.sharedDirector()
				.getActivity()
				.getSharedPreferences(GB.PREFS, Context.MODE_PRIVATE);
		boolean bFirst = _sharedPref.getBoolean("confirm", true);
		if (!bFirst) {
		}
	}

	public static void saveGameInfo() {
		SharedPreferences _sharedPref = CCDirector.sharedDirector()
				.getActivity()
				.getSharedPreferences(GB.PREFS, Context.MODE_PRIVATE);
		_sharedPref.edit();

	}

	/**
	 * Chooses how newSprite scales: XY stretches each axis by its own factor, while X or Y applies
	 * one factor to both axes and keeps the image's aspect ratio.
	 */
	public static final int PROPOTION_XY = 0;
	public static final int PROPOTION_Y = 1;
	public static final int PROPOTION_X = 2;

	/**
	 * The position is in screen pixels and is not passed through getX or getY; nDepth is the
	 * z-order within the target.
	 */
	public static CCSprite newSprite(String sName, float fX, float fY,
			CCNode _target, int nDepth) {
		CCSprite sprite = CCSprite.sprite(sName + ".png");
		sprite.setScaleX(g_fScaleX);
		sprite.setScaleY(g_fScaleY);
		sprite.setPosition(fX, fY);
		_target.addChild(sprite, nDepth);
		return sprite;
	}

	public static CCSprite newSprite(String sName, float fX, float fY,
			CCNode _target, int nDepth, int nPropotion) {
		CCSprite sprite = CCSprite.sprite(sName + ".png");
		switch (nPropotion) {
		case PROPOTION_XY:
			sprite.setScaleX(g_fScaleX);
			sprite.setScaleY(g_fScaleY);
			break;
		case PROPOTION_X:
			sprite.setScale(g_fScaleX);
			break;
		case PROPOTION_Y:
			sprite.setScale(g_fScaleY);
			break;
		// Unknown proportion codes fall back to the independent XY stretch.
		default:
			sprite.setScaleX(g_fScaleX);
			sprite.setScaleY(g_fScaleY);
			break;
		}

		sprite.setPosition(fX, fY);
		_target.addChild(sprite, nDepth);
		return sprite;
	}

	/*
	 * Create a scaled image button from its up and down images; the selector
	 * is called on the target when it is clicked
	 */
	public static CCMenuItemImage newButton(String btnName, float fX, float fY,
			CCNode target, String selector) {
		// Image names are built from btnName, so "play" loads btn/btn_play_u.png and
		// btn/btn_play_d.png; the button is not added to the target and must be put in a CCMenu by
		// the caller.
		CCMenuItemImage btn = CCMenuItemImage.item("btn/btn_" + btnName
				+ "_u.png", "btn/btn_" + btnName + "_d.png", target, selector);
		btn.setScaleX(g_fScaleX);
		btn.setScaleY(g_fScaleY);
		btn.setPosition(fX, fY);
		return btn;
	}

	/*
	 * Create toggle buttons at the given position; the selector is called on
	 * the target upon toggle switch
	 */
	public static CCMenuItemToggle newToggleButton(String btnName, float fX,
			float fY, CCNode target, String selector) {
		CCMenuItemImage btnOn = CCMenuItemImage.item("btn/btn_" + btnName
				+ "on_u.png", "btn/btn_" + btnName + "on_d.png");
		CCMenuItemImage btnOff = CCMenuItemImage.item("btn/btn_" + btnName
				+ "off_u.png", "btn/btn_" + btnName + "off_d.png");

		// The off item is listed first, so it is index 0 of the toggle's items.
		CCMenuItemToggle btn = CCMenuItemToggle.item(target, selector, btnOff,
				btnOn);
		btn.setScaleX(g_fScaleX);
		btn.setScaleY(g_fScaleY);
		btn.setPosition(fX, fY);
		return btn;
	}

	/**
	 * Frame files are object/<name> plus a four-digit number for frames 1 to 99, so ("hair", 1, 8,
	 * true, ...) loads object/hair0001.png through object/hair0008.png; descending order loads the
	 * same files last to first.
	 */
	public static CCAnimation newAnimation(String sName, int nStartNum,
			int nFrameNum, boolean isAscending, float fDelayPerUnit) {
		// The animation gets an empty name; fDelayPerUnit is the time each frame is shown, in
		// seconds.
		CCAnimation aniFrame = CCAnimation.animation("", fDelayPerUnit);
		String sTempName;

		if (isAscending) {
			for (int i = nStartNum; i < nStartNum + nFrameNum; i++) {
				if (i < 10) {
					sTempName = "object/" + sName + "000" + String.valueOf(i)
							+ ".png";
					aniFrame.addFrame(sTempName);
				} else {
					sTempName = "object/" + sName + "00" + String.valueOf(i)
							+ ".png";
					aniFrame.addFrame(sTempName);
				}
			}
		} else {
			// Walks from the last frame number, nStartNum + nFrameNum - 1, down to nStartNum.
			for (int i = nStartNum + nFrameNum - 1; i >= nStartNum; i--) {
				if (i < 10) {
					sTempName = "object/" + sName + "000" + String.valueOf(i)
							+ ".png";
					aniFrame.addFrame(sTempName);
				} else {
					sTempName = "object/" + sName + "00" + String.valueOf(i)
							+ ".png";
					aniFrame.addFrame(sTempName);
				}
			}
		}
		return aniFrame;
	}
}
