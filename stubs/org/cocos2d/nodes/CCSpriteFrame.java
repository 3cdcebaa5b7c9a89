// Stand-in for the cocos2d engine, which no registry serves: written from the game's calls.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** One image, loaded from the assets of the activity the director is attached to. */
public class CCSpriteFrame {
	public final String file;
	public final int width, height;

	public CCSpriteFrame(String file) {
		this.file = file;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Can't load texture: " + file, e);
		}
		width = options.outWidth;
		height = options.outHeight;
	}
}
