/*
 * Drives the dress-up game under Robolectric on an 800x600 landscape screen by tapping screen
 * pixels, then checks which images the running scene lists, which menus are visible and where the
 * sliding item panel stands. Most tests begin with play(), which taps Play and keeps the new game
 * layer. A selection button then opens the panel, tapItem picks from its grid and close() slides
 * it away, with waitSeconds advancing the main looper so timed moves can run. Taps use screen
 * pixels with y down, while shown() lists engine positions with y up, so the cloth button tapped
 * at (135, 152) is listed at (135, 448).
 */
package dresses.girlgames;

import static dresses.girlgames.Screen.shown;
import static dresses.girlgames.Screen.tap;
import static dresses.girlgames.Screen.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The qualifiers give an 800x600 mdpi landscape screen, so dp equal pixels and the tests can tap
 * the game's own coordinates directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp-land-mdpi")
public class GameTest {
	/** Selection buttons in showItemPan's kind order, on the 800x600 screen (y down). */
	static final float[][] SELECT = { { 135, 152 }, { 329, 225 }, { 409, 358 }, { 176, 413 }, { 361, 390 },
			{ 75, 423 }, { 155, 328 }, { 311, 366 }, { 261, 414 }, { 51, 289 } };
	/**
	 * File prefixes in the same order as SELECT and itemMenus(); frame() uses them to build the
	 * image expected for each kind.
	 */
	static final String[] KIND = { "cloth", "hair", "earring", "brow", "cheeks", "eye", "eyebrow", "eyelashes",
			"eyelid", "lips" };

	/**
	 * Both are set by play(); the replay test reassigns game because each Play yields a different
	 * layer.
	 */
	MainActivity activity;
	GameScene game;

	/**
	 * Play is tapped at (234, 500), which the main screen lists at (234, 100) since 600 - 500 =
	 * 100; the layer is fetched only after that tap, and the controller is returned so a test can
	 * pause the activity.
	 */
	ActivityController<MainActivity> play() {
		ActivityController<MainActivity> controller = Screen.start();
		activity = controller.get();
		tap(activity, 234, 500);
		game = GameScene.sharedGameLayer();
		return controller;
	}

	/** Item index 0..7 of the open panel: a 3x3 grid round (200, 300) with Close bottom middle. */
	void tapItem(int index) {
		// Indices fill rows left to right, e.g. index 4 gives row 1, col 1 and a tap at (200,
		// 300), the grid centre.
		int row = index / 3, col = index % 3;
		// Index 7 would land on row 2, col 1, the Close button's cell, so it is moved to col 2 and
		// tapped at (310, 410).
		if (index == 7) col = 2;
		tap(activity, 90 + col * 110, 190 + row * 110);
	}

	void close() {
		// Close sits at (200, 420); the one-second wait lets the slide-out run before the next
		// tap.
		tap(activity, 200, 420);
		waitSeconds(1);
	}

	static String file(CCSprite sprite) {
		// A hidden sprite reads as null, so an item taken off and a sprite never shown both
		// compare equal to null.
		return sprite.getVisible() ? sprite.getImage().file : null;
	}

	static String frame(String name, int number) {
		// Numbers are zero-padded to four digits: frame("lips", 9) gives "object/lips0009.png".
		return String.format("object/%s%04d.png", name, number);
	}

	/**
	 * Read from the current game layer on each call, so it follows the layer after a replay.
	 */
	CCMenu[] itemMenus() {
		return new CCMenu[] { game.m_menuCloth, game.m_menuHair, game.m_menuEarRing, game.m_menuBrow,
				game.m_menuCheeks, game.m_menuEye, game.m_menuEyeBrow, game.m_menuEyeLashes, game.m_menuEyeLid,
				game.m_menuLips };
	}

