/*
 * Builds and runs the dress-up screen as a cocos2d layer. It holds background and body sprites,
 * one sprite per wearable or makeup part, a menu of category buttons, and a sliding panel with one
 * 3x3 item menu per category. A category button reaches onSelectBtn, which locks the category
 * buttons and calls showItemPan to show that category's menu and slide the panel in. A tap in that
 * menu reaches the matching handler (onCloth, onHair and so on), which changes the part sprite's
 * display frame, or reverts the part when the same item is tapped twice. Close slides the panel
 * back and unlocks the categories; OK swaps to the result view, where email writes the GL frame to
 * a PNG through SavePixels and SavePNG and replay fades to a new MainScene.
 */
package dresses.girlgames;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

/**
 * Everything is added straight to this layer except the item menus, which live in m_layerPan so
 * the whole panel can be moved as a single node.
 */
public class GameScene extends CCLayer
{ 
	/**
	 * Shown at start and hidden while any cloth item is selected; shown again when the selected
	 * cloth is tapped a second time.
	 */
	CCSprite m_sUnderWear;
	/**
	 * Two full-screen backgrounds at z -1; only the OK branch of onSelectBtn swaps them, hiding
	 * the dress background and showing the result one.
	 */
	CCSprite m_sDressBack;
	CCSprite m_sResultBack;
	/**
	 * Container for the item panel; its position is what the show and hide CCMoveTo actions
	 * animate.
	 */
	CCLayer  m_layerPan;

	/**
	 * Face part sprites. Brow, cheeks, eyelashes and eyelid start hidden and their handlers toggle
	 * visibility; eye, eyebrow and lips stay visible and go back to a default frame on deselect
	 * instead.
	 */
	CCSprite m_sBrow;
	CCSprite m_sCheeks;
	CCSprite m_sEye;
	CCSprite m_sEyeBrow;
	CCSprite m_sEyeLashes;
	CCSprite m_sEyeLid;
	CCSprite m_sLips;
	
	/**
	 * Cloth and the cloth arm overlay start hidden, and onCloth shows the arm only for cloth items
	 * that getCArm maps; hair and its back layer start visible.
	 */
	CCSprite m_sCloth;
	CCSprite m_sEarRing;
	CCSprite m_sHair;
	CCSprite m_sHairBack;
	CCSprite m_sCArm;
	
	/**
	 * Category buttons plus OK, all in m_menuSelBtn, then the close, email and replay buttons;
	 * onSelectBtn tells every one of these apart by comparing the sender.
	 */
	CCMenuItemImage m_itemSelCloth;
	CCMenuItemImage m_itemSelHair;
	CCMenuItemImage m_itemSelEarRing;
	CCMenuItemImage m_itemSelBrow;
	CCMenuItemImage m_itemSelCheeks;
	CCMenuItemImage m_itemSelEye;
	CCMenuItemImage m_itemSelEyeBrow;
	CCMenuItemImage m_itemSelEyeLashes;
	CCMenuItemImage m_itemSelEyeLid;
	CCMenuItemImage m_itemSelLips; 
	CCMenuItemImage m_itemClosePan;
	CCMenuItemImage m_itemOk;
	CCMenuItemImage m_itemEmail;
	CCMenuItemImage m_itemReplay;
	
	/**
	 * One item button per panel grid slot, indexes 0 to 7, filled by createPan; the index is also
	 * the frame index the handlers use, except eye and lips, which add one.
	 */
	CCMenuItemImage m_itemCloth[] = new CCMenuItemImage[8];
	CCMenuItemImage m_itemHair[] = new CCMenuItemImage[8];
	CCMenuItemImage m_itemEarRing[] = new CCMenuItemImage[8];
	CCMenuItemImage m_itemBrow[] = new CCMenuItemImage[8];
	CCMenuItemImage m_itemCheeks[] = new CCMenuItemImage[8];
	CCMenuItemImage m_itemEye[] = new CCMenuItemImage[8];
	CCMenuItemImage m_itemEyeBrow[] = new CCMenuItemImage[8];
	CCMenuItemImage m_itemEyeLashes[] = new CCMenuItemImage[8];
	CCMenuItemImage m_itemEyeLid[] = new CCMenuItemImage[8];
	CCMenuItemImage m_itemLips[] = new CCMenuItemImage[8];
	
	/**
	 * m_menuSelBtn holds the category buttons and OK, m_menuResult holds email and replay, and the
	 * other ten are the per-category item menus inside m_layerPan; showItemPan turns all ten off
	 * and then turns on the one for the requested kind.
	 */
	CCMenu m_menuSelBtn;
	CCMenu m_menuCloth;
	CCMenu m_menuHair;
	CCMenu m_menuEarRing;
	CCMenu m_menuBrow;
	CCMenu m_menuCheeks;
	CCMenu m_menuEye;
	CCMenu m_menuEyeBrow;
	CCMenu m_menuEyeLashes;
	CCMenu m_menuEyeLid;
	CCMenu m_menuLips;
	CCMenu m_menuResult;
	
