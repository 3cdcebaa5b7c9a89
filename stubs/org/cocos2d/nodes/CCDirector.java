// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
// It draws nothing: the renderer is a blank stand-in, and gl answers every call with nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCFadeTransition;

/** Runs one scene at a time and advances the running actions on the main thread. */
public class CCDirector {
	public static GL10 gl;
	private static final CCDirector director = new CCDirector();

	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private final Runnable tick = new Runnable() {
		public void run() {
			tick();
		}
	};
	private Handler handler;
	private CCGLSurfaceView view;
	private CCScene runningScene;
	private boolean paused;
	private long lastTick;

	public static CCDirector sharedDirector() {
		return director;
	}

	public void attachInView(CCGLSurfaceView view) {
		this.view = view;
		handler = new Handler(Looper.getMainLooper());
		// A blank GL: glReadPixels leaves the buffer as it was, a cleared frame.
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
	}

	public Activity getActivity() {
		return (Activity) view.getContext();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
	}

	/** The old scene exits; a fade transition ends with its inner scene running. */
	public void replaceScene(CCScene scene) {
		runningScene.onExit();
		// cocos2d swaps scenes on the next frame and plays the fade over its duration; here the
		// inner scene runs at once.
		runningScene = scene instanceof CCFadeTransition ? ((CCFadeTransition) scene).inScene : scene;
	}

	public void pause() {
		paused = true;
		schedule();
	}

	public void resume() {
		paused = false;
		lastTick = SystemClock.uptimeMillis();
		schedule();
	}

	public void onResume() {
		resume();
	}

	void addAction(CCAction action) {
		if (actions.isEmpty()) lastTick = SystemClock.uptimeMillis();
		actions.add(action);
		schedule();
	}

	void removeActions(CCNode node) {
		for (int i = actions.size() - 1; i >= 0; i--)
			if (actions.get(i).getTarget() == node) actions.remove(i);
	}

	/** Ticks each 1/60 s while there is something to advance and the director is not paused. */
	private void schedule() {
		if (handler == null) return;
		handler.removeCallbacks(tick);
		if (!paused && !actions.isEmpty()) handler.postDelayed(tick, 1000 / 60);
	}

	private void tick() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTick) / 1000f;
		lastTick = now;
		for (CCAction action : new ArrayList<CCAction>(actions))
			if (!action.getTarget().paused && action.step(dt)) actions.remove(action);
		schedule();
	}
}
