// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
// No renderer is set: nothing is drawn.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;

/** The game's view: a touch that ends on it goes to the running scene's menus. */
public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Only lifts reach menus here; cocos2d dispatches every touch phase.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Android's y runs down from the top, the engine's up from the bottom.
		if (event.getAction() == MotionEvent.ACTION_UP)
			CCDirector.sharedDirector().getRunningScene().touch(event.getX(), getHeight() - event.getY());
		return true;
	}
}
