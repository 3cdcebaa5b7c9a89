/*
 * Entry activity that hosts the cocos2d OpenGL view, works out the screen scale, loads the shared
 * animations and starts the title scene. The order in onCreate matters: the director is attached
 * to the view, the GB scale fields are set and the animations are loaded before MainScene is
 * built, because it reads GB while placing sprites. Pause and resume are passed on to the game
 * layer and the director. Two mail paths are offered: opening the MailSenderActivity form, or an
 * Android share chooser with a PNG attachment.
 */
package dresses.girlgames;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.zennerex.MailSenderActivity;

public class MainActivity extends Activity {
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Limits the setup in onCreate to a single run for this instance.
	 */
	private boolean isCreated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(!isCreated){
			isCreated = true;
			// Set up full-screen mode
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			// Set up OpenGL view
			mGLSurfaceView = new CCGLSurfaceView(this);
	        // The no-title request above must come before setContentView, which Android requires
	        // to be called after window features are requested.
	        setContentView(mGLSurfaceView);
			// The director has to be attached to the GL view before the first scene is run.
			CCDirector.sharedDirector().attachInView(mGLSurfaceView);
	
	        // Fills the GB screen size and scale factors; MainScene and the GB sprite helpers read
	        // them, so this must come before the scene is created.
	        getScaledCoordinate();
	
			// Set globals for the whole package for easy referencing
			setGlobals();
			
			// Create and run a scene
			CCScene scene = CCScene.node();
			// The layer is added at z-order -1 and receives this activity so later scenes can call
			// back into it.
			scene.addChild(new MainScene(this), -1);
			CCDirector.sharedDirector().runWithScene(scene);
		}
	}

	/**
	 * Scales against the 800x600 design size: a 1280x720 display gives g_fScaleX = 1.6 and
	 * g_fScaleY = 1.2.
	 */
	private void getScaledCoordinate() {
		// Obtain screen height and screen width of the Device
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GB.g_fSW = metrics.widthPixels;
		GB.g_fSH = metrics.heightPixels;
		GB.g_fScaleX = GB.g_fSW / 800;
		GB.g_fScaleY = GB.g_fSH / 600;
	}

	/*
	 * ###########################################################
	 */
	/* --------------------- LOADING STUFF ----------------------- */
	/*
	 * ###########################################################
	 */
	void setGlobals() {
		loadAnimations();
		preloadSounds();
	}

	/**
	 * Each part's frames start at number 1 and play at 1/30 s per frame; eye, eyebrow and lips
	 * have 9 frames, c_arm has 4, hairback has 6 and the rest have 8.
	 */
	void loadAnimations() {
		GC.g_frmCloth = GB.newAnimation("cloth", 1, 8, true, 1 / 30f);
		GC.g_frmCArm = GB.newAnimation("c_arm", 1, 4, true, 1 / 30f);
		GC.g_frmEarRing = GB.newAnimation("earring", 1, 8, true, 1 / 30f);
		GC.g_frmHair = GB.newAnimation("hair", 1, 8, true, 1 / 30f);
		GC.g_frmHairBack = GB.newAnimation("hairback", 1, 6, true, 1 / 30f);

		GC.g_frmBrow = GB.newAnimation("brow", 1, 8, true, 1 / 30f);
		GC.g_frmCheeks = GB.newAnimation("cheeks", 1, 8, true, 1 / 30f);
		GC.g_frmEye = GB.newAnimation("eye", 1, 9, true, 1 / 30f);
		GC.g_frmEyeBrow = GB.newAnimation("eyebrow", 1, 9, true, 1 / 30f);
		GC.g_frmEyeLashes = GB.newAnimation("eyelashes", 1, 8, true, 1 / 30f);
		GC.g_frmEyeLid = GB.newAnimation("eyelid", 1, 8, true, 1 / 30f);
		GC.g_frmLips = GB.newAnimation("lips", 1, 9, true, 1 / 30f);
	}

	void preloadSounds() {

	}
	
	public void sendEmail(){
		Intent emailIntent = new Intent(getApplicationContext(), MailSenderActivity.class);
		startActivity(emailIntent);
	}
	
	/**
	 * strImgName is appended directly to the external storage path, so it needs a leading "/" to
	 * name a file inside that directory.
	 */
	public void sendEmailAttatch(String strImgName){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// Set type to "image/png"
		emailIntent.setType("image/png");
		// to email address
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		// the mail subject
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Dressing Girl Image ");
		// the mail text
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "From my girl dressing app");
		// the attachment
		String uri = "file:///" + Environment.getExternalStorageDirectory().toString() + strImgName;
		// The file URI is attached as the stream, and the image/png type set above describes it to
		// the receiving app.
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse( uri ));
		// Use the chooser to select Email from home screen.
	    // This is the equivalent of selecting Application from home screen.
		this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The game layer is paused only when GameScene reports one, but the director is paused in
		// every case.
		if (GameScene.sharedGameLayer() != null)
			GameScene.sharedGameLayer().onPause(null);
		CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This mirrors onPause: the game layer resumes first when present, then the director.
		if (GameScene.sharedGameLayer() != null)
			GameScene.sharedGameLayer().onResume(null);
		CCDirector.sharedDirector().onResume();
	}
}
