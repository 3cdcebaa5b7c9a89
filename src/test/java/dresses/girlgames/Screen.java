package dresses.girlgames;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the game under Robolectric, taps its screen and lists what the running scene shows. */
final class Screen {
	static ActivityController<MainActivity> start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs what setup posted and is due now, so the first scene is up before a test looks.
		shadowOf(getMainLooper()).idle();
		return controller;
	}

	/** A finger down and up at (x, y) in screen pixels, y down from the top. */
	static void tap(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one time, so the tap takes no time on the clock.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Runs work due now, but not the director's delayed 1/60 s ticks; waitSeconds advances
		// those.
		shadowOf(getMainLooper()).idle();
	}

	static void waitSeconds(double seconds) {
		// Moves the looper's clock forward and runs each task that falls due, ticks included.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Each visible node that shows an image: its file and its position in the engine's coordinates. */
	static List<String> shown() {
		List<String> out = new ArrayList<String>();
		// Positions add up along the path from the scene, so each entry is where the node sits in
		// the scene. Scale is not applied.
		walk(CCDirector.sharedDirector().getRunningScene(), 0, 0, out);
		return out;
	}

	private static void walk(CCNode node, float x, float y, List<String> out) {
		// A hidden node hides everything below it.
		if (!node.getVisible()) return;
		x += node.getPosition().x;
		y += node.getPosition().y;
		if (node.getImage() != null) out.add(String.format("%s (%.0f, %.0f)", node.getImage().file, x, y));
		for (CCNode child : node.getChildren()) walk(child, x, y, out);
	}
}