	/**
	 * Index of the selected item per category, -1 when none; tapping the selected item again puts
	 * it back to -1.
	 */
	int m_nClothSel = -1;
	int m_nHairSel = -1;
	int m_nEarRingSel = -1;
	int m_nBrowSel = -1;
	int m_nCheeksSel = -1;
	int m_nEyeSel = -1 ; 
	int m_nEyeBrowSel = -1;
	int m_nEyeLashesSel = -1;
	int m_nEyeLidSel = -1;
	int m_nLipsSel = -1;
	
	/**
	 * Owner activity, used by saveImage for sendEmailAttatch and passed to the MainScene built on
	 * replay.
	 */
	MainActivity m_activityMain;
	
    /**
     * Private and written only by the constructor, so it holds the most recently constructed
     * layer.
     */
    private static GameScene _sharedGameLayer = null;
    
    /**
     * Returns null until the first GameScene has been constructed.
     */
    public static GameScene sharedGameLayer() {
        return _sharedGameLayer;
    }
    
    /**
     * Order matters: createPan runs last, so m_layerPan is added at z 7 after the hair sprite at z
     * 7 and draws over it.
     */
    public GameScene(MainActivity activity)
    {
    	_sharedGameLayer = this;
    	m_activityMain = activity;
    	initBack();
    	createBtn();
    	initObject();
    	createPan();
    }
    
    /**
     * Pauses the whole shared director, not only this layer, and then this layer's own scheduled
     * selectors and actions.
     */
    public void onPause(Object sender)
    {
    	CCDirector.sharedDirector().pause();
        
        // when you pause `CCDirector`, you should invoke this method
        pauseSchedulerAndActions();
    }
    
    /**
     * Mirror of onPause: resumes the director first, then this layer.
     */
    public void onResume(Object sender)
    {
    	CCDirector.sharedDirector().resume();
        
        // when you resume `CCDirector`, you should invoke this method
        resumeSchedulerAndActions();
    }
    
    @Override
    public void onExit()
    {
    	stopAllActions();
    	unscheduleAllSelectors();
    	// Clears the panel's contents before the panel itself is removed with the rest of this
    	// layer's children, with cleanup true in both calls.
    	m_layerPan.removeAllChildren(true);
    	removeAllChildren(true);
    	super.onExit();
    }
    
    /**
     * Backgrounds go at z -1 under everything, the body at z 1 and the bare arm at z 3, above the
     * underwear and cloth (z 2) but below the cloth arm overlay (z 4).
     */
    void initBack()
    {
    	m_sDressBack = GB.newSprite("gameback", GB.g_fSW/2, GB.g_fSH/2, this, -1);
    	m_sDressBack.setVisible(true);
    	// The result background is created now but stays hidden until OK is pressed.
    	m_sResultBack = GB.newSprite("resultback", GB.g_fSW/2, GB.g_fSH/2, this, -1);
    	m_sResultBack.setVisible(false);
    	
    	GB.newSprite("object/body", GB.getX(652), GB.getY(344), this, 1);
    	GB.newSprite("object/arm", GB.getX(664), GB.getY(472), this, 3);
    }
    
    /**
     * Z order builds the figure back to front: hair back 0, underwear and cloth 2, brow, cheeks
     * and lips 3, cloth arm, eye and eyebrow 4, eyelid 5, eyelashes 6, hair 7, earring 8.
     */
    void initObject()
    {
    	m_sUnderWear = GB.newSprite("object/underwear", GB.getX(615), GB.getY(405), this, 2);
    	m_sCloth = GB.newSprite("object/cloth0001", GB.getX(646), GB.getY(434), this, 2);
    	m_sCloth.setVisible(false);
    	
    	m_sCArm = GB.newSprite("object/c_arm0001", GB.getX(657), GB.getY(418), this, 4);
    	m_sCArm.setVisible(false);
    	
    	// Hair and eye start visible with no selection recorded, so the first tap on any hair or
    	// eye item always counts as a new selection.
    	m_sHair = GB.newSprite("object/hair0001", GB.getX(598), GB.getY(225), this, 7);
    	
    	m_sEarRing = GB.newSprite("object/earring0001", GB.getX(607), GB.getY(221), this, 8);
    	m_sEarRing.setVisible(false);
    	
    	m_sHairBack = GB.newSprite("object/hairback0006", GB.getX(604), GB.getY(235), this, 0);
    	
    	m_sBrow = GB.newSprite("object/brow0001", GB.getX(582), GB.getY(186), this, 3);
    	m_sBrow.setVisible(false);
    	
    	m_sCheeks = GB.newSprite("object/cheeks0001", GB.getX(594), GB.getY(216), this, 3);
    	m_sCheeks.setVisible(false);
    	
    	m_sEye = GB.newSprite("object/eye0001", GB.getX(583), GB.getY(192), this, 4);
    	m_sEyeBrow = GB.newSprite("object/eyebrow0009", GB.getX(580), GB.getY(171), this, 4);
    	m_sEyeLashes = GB.newSprite("object/eyelashes0001", GB.getX(582), GB.getY(182), this, 6);
    	m_sEyeLashes.setVisible(false);
    	m_sEyeLid = GB.newSprite("object/eyelid0001", GB.getX(585), GB.getY(191), this, 5);
    	m_sEyeLid.setVisible(false);
    	
    	m_sLips = GB.newSprite("object/lips0001", GB.getX(587), GB.getY(241), this, 3);
    }
    