	@Test
	public void startShowsTheMainScreen() {
		activity = Screen.start().get();
		// The content view's first child must be the GL surface view the director draws into.
		Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof CCGLSurfaceView);
		assertSame(activity, CCDirector.sharedDirector().getActivity());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// At 800x600 mdpi the size is 800 by 600 and both scales are 1, so screen and engine
		// pixels match.
		assertEquals(800, GB.g_fSW, 0);
		assertEquals(600, GB.g_fSH, 0);
		assertEquals(1, GB.g_fScaleX, 0);
		assertEquals(1, GB.g_fScaleY, 0);
		CCAnimation[] sets = { GC.g_frmCloth, GC.g_frmCArm, GC.g_frmEarRing, GC.g_frmHair, GC.g_frmHairBack,
				GC.g_frmBrow, GC.g_frmCheeks, GC.g_frmEye, GC.g_frmEyeBrow, GC.g_frmEyeLashes, GC.g_frmEyeLid,
				GC.g_frmLips };
		// Frame counts in the same order as sets.
		int[] counts = { 8, 4, 8, 8, 6, 8, 8, 9, 9, 8, 8, 9 };
		for (int i = 0; i < sets.length; i++) assertEquals(counts[i], sets[i].frames().size());
		// Frames are numbered from 1: the ninth lips frame, at index 8, is lips0009.
		assertEquals(frame("lips", 9), GC.g_frmLips.frames().get(8).file);
		// Only these two images, in draw order, since shown() walks children from lowest z to
		// highest.
		assertEquals(List.of("mainback.png (400, 300)", "btn/btn_play_u.png (234, 100)"), shown());
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
	public void scaleFactorsFollowTheScreen() {
		Screen.start();
		// 1280 / 800 = 1.6 and 720 / 600 = 1.2.
		assertEquals(1.6, GB.g_fScaleX, 1e-6);
		assertEquals(1.2, GB.g_fScaleY, 1e-6);
		// The expected values match 400 × 1.6 = 640 and 720 − 150 × 1.2 = 540, a y measured from
		// the top turned into one measured from the bottom.
		assertEquals(640, GB.getX(400), 1e-3);
		assertEquals(540, GB.getY(150), 1e-3);
	}

	@Test
	public void playShowsTheDressingScreen() {
		play();
		List<String> shown = shown();
		for (String part : new String[] { "gameback.png (400, 300)", "object/body.png (652, 256)",
				"object/arm.png (664, 128)", "object/underwear.png (615, 195)", "object/hair0001.png (598, 375)",
				"object/hairback0006.png (604, 365)", "object/eye0001.png (583, 408)",
				"object/eyebrow0009.png (580, 429)", "object/lips0001.png (587, 359)", "btn/btn_ok_u.png (226, 60)",
				"btn/btn_sel_cloth_u.png (135, 448)", "btn/btn_sel_lips_u.png (51, 311)" })
			assertTrue(part, shown.contains(part));
		// Ten selection buttons plus OK.
		assertEquals(11, shown.stream().filter(s -> s.startsWith("btn/btn_sel_") || s.startsWith("btn/btn_ok")).count());
		assertFalse(shown.toString().contains("resultback"));
		// No cloth is worn at the start, so no cloth frame shows.
		assertFalse(shown.toString().contains("cloth0001"));
	}

	@Test
	public void eachSelectionButtonOpensItsMenuInTheSlidingPanel() {
		play();
		tap(activity, SELECT[0][0], SELECT[0][1]);
		waitSeconds(1);
		// One second in, the panel is about halfway; the tolerance of 8 absorbs tick timing.
		assertEquals(0, game.m_layerPan.getPosition().x, 8);
		// Past two seconds the slide has ended exactly at (200, 300).
		waitSeconds(1.05);
		assertEquals(200, game.m_layerPan.getPosition().x, 0);
		assertEquals(300, game.m_layerPan.getPosition().y, 0);
		for (int kind = 0; kind < 10; kind++) {
			// Kind 0 was opened above, so only later kinds are opened here.
			if (kind > 0) {
				tap(activity, SELECT[kind][0], SELECT[kind][1]);
				waitSeconds(2.05);
			}
			CCMenu[] menus = itemMenus();
			// Exactly one item menu, the one for kind, is visible; the index wraps from 9 to 0 for
			// next.
			for (int other = 0; other < 10; other++) assertEquals(other == kind, menus[other].getVisible());
			assertFalse(game.m_itemOk.getVisible());
			// The other selection buttons do not answer while the panel is open.
			int next = (kind + 1) % 10;
			tap(activity, SELECT[next][0], SELECT[next][1]);
			assertTrue(menus[kind].getVisible());
			assertFalse(menus[next].getVisible());
			close();
		}
	}

