/*
 * Title-screen layer with a centred, scaled background and a single Play button that fades into
 * the game scene over half a second. It keeps the activity so it can pass it on to GameScene.
 */
package dresses.girlgames;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;

public class MainScene extends CCLayer {
	MainActivity m_activityMain;
	public MainScene(MainActivity _activity) {
		super();
		m_activityMain = _activity;
		// The background is centred on the screen, stretched by the GB scale factors and placed at
		// z -1 behind the menu.
		GB.newSprite("mainback", GB.g_fSW/2, GB.g_fSH/2, this, -1);
		createBtn();
	}

	/**
	 * Children are removed with cleanup when this layer leaves the stage, for example after the
	 * fade into GameScene.
	 */
	@Override
	public void onExit() {
		// free resources
		removeAllChildren(true);
	}

	public void createBtn() {
		// The design point (234, 500) is mapped to the screen; on an 800x600 display it lands at
		// (234, 100).
		CCMenuItemImage btnPlay = newButton("play", GB.getX(234), GB.getY(500), "onPlay");
		CCMenu menuPlay = CCMenu.menu(btnPlay);
		// Placing the menu at the origin makes the item positions absolute screen coordinates.
		menuPlay.setPosition(0, 0);
		addChild(menuPlay, 0);		
	}

	/**
	 * Like GB.newButton, but targets this layer; the selector is looked up by name, so onPlay must
	 * stay public and take one Object parameter.
	 */
	CCMenuItemImage newButton(String btnName, float fX, float fY, String selector) {
		CCMenuItemImage btn = CCMenuItemImage.item("btn/btn_" + btnName + "_u.png", "btn/btn_" + btnName + "_d.png", this, selector);
		btn.setScaleX(GB.g_fScaleX);
		btn.setScaleY(GB.g_fScaleY);
		btn.setPosition(fX, fY);
		return btn;
	}
	/***********************************************************************/
	/*                  U S E R   I N T E R F A C E                        */
	/***********************************************************************/

	public void onPlay(Object sender) {
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene(m_activityMain), -1);
		// The new scene replaces the title scene after a 0.5-second fade.
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
	}
}