    void createBtn()
    {
    	// Every button here passes the name onSelectBtn, the handler below that tells them apart
    	// by comparing the sender.
    	m_itemSelCloth = GB.newButton("sel_cloth", GB.getX(135), GB.getY(152), this, "onSelectBtn");
    	m_itemSelHair = GB.newButton("sel_hair", GB.getX(329), GB.getY(225), this, "onSelectBtn");
    	m_itemSelEarRing = GB.newButton("sel_earring", GB.getX(409), GB.getY(358), this, "onSelectBtn");
    	m_itemSelBrow = GB.newButton("sel_brow", GB.getX(176), GB.getY(413), this, "onSelectBtn");
    	m_itemSelCheeks = GB.newButton("sel_cheeks", GB.getX(361), GB.getY(390), this, "onSelectBtn");
    	m_itemSelEye = GB.newButton("sel_eye", GB.getX(75), GB.getY(423), this, "onSelectBtn");
    	m_itemSelEyeBrow = GB.newButton("sel_eyebrow", GB.getX(155), GB.getY(328), this, "onSelectBtn");
    	m_itemSelEyeLashes = GB.newButton("sel_eyelashes", GB.getX(311), GB.getY(366), this, "onSelectBtn");
    	m_itemSelEyeLid = GB.newButton("sel_elid", GB.getX(261), GB.getY(414), this, "onSelectBtn");
    	m_itemSelLips = GB.newButton("sel_lips", GB.getX(51), GB.getY(289), this, "onSelectBtn");
    	m_itemOk = GB.newButton("ok", GB.getX(226), GB.getY(540), this, "onSelectBtn");
    	
    	m_menuSelBtn = CCMenu.menu(
    			m_itemSelEarRing,
    			m_itemSelCheeks,
    			m_itemSelEye,
    			m_itemSelEyeBrow,
    			m_itemSelEyeLashes,
    			m_itemSelEyeLid,
    			m_itemSelLips,
    			m_itemSelCloth,
    			m_itemSelHair,
    			m_itemSelBrow,
    			m_itemOk);
    	// Placed at 0,0 so its items' positions count from this layer's origin rather than from
    	// the menu's default centred spot.
    	m_menuSelBtn.setPosition(0,0);
    	addChild(m_menuSelBtn, 0);
    	
    	// MenuResult
    	m_itemEmail = GB.newButton("email", GB.getX(66), GB.getY(420), this, "onSelectBtn");
    	m_itemReplay = GB.newButton("replay", GB.getX(66), GB.getY(534), this, "onSelectBtn");
    	
    	m_menuResult = CCMenu.menu(
    			m_itemEmail,
    			m_itemReplay);
    	m_menuResult.setPosition(0,0);
    	
    	addChild(m_menuResult, 0);
    	// The result menu exists from the start but is invisible and ignores touches until OK
    	// enables it.
    	m_menuResult.setVisible(false);
    	m_menuResult.setIsTouchEnabled(false);
    }
    
