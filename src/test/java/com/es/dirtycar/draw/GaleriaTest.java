/*
 * Tests for the gallery screen. Before each test, three 40x30 PNG files are written into
 * DirtyCarDraw/Save on the faked external storage, then Galeria_Activity is built; its GridView
 * shows one cell per file. Tests find a cell through its tag (its adapter position) and the
 * adapter item, tap it, and pick context menu items opc1, opc2 and opc4. They answer the
 * confirmation dialog, then check the intents started and the files left on disk.
 */
package com.es.dirtycar.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GaleriaTest {

	/**
	 * foto0.png to foto2.png, recreated before every test.
	 */
	private File[] fotos = new File[3];
	private Galeria_Activity galeria;
	private GridView rejilla;

	@Before
	public void abrir() throws Exception {
		// Picasso vive lo que el proceso, y aquí cada prueba empieza otro: sin esto quedaría el de la anterior
		Field unico = Picasso.class.getDeclaredField("singleton");
		unico.setAccessible(true);
		unico.set(null, null);
		// Storage is marked mounted before the folder is created and before the activity reads it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File carpeta = new File(Environment.getExternalStorageDirectory(), "DirtyCarDraw/Save");
		carpeta.mkdirs();
		for (int i = 0; i < fotos.length; i++) {
			fotos[i] = new File(carpeta, "foto" + i + ".png");
			try (FileOutputStream salida = new FileOutputStream(fotos[i])) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, salida);
			}
		}
		// The activity is built only after the files exist, so the grid lists all three.
		galeria = Robolectric.buildActivity(Galeria_Activity.class).setup().get();
		rejilla = galeria.findViewById(R.id.gvGaleria);
	}

	/** La celda de esa foto, ya dibujada como en pantalla */
	private ImageView celda(File foto) {
		for (int i = 0; i < rejilla.getChildCount(); i++) {
			ImageView celda = (ImageView) rejilla.getChildAt(i);
			// The cell's tag is read as its adapter position; the cell matches when the adapter
			// item at that position equals the file.
			if (rejilla.getAdapter().getItem((Integer) celda.getTag()).equals(foto)) {
				// Drawing into a throwaway bitmap runs the cell's drawing code as on screen; the
				// bitmap itself is discarded.
				celda.draw(new Canvas(Bitmap.createBitmap(celda.getWidth(), celda.getHeight(), Bitmap.Config.ARGB_8888)));
				return celda;
			}
		}
		return null;
	}

	/**
	 * Down and up at the same point count as a tap; idle then runs what the tap posted.
	 */
	private void tocar(ImageView celda, float x, float y) {
		Ayuda.tocar(celda, MotionEvent.ACTION_DOWN, x, y);
		Ayuda.tocar(celda, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void una_celda_por_foto_con_su_miniatura() throws InterruptedException {
		assertEquals(3, rejilla.getChildCount());
		// Picasso entrega por lotes cada 200 ms del reloj de Android, que aquí avanza idleFor
		for (int intento = 0; intento < 300 && celda(fotos[2]).getDrawable() == null; intento++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		for (File foto : fotos) {
			assertNotNull(celda(foto).getDrawable());
		}
	}

	@Test
	public void el_menu_abre_comparte_y_borra_tras_preguntar() {
		// The menu items below are expected to act on fotos[1], so this tap at (10, 50) has to
		// mark that cell as the selected one.
		tocar(celda(fotos[1]), 10, 50);
		galeria.onContextItemSelected(new RoboMenuItem(R.id.opc1));
		Intent abrir = shadowOf(galeria).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, abrir.getAction());
		assertEquals(Uri.fromFile(fotos[1]), abrir.getData());

		galeria.onContextItemSelected(new RoboMenuItem(R.id.opc2));
		Intent compartir = shadowOf(galeria).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, compartir.getAction());
		Intent enviar = compartir.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, enviar.getAction());
		assertEquals(Uri.fromFile(fotos[1]), enviar.getParcelableExtra(Intent.EXTRA_STREAM));

		// The negative button keeps the file; the second time, the positive button deletes it, and
		// both the adapter and the grid drop to two.
		galeria.onContextItemSelected(new RoboMenuItem(R.id.opc4));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(fotos[1].exists());
		galeria.onContextItemSelected(new RoboMenuItem(R.id.opc4));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the deletion posted before the file and grid are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fotos[1].exists());
		assertEquals(2, rejilla.getAdapter().getCount());
		assertEquals(2, rejilla.getChildCount());
	}

	@Test
	public void la_papelera_de_la_celda_pregunta_y_borra_su_foto() {
		ImageView celda = celda(fotos[2]);
		// A tap 2 px from the cell's top-right corner must open the same delete question, for that
		// cell's photo only.
		tocar(celda, celda.getWidth() - 2, 2);
		AlertDialog pregunta = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want remove this file?", shadowOf(pregunta).getMessage());
		pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fotos[2].exists());
		// The other two photos must survive.
		assertTrue(fotos[0].exists() && fotos[1].exists());
	}

	@Test
	public void atras_vuelve_al_menu() {
		// Back must start the menu and finish the gallery.
		galeria.onBackPressed();
		assertEquals(Principal_Activity.class.getName(),
				shadowOf(galeria).getNextStartedActivity().getComponent().getClassName());
		assertTrue(galeria.isFinishing());
	}
}