	@Test
	public void eachItemMenuPutsAnItemOnAndTakesItOff() {
		play();
		CCSprite[] sprites = { game.m_sCloth, game.m_sHair, game.m_sEarRing, game.m_sBrow, game.m_sCheeks,
				game.m_sEye, game.m_sEyeBrow, game.m_sEyeLashes, game.m_sEyeLid, game.m_sLips };
		// What each kind shows after its item is taken off: null where the sprite is hidden,
		// otherwise the look shown at the start, as listed in playShowsTheDressingScreen.
		String[] off = { null, frame("hair", 1), null, null, null, frame("eye", 1), frame("eyebrow", 9), null, null,
				frame("lips", 1) };
		for (int kind = 0; kind < 10; kind++) {
			tap(activity, SELECT[kind][0], SELECT[kind][1]);
			waitSeconds(2.05);
			// Eye and lips have nine frames with frame 1 as the starting look, so their items
			// start at frame 2: lips item 0 shows lips0002.
			int shift = kind == 5 || kind == 9 ? 1 : 0;
			for (int i = 0; i < 8; i++) {
				tapItem(i);
				assertEquals(frame(KIND[kind], i + 1 + shift), file(sprites[kind]));
				if (kind == 0) {
					// Wearing any cloth hides the underwear.
					assertFalse(game.m_sUnderWear.getVisible());
					int arm = game.getCArm(i);
					// A table value of -1 hides the arm sprite, otherwise its frame is the value
					// plus 1: cloth item 6 gives arm 3 and c_arm0004.
					assertEquals(arm < 0 ? null : frame("c_arm", arm + 1), file(game.m_sCArm));
				}
				if (kind == 1) {
					int back = game.getHairBack(i);
					// Same rule for the hair back: hair item 0 gives back 5 and hairback0006.
					assertEquals(back < 0 ? null : frame("hairback", back + 1), file(game.m_sHairBack));
				}
			}
			// The loop's last tap was item 7, so tapping it again takes off the item being worn.
			tapItem(7);
			assertEquals(off[kind], file(sprites[kind]));
			close();
		}
		assertTrue(game.m_sUnderWear.getVisible());
		assertFalse(game.m_sCArm.getVisible());
		// With the hair taken off, the hair back returns to hairback0006, the starting frame.
		assertEquals(frame("hairback", 6), file(game.m_sHairBack));
	}

	@Test
	public void clothArmAndHairBackTables() {
		play();
		// -1 marks items with no arm or hair-back sprite, as the rule in the test above shows.
		int[] arms = { 0, 1, 2, -1, -1, -1, 3, -1 };
		int[] backs = { 5, -1, 4, 3, -1, 2, 1, 0 };
		for (int i = 0; i < 8; i++) {
			assertEquals(arms[i], game.getCArm(i));
			assertEquals(backs[i], game.getHairBack(i));
		}
	}

	@Test
	public void closeSlidesThePanelOutAndBringsTheButtonsBack() {
		play();
		tap(activity, SELECT[0][0], SELECT[0][1]);
		waitSeconds(2.05);
		tap(activity, 200, 420);
		waitSeconds(0.5);
		// Halfway after 0.5 s: the slide-out takes about one second, half the slide-in time.
		assertEquals(0, game.m_layerPan.getPosition().x, 8);
		waitSeconds(0.55);
		assertEquals(-200, game.m_layerPan.getPosition().x, 0);
		// OK returns once the panel is gone, and the selection buttons answer again.
		assertTrue(game.m_itemOk.getVisible());
		tap(activity, SELECT[1][0], SELECT[1][1]);
		assertTrue(game.m_menuHair.getVisible());
		assertFalse(game.m_menuCloth.getVisible());
	}