    /**
     * Builds the panel: a background sprite at the layer origin and ten item menus laid out on the
     * same 3x3 grid around it, with only the cloth menu left visible.
     */
    void createPan()
    {
    	m_layerPan = CCLayer.node();
    	
    	GB.newSprite("itempan", 0, 0, m_layerPan, 0);
    	// A single close button, listed in all ten menus in eighth place, near the bottom-middle
    	// slot that the grid leaves empty.
    	m_itemClosePan = GB.newButton("panclose", 0, -120, this, "onSelectBtn");
    	
    	// 3x3 grid: slot 7 is the close button, the last slot takes item index 7
    	int index = 0;
    	for ( int i = -1; i <= 1; ++ i) 
    	{
    		for ( int j = -1; j <= 1; ++ j)
    		{
    			// Row i and column j each run -1..1, so index runs 0..8 row by row; for example
    			// i=1, j=-1 gives 6.
    			index = (i + 1) * 3 + j + 1;
    			// Index 7 is bottom middle (i=1, j=0), kept free for the close button.
    			if ( index == 7 ) continue;
    			// Worked case: i=1, j=1 becomes item 7, image suffix 8, at (110*g_fScaleX,
    			// -110*g_fScaleY), so items 0..7 fill the array with no gap.
    			if ( index == 8 ) index = 7;
    			
    			// x grows with the column and y falls with the row, so row i=-1 sits 110 scaled
    			// units above the panel centre; all ten categories share these offsets.
    			m_itemCloth[index] = GB.newButton("c" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onCloth");
    			m_itemHair[index] = GB.newButton("h" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onHair");
    			m_itemEarRing[index] = GB.newButton("er" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onEarRing");
    			m_itemBrow[index] = GB.newButton("br" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onBrow");
    			m_itemCheeks[index] = GB.newButton("ch" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onCheeks");
    			m_itemEye[index] = GB.newButton("e" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onEye");
    			m_itemEyeBrow[index] = GB.newButton("eb" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onEyeBrow");
    			m_itemEyeLashes[index] = GB.newButton("el" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onEyeLashes");
    			m_itemEyeLid[index] = GB.newButton("elid" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onEyeLid");
    			m_itemLips[index] = GB.newButton("l" + String.valueOf(index+1), 
    					j * 110 * GB.g_fScaleX, -i * 110 * GB.g_fScaleY, this, "onLips");
    		}
    	}
    	
    	// Items in grid order with the close button in eighth place, so a button's place in the
    	// menu matches its grid slot; cloth is the only item menu not hidden here.
    	m_menuCloth = CCMenu.menu(
    			m_itemCloth[0], m_itemCloth[1], m_itemCloth[2],
    			m_itemCloth[3], m_itemCloth[4], m_itemCloth[5],
    			m_itemCloth[6], m_itemClosePan, m_itemCloth[7]);
    	m_menuCloth.setPosition(0, 0);
    	m_layerPan.addChild(m_menuCloth, 0);
    	
    	m_menuHair = CCMenu.menu(
    			m_itemHair[0], m_itemHair[1], m_itemHair[2],
    			m_itemHair[3], m_itemHair[4], m_itemHair[5],
    			m_itemHair[6], m_itemClosePan, m_itemHair[7]);
    	m_menuHair.setVisible(false);
    	m_menuHair.setPosition(0, 0);
    	m_layerPan.addChild(m_menuHair, 0);
    	
    	m_menuEarRing = CCMenu.menu(
    			m_itemEarRing[0], m_itemEarRing[1], m_itemEarRing[2],
    			m_itemEarRing[3], m_itemEarRing[4], m_itemEarRing[5],
    			m_itemEarRing[6], m_itemClosePan, m_itemEarRing[7]);
    	m_menuEarRing.setVisible(false);
    	m_menuEarRing.setPosition(0, 0);
    	m_layerPan.addChild(m_menuEarRing, 0);
    	
    	m_menuBrow = CCMenu.menu(
    			m_itemBrow[0], m_itemBrow[1], m_itemBrow[2],
    			m_itemBrow[3], m_itemBrow[4], m_itemBrow[5],
    			m_itemBrow[6], m_itemClosePan, m_itemBrow[7]);
    	m_menuBrow.setVisible(false);
    	m_menuBrow.setPosition(0, 0);
    	m_layerPan.addChild(m_menuBrow, 0);
    	
    	m_menuCheeks = CCMenu.menu(
    			m_itemCheeks[0], m_itemCheeks[1], m_itemCheeks[2],
    			m_itemCheeks[3], m_itemCheeks[4], m_itemCheeks[5],
    			m_itemCheeks[6], m_itemClosePan, m_itemCheeks[7]);
    	m_menuCheeks.setVisible(false);
    	m_menuCheeks.setPosition(0, 0);
    	m_layerPan.addChild(m_menuCheeks, 0);
    	
    	m_menuEye = CCMenu.menu(
    			m_itemEye[0], m_itemEye[1], m_itemEye[2],
    			m_itemEye[3], m_itemEye[4], m_itemEye[5],
    			m_itemEye[6], m_itemClosePan, m_itemEye[7]);
    	m_menuEye.setVisible(false);
    	m_menuEye.setPosition(0, 0);
    	m_layerPan.addChild(m_menuEye, 0);
    	
    	m_menuEyeBrow = CCMenu.menu(
    			m_itemEyeBrow[0], m_itemEyeBrow[1], m_itemEyeBrow[2],
    			m_itemEyeBrow[3], m_itemEyeBrow[4], m_itemEyeBrow[5],
    			m_itemEyeBrow[6], m_itemClosePan, m_itemEyeBrow[7]);
    	m_menuEyeBrow.setVisible(false);
    	m_menuEyeBrow.setPosition(0, 0);
    	m_layerPan.addChild(m_menuEyeBrow, 0);
    	
    	m_menuEyeLashes = CCMenu.menu(
    			m_itemEyeLashes[0], m_itemEyeLashes[1], m_itemEyeLashes[2],
    			m_itemEyeLashes[3], m_itemEyeLashes[4], m_itemEyeLashes[5],
    			m_itemEyeLashes[6], m_itemClosePan, m_itemEyeLashes[7]);
    	m_menuEyeLashes.setVisible(false);
    	m_menuEyeLashes.setPosition(0, 0);
    	m_layerPan.addChild(m_menuEyeLashes, 0);
    	
    	m_menuEyeLid = CCMenu.menu(
    			m_itemEyeLid[0], m_itemEyeLid[1], m_itemEyeLid[2],
    			m_itemEyeLid[3], m_itemEyeLid[4], m_itemEyeLid[5],
    			m_itemEyeLid[6], m_itemClosePan, m_itemEyeLid[7]);
    	m_menuEyeLid.setVisible(false);
    	m_menuEyeLid.setPosition(0, 0);
    	m_layerPan.addChild(m_menuEyeLid, 0);
    	
    	m_menuLips = CCMenu.menu(
    			m_itemLips[0], m_itemLips[1], m_itemLips[2],
    			m_itemLips[3], m_itemLips[4], m_itemLips[5],
    			m_itemLips[6], m_itemClosePan, m_itemLips[7]);
    	m_menuLips.setVisible(false);
    	m_menuLips.setPosition(0, 0);
    	m_layerPan.addChild(m_menuLips, 0);
    	
    	m_layerPan.setPosition(GB.g_fSW/2, GB.g_fSH/2);
    	// The earring sprite at z 8 still draws above this panel.
    	addChild(m_layerPan, 7);
    	
    	// start hidden off the left edge
    	m_layerPan.setPosition(-GB.g_fSW/4, GB.g_fSH/2);
    }
    
    /**
     * nKind must be one of GC's KIND_ codes, as onSelectBtn passes them. Any other value hides
     * every item menu and still slides the panel in.
     */
    void showItemPan(boolean bIsShow, int nKind)
    {
    	// Showing first turns every item menu off, so only the requested kind ends up visible and
    	// touchable.
    	if ( bIsShow )
    	{
    		m_menuCloth.setVisible(false);
    		m_menuCloth.setIsTouchEnabled(false);
    		m_menuHair.setVisible(false);
    		m_menuHair.setIsTouchEnabled(false);
    		m_menuEarRing.setVisible(false);
    		m_menuEarRing.setIsTouchEnabled(false);
    		m_menuBrow.setVisible(false);
    		m_menuBrow.setIsTouchEnabled(false);
    		m_menuCheeks.setVisible(false);
    		m_menuCheeks.setIsTouchEnabled(false);
    		m_menuEye.setVisible(false);
    		m_menuEye.setIsTouchEnabled(false);
    		m_menuEyeBrow.setVisible(false);
    		m_menuEyeBrow.setIsTouchEnabled(false);
    		m_menuEyeLashes.setVisible(false);
    		m_menuEyeLashes.setIsTouchEnabled(false);
    		m_menuEyeLid.setVisible(false);
    		m_menuEyeLid.setIsTouchEnabled(false);
    		m_menuLips.setVisible(false);
    		m_menuLips.setIsTouchEnabled(false);
    		
    		switch ( nKind )
    		{
    		case GC.KIND_CLOTH:
    			m_menuCloth.setVisible(true);
    			m_menuCloth.setIsTouchEnabled(true);
    			break;
    		case GC.KIND_HAIR:
    			m_menuHair.setVisible(true);
    			m_menuHair.setIsTouchEnabled(true);
    			break;
    		case GC.KIND_EARRING:
    			m_menuEarRing.setVisible(true);
    			m_menuEarRing.setIsTouchEnabled(true);
    			break;
    		case GC.KIND_BROW:
    			m_menuBrow.setVisible(true);
    			m_menuBrow.setIsTouchEnabled(true);
    			break;
    		case GC.KIND_CHEEKS:
    			m_menuCheeks.setVisible(true);
    			m_menuCheeks.setIsTouchEnabled(true);
    			break;
    		case GC.KIND_EYE:
    			m_menuEye.setVisible(true);
    			m_menuEye.setIsTouchEnabled(true);
    			break;
    		case GC.KIND_EYEBROW:
    			m_menuEyeBrow.setVisible(true);
    			m_menuEyeBrow.setIsTouchEnabled(true);
    			break;
    		case GC.KIND_EYELASHES:
    			m_menuEyeLashes.setVisible(true);
    			m_menuEyeLashes.setIsTouchEnabled(true);
    			break;
    		case GC.KIND_EYELID:
    			m_menuEyeLid.setVisible(true);
    			m_menuEyeLid.setIsTouchEnabled(true);
    			break;
    		case GC.KIND_LIPS:
    			m_menuLips.setVisible(true);
    			m_menuLips.setIsTouchEnabled(true);
    			break;
    		}
    		
    		// OK is hidden while the panel is out; it sits in m_menuSelBtn, which onSelectBtn has
    		// already made untouchable.
    		m_itemOk.setVisible(false);
    		
    		// Slides the panel centre to a quarter of the screen width over 2 seconds; hiding
    		// takes 1 second back to minus a quarter.
    		CCMoveTo actShow = CCMoveTo.action(2, CGPoint.ccp(GB.g_fSW/4, GB.g_fSH/2)); 
   	     	m_layerPan.runAction(actShow);
    	}
    	else
    	{
    		// Hiding undoes the lock onSelectBtn puts on the category buttons; the item menu that
    		// was showing is left as it was while off screen.
    		m_menuSelBtn.setIsTouchEnabled(true);
    		
    		m_itemOk.setVisible(true);
    		
    		// nKind is not read on this branch, which is why the close handler can pass 0.
    		CCMoveTo actHide = CCMoveTo.action(1, CGPoint.ccp( -GB.g_fSW/4, GB.g_fSH/2)); 
    	     m_layerPan.runAction(actHide);
    	}    	
    }
    
    /**
     * Captures the whole screen from the GL origin, writes it to girldressing.png under external
     * storage and passes the same relative name to the activity.
     */
    void saveImage()
    {
    	// The float screen sizes are truncated to whole pixels for glReadPixels.
    	int w = (int) (GB.g_fSW);
    	int h = (int) (GB.g_fSH);
    	
    	SavePNG( 0, 0, w, h, "/girldressing.png", CCDirector.gl);
    	// SavePNG returns nothing and catches its own IO exceptions, so this call runs whether or
    	// not the file was written.
    	m_activityMain.sendEmailAttatch("/girldressing.png");
    }
    
    /**
     * A single handler for the category buttons, OK, close, email and replay; a sender matching
     * none of them only locks the category buttons.
     */
    public void onSelectBtn(Object sender)
    {
    	// Locked for every sender; only the close branch unlocks it, so once a category is open no
    	// other category can be chosen until the panel is closed.
    	m_menuSelBtn.setIsTouchEnabled(false);
    	
    	if ( sender.equals(m_itemSelCloth) )
    	{
    		showItemPan(true, GC.KIND_CLOTH);
    	}
    	else if ( sender.equals(m_itemSelHair) )
    	{
    		showItemPan(true, GC.KIND_HAIR);
    	}
    	else if ( sender.equals(m_itemSelEarRing) )
    	{
    		showItemPan(true, GC.KIND_EARRING);
    	}
    	else if ( sender.equals(m_itemSelBrow) )
    	{
    		showItemPan(true, GC.KIND_BROW);
    	}
    	else if ( sender.equals(m_itemSelCheeks) )
    	{
    		showItemPan(true, GC.KIND_CHEEKS);
    	}
    	else if ( sender.equals(m_itemSelEye) )
    	{
    		showItemPan(true, GC.KIND_EYE);
    	}
    	else if ( sender.equals(m_itemSelEyeBrow) )
    	{
    		showItemPan(true, GC.KIND_EYEBROW);
    	}
    	else if ( sender.equals(m_itemSelEyeLashes) )
    	{
    		showItemPan(true, GC.KIND_EYELASHES);
    	}
    	else if ( sender.equals(m_itemSelEyeLid) )
    	{
    		showItemPan(true, GC.KIND_EYELID);
    	}
    	else if ( sender.equals(m_itemSelLips) )
    	{
    		showItemPan(true, GC.KIND_LIPS);
    	}
    	else if ( sender.equals(m_itemOk) )
    	{
    		// Switches to the result view: dress background, panel and category menu hidden,
    		// result background and result menu shown and touchable.
    		m_sDressBack.setVisible(false);
    		m_sResultBack.setVisible(true);
    		m_layerPan.setVisible(false);
    		m_menuSelBtn.setVisible(false);
    		m_menuSelBtn.setIsTouchEnabled(false);
    		m_menuResult.setVisible(true);
    		m_menuResult.setIsTouchEnabled(true);
    	}
    	else if ( sender.equals(m_itemClosePan) )
    	{
    		m_menuSelBtn.setIsTouchEnabled(true);
    		showItemPan(false, 0);
    	}
    	else if ( sender.equals(m_itemEmail) )
    	{
    		m_menuResult.setVisible(false);
    		saveImage();
    		m_menuResult.setVisible(true);
    	}
    	else if ( sender.equals(m_itemReplay) )
    	{
    		// Builds a fresh scene holding a new MainScene and fades to it over half a second;
    		// replacing the scene removes this layer, which runs onExit.
    		CCScene scene = CCScene.node();
    		scene.addChild(new MainScene(m_activityMain), -1);
    		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
    	}
    }
    
    /***************************************************************
     *  ClothIndex: 0, 1, 2, 3, 4, 5, 6, 7
     *  ClothArmIndex: 0, 1, 2, -, -, -, 3, -
     ***************************************************************/
    int getCArm(int nCloth)
    {
    	// Callers pass 0..7, so this test covers items 0..2; a negative input would come back
    	// unchanged and also read as no overlay.
    	if ( nCloth < 3 ) return nCloth;
    	else
    	if ( nCloth == 6) return 3;
    	
    	// -1 tells onCloth to hide m_sCArm.
    	return -1;
    }
    
    /***************************************************************
     *  HairIndex: 0, 1, 2, 3, 4, 5, 6, 7
     *  HairBackIndex: 5, -, 4, 3, -, 2, 1, 0
     ***************************************************************/
    int getHairBack(int nHair)
    {
    	// Hairs 1 and 4 fall through to -1, and onHair hides m_sHairBack for them.
    	if ( nHair == 0 ) return 5;
    	else
    	if ( nHair == 2 ) return 4;
    	else
    	if ( nHair == 3 ) return 3;
    	else
    	if ( nHair == 5 ) return 2;
    	else
    	if ( nHair == 6 ) return 1;
    	else
    	if ( nHair == 7 ) return 0;
    	
    	return -1;
    }
    
    /**
     * Finds which of the eight cloth buttons was tapped; a tap on the chosen one goes back to
     * underwear, while any other shows cloth frame i and picks the matching arm overlay.
     */
    public void onCloth(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemCloth[i]) )
    		{
    			if ( i == m_nClothSel ) // disable 
    			{
    				m_nClothSel = -1;
    				m_sUnderWear.setVisible(true);
    				m_sCloth.setVisible(false);
    				m_sCArm.setVisible(false);
    			}
    			else
    			{
    				m_nClothSel = i;
    				// The cloth frame index equals the grid index; for example the bottom-right
    				// button (item 7) shows frame 7.
    				m_sCloth.setDisplayFrame(GC.g_frmCloth.frames().get(i));
    				m_sCloth.setVisible(true);
    				m_sUnderWear.setVisible(false);
    				
    				// Item 6 maps to arm frame 3 and shows the overlay; item 4 maps to -1 and
    				// hides it.
    				if ( getCArm(i) < 0 )
    					m_sCArm.setVisible(false);
    				else
    				{
    					m_sCArm.setDisplayFrame(GC.g_frmCArm.frames().get(getCArm(i)));
    					m_sCArm.setVisible(true);
    				}
    			}    			
    			// Stops at the first match; a sender that matches no button leaves the state
    			// untouched.
    			break;
    		}
    	}
    }
    
    public void onHair(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemHair[i]) )
    		{
    			if ( i == m_nHairSel ) // disable
    			{
    				m_nHairSel = -1;
    				// Deselecting does not hide the hair; it goes back to hair frame 0 and back
    				// frame 5, the pair getHairBack gives for hair 0.
    				m_sHair.setDisplayFrame(GC.g_frmHair.frames().get(0));
    				m_sHairBack.setDisplayFrame(GC.g_frmHairBack.frames().get(getHairBack(0)));
    				m_sHairBack.setVisible(true);
    			}
    			else
    			{
    				m_nHairSel = i;
    				m_sHair.setDisplayFrame(GC.g_frmHair.frames().get(i));
    				
    				if ( getHairBack(i) < 0 )
    					m_sHairBack.setVisible(false);
    				else
    				{
    					// For example, hair 3 uses back frame 3 and hair 7 uses back frame 0.
    					m_sHairBack.setDisplayFrame(GC.g_frmHairBack.frames().get(getHairBack(i)));
    					m_sHairBack.setVisible(true);
    				}
    			}    			
    			break;
    		}
    	}
    }
    
    /**
     * Toggle: the second tap on the same earring hides the sprite instead of choosing a frame, and
     * a different earring replaces the frame.
     */
    public void onEarRing(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemEarRing[i]) )
    		{
    			if ( i == m_nEarRingSel ) // disable
    			{
    				m_nEarRingSel = -1;
    				m_sEarRing.setVisible(false);
    			}
    			else
    			{
    				m_nEarRingSel = i;
    				m_sEarRing.setDisplayFrame(GC.g_frmEarRing.frames().get(i));
    				m_sEarRing.setVisible(true);
    			}
    			break;
    		}
    	}
    }
    
