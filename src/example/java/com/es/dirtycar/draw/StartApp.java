/*
 * Boots the app in Robolectric the way a launcher does and saves a PNG of the first screen. It
 * fakes mounted external storage and a playable media source, then resolves the launcher activity
 * from the package's launch intent. It drives that activity through its lifecycle and drains the
 * main looper so posted work finishes. Finally it draws the decor view into a bitmap and writes it
 * to target/start-shot.png.
 */
package com.es.dirtycar.draw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a phone's launcher would: the Application from the manifest (Robolectric creates it),
 * then the manifest's launcher activity. Writes target/start-shot.png. Run with `mvn -B -q -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void launch() throws Exception {
		// What a phone has: external storage mounted, and a media player that can play the raw sound
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media source reports a 300 ms duration and no preparation delay. That way a player
		// the launcher activity creates can be prepared and started without a real audio file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));

		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class name comes from the manifest's launcher entry, so the run follows whatever
		// activity the manifest names; asSubclass throws at once if that class is not an Activity.
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// Runs the messages posted during setup, so layout and any delayed work are done before
		// the screenshot is taken.
		shadowOf(Looper.getMainLooper()).idle();

		View decor = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a width or height of zero makes
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File out = new File("target/start-shot.png");
		try (OutputStream os = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Started " + intent.getComponent().flattenToShortString() + ", screenshot: "
				+ out.getAbsolutePath());
	}
}