	@Test
	public void okShowsTheResultScreen() {
		play();
		// OK at (226, 540) is the button listed at (226, 60).
		tap(activity, 226, 540);
		List<String> shown = shown();
		assertTrue(shown.contains("resultback.png (400, 300)"));
		assertTrue(shown.contains("btn/btn_email_u.png (66, 180)"));
		assertTrue(shown.contains("btn/btn_replay_u.png (66, 66)"));
		assertFalse(shown.toString().contains("gameback"));
		assertFalse(shown.toString().contains("itempan"));
		assertFalse(shown.toString().contains("btn_sel_"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void emailSavesTheScreenAndOpensTheChooser() throws Exception {
		play();
		tap(activity, 226, 540);
		tap(activity, 66, 420);
		File png = new File(Environment.getExternalStorageDirectory(), "girldressing.png");
		BufferedImage saved = ImageIO.read(png);
		// The saved image covers the full 800x600 screen.
		assertEquals(800, saved.getWidth());
		assertEquals(600, saved.getHeight());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send mail...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The expected subject includes its trailing space.
		assertEquals("My Dressing Girl Image ", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("From my girl dressing app", send.getStringExtra(Intent.EXTRA_TEXT));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", stream.getScheme());
		assertEquals(png, new File(stream.getPath()));
		// Sending leaves the result menu on screen.
		assertTrue(game.m_menuResult.getVisible());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void savePixelsSwapsRedAndBlueAndFlipsTheRows() {
		// GL rows come bottom first, each pixel read as 0xAABBGGRR.
		int[] gl = { 0xff0000ff, 0xff00ff00, 0xffff0000, 0xff332211 };
		// The proxy answers every GL call by filling args[6], the pixel buffer that glReadPixels
		// receives as its seventh argument.
		GL10 fake = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					((IntBuffer) args[6]).put(gl);
					return null;
				});
		Bitmap bitmap = GameScene.SavePixels(0, 0, 2, 2, fake);
		// gl[0] is the bottom-left pixel with red 0xff in its low byte, so it lands at (0, 1) as
		// 0xffff0000.
		assertEquals(0xffff0000, bitmap.getPixel(0, 1));
		assertEquals(0xff00ff00, bitmap.getPixel(1, 1));
		assertEquals(0xff0000ff, bitmap.getPixel(0, 0));
		// 0xff332211 becomes 0xff112233: red 0x11 and blue 0x33 swap places.
		assertEquals(0xff112233, bitmap.getPixel(1, 0));
	}

	@Test
	public void replayGoesBackToTheMainScreenAndPlayStartsAfresh() {
		play();
		tap(activity, SELECT[0][0], SELECT[0][1]);
		waitSeconds(2.05);
		// Wears cloth item 2, cloth0003, which a fresh Play must not show.
		tapItem(2);
		close();
		tap(activity, 226, 540);
		// Replay is the button listed at (66, 66).
		tap(activity, 66, 534);
		assertEquals(List.of("mainback.png (400, 300)", "btn/btn_play_u.png (234, 100)"), shown());
		GameScene first = game;
		tap(activity, 234, 500);
		game = GameScene.sharedGameLayer();
		assertNotSame(first, game);
		// -1 means no cloth is chosen in the new layer.
		assertEquals(-1, game.m_nClothSel);
		assertTrue(shown().contains("object/underwear.png (615, 195)"));
		assertFalse(shown().toString().contains("cloth0003"));
	}

	@Test
	public void pauseHoldsTheSlidingPanelAndResumeFinishesIt() {
		ActivityController<MainActivity> controller = play();
		tap(activity, SELECT[0][0], SELECT[0][1]);
		// Pauses at one second, midway through the slide-in.
		waitSeconds(1);
		controller.pause();
		float x = game.m_layerPan.getPosition().x;
		waitSeconds(2);
		assertEquals(x, game.m_layerPan.getPosition().x, 0);
		// Time spent paused must not count toward the move: 0.9 s later the panel is still short
		// of 200, and it reaches 200 once the second that was left has passed.
		controller.resume();
		waitSeconds(0.9);
		assertTrue(game.m_layerPan.getPosition().x < 200);
		waitSeconds(0.2);
		assertEquals(200, game.m_layerPan.getPosition().x, 0);
	}
}