    /**
     * Same toggle as the earring handler, with the brow sprite hidden on deselect.
     */
    public void onBrow(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemBrow[i]) )
    		{
    			if ( i == m_nBrowSel ) // disable
    			{
    				m_nBrowSel = -1;
    				m_sBrow.setVisible(false);
    			}
    			else
    			{
    				m_nBrowSel = i;
    				m_sBrow.setDisplayFrame(GC.g_frmBrow.frames().get(i));
    				m_sBrow.setVisible(true);
    			}
    			break;
    		}
    	}
    }
    
    /**
     * Same toggle for cheeks; the cheeks sprite is only visible while an item is selected.
     */
    public void onCheeks(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemCheeks[i]) )
    		{
    			if ( i == m_nCheeksSel ) // disable
    			{
    				m_nCheeksSel = -1;
    				m_sCheeks.setVisible(false);
    			}
    			else
    			{
    				m_nCheeksSel = i;
    				m_sCheeks.setDisplayFrame(GC.g_frmCheeks.frames().get(i));
    				m_sCheeks.setVisible(true);
    			}
    			break;
    		}
    	}
    }
    
    public void onEye(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemEye[i]) )
    		{
    			if ( i == m_nEyeSel ) // disable
    			{
    				m_nEyeSel = -1;
    				// Frame 0 is the default eye, so items are shifted by one: item i uses frame
    				// i+1, which needs at least nine frames in GC.g_frmEye.
    				m_sEye.setDisplayFrame(GC.g_frmEye.frames().get(0));
    			}
    			else
    			{
    				m_nEyeSel = i;
    				m_sEye.setDisplayFrame(GC.g_frmEye.frames().get(i + 1));
    			}
    			break;
    		}
    	}
    }
    
    public void onEyeBrow(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemEyeBrow[i]) )
    		{
    			if ( i == m_nEyeBrowSel ) // disable
    			{
    				m_nEyeBrowSel = -1;
    				// The default eyebrow is the last frame, index 8, after items 0..7, which use
    				// their own index.
    				m_sEyeBrow.setDisplayFrame(GC.g_frmEyeBrow.frames().get(8));
    			}
    			else
    			{
    				m_nEyeBrowSel = i;
    				m_sEyeBrow.setDisplayFrame(GC.g_frmEyeBrow.frames().get(i));
    			}
    			break;
    		}
    	}
    }
    
    /**
     * Same toggle as cheeks and brow, using the eyelash sprite and its frames.
     */
    public void onEyeLashes(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemEyeLashes[i]) )
    		{
    			if ( i == m_nEyeLashesSel ) // disable
    			{
    				m_nEyeLashesSel = -1;
    				m_sEyeLashes.setVisible(false);
    			}
    			else
    			{
    				m_nEyeLashesSel = i;
    				m_sEyeLashes.setDisplayFrame(GC.g_frmEyeLashes.frames().get(i));
    				m_sEyeLashes.setVisible(true);
    			}
    			break;
    		}
    	}
    }
    
    /**
     * Same toggle again for the eyelid sprite, hidden whenever nothing is selected.
     */
    public void onEyeLid(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemEyeLid[i]) )
    		{
    			if ( i == m_nEyeLidSel ) // disable
    			{
    				m_nEyeLidSel = -1;
    				m_sEyeLid.setVisible(false);
    			}
    			else
    			{
    				m_nEyeLidSel = i;
    				m_sEyeLid.setDisplayFrame(GC.g_frmEyeLid.frames().get(i));
    				m_sEyeLid.setVisible(true);
    			}
    			break;
    		}
    	}
    }
    
    public void onLips(Object sender)
    {
    	for ( int i = 0; i < 8; ++ i)
    	{
    		if ( sender.equals(m_itemLips[i]) )
    		{
    			if ( i == m_nLipsSel ) // disable
    			{
    				m_nLipsSel = -1;
    				m_sLips.setDisplayFrame(GC.g_frmLips.frames().get(0));
    			}
    			else
    			{
    				m_nLipsSel = i;
    				// As with the eye, frame 0 is the default and item i is frame i+1, so item 7
    				// reads frame 8.
    				m_sLips.setDisplayFrame(GC.g_frmLips.frames().get(i + 1));
    			}
    			break;
    		}
    	}
    }
    
    /**
	* 回収屏幕内容
	* @param x 起始位置x坐标
	* @param y 起始位置y坐标
	* @param w 要获取的宽度
	* @param h 要获取的高度
	*@param gl gl
	* @return 位图
	*/
	public  static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl) {
		// Two w*h int arrays: b receives the GL rows and bt the converted, flipped copy; 800x480
		// would be 384000 ints, about 1.5 MB each.
		int b[] = new int[w*h];
		int bt[] = new int[w*h];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);
		// GL returns rows starting from the bottom of the framebuffer, 4 bytes per pixel in R, G,
		// B, A order; read as ints on a little-endian device, each appears as 0xAABBGGRR.
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
		// swap red and blue channels and flip the rows vertically
		for (int i = 0, k = 0; i < h; i++, k++) {
			for (int j = 0; j < w; j++) {
				int pix = b[i*w+j];
				
				// Blue moves from bits 16..23 down to bits 0..7.
				int pb = (pix>>16)&0xff;
				
				// Red moves from bits 0..7 up to bits 16..23; alpha and green keep their place
				// through the mask on the next line.
				int pr = (pix<<16)&0x00ff0000;
				
				// Worked case: pix 0xFF332211 (R 11, G 22, B 33) gives pb 0x33, pr 0x00110000 and
				// pix1 0xFF112233, the ARGB int layout Bitmap expects.
				int pix1 = (pix&0xff00ff00) | pr | pb;
				
				// k always equals i, so the bottom GL row lands in the last Bitmap row; with h 4,
				// row 0 goes to row 3.
				bt[(h-k-1)*w+j] = pix1;
			}
		}
		Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
		return sb;
	}

	/**
	* 回写图片
	* @param x 起始位置x坐标
	* @param y 起始位置y坐标
	* @param w 要获取的宽度
	* @param h 要获取的高度
	* @param name 保存名称
	*@param gl gl
	*/
	public static void SavePNG(int x, int y, int w, int h, String name, GL10 gl){
		// The pixels are read before the file is opened.
		Bitmap bmp = SavePixels(x, y, w, h, gl);
		try {
			// name is appended directly to the external storage path, so it must start with a
			// separator, as saveImage's "/girldressing.png" does.
			FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + name);
			// PNG is lossless, and Android ignores the quality value for it.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			// Flush and close each catch their own IOException, so a failed flush still reaches
			// close.
			try{
				fos.flush();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}

			try{
				fos.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		} 
		catch(FileNotFoundException e) 
		{
			// If the file cannot be opened, only the stack trace is printed and nothing is
			// written; the caller is not told.
			e.printStackTrace();
		}
	}
}
