/*
 * Tests for the painting screen, using native graphics so real pixels can be read. Each test
 * builds Pintar_Activity with mounted storage and a fake 300 ms sound. It then acts through Ayuda:
 * strokes on the canvas view clasePintar1, buttons found by label, and one- and two-finger
 * gestures on stickers. Stickers are added to the f_items layer after the canvas at index 0.
 * Results are measured by rendering views to bitmaps and counting pixels, and by the intents and
 * static state the activity leaves behind.
 */
package com.es.dirtycar.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.es.dirtycar.draw.util.TouchTracker;
import com.es.dirtycar.draw.util.Vector2;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PintarTest {

	/** Color del sticker "Wasp" (avispa), un cuadrado */
	private static final int AVISPA = 0xFFF0C000;

	private Pintar_Activity pintar;
	/**
	 * Canvas view that strokes are drawn on.
	 */
	private View lienzo;
	/**
	 * Layer holding the canvas at index 0 and any sticker after it, as the child counts and
	 * getChildAt(1) below assume.
	 */
	private FrameLayout items;

	@Before
	public void abrir() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(300, 0));
		pintar = Robolectric.buildActivity(Pintar_Activity.class).setup().get();
		lienzo = pintar.findViewById(R.id.clasePintar1);
		items = pintar.findViewById(R.id.f_items);
	}

	/**
	 * Renders the view at its current size, as it would appear on screen.
	 */
	private static Bitmap dibujar(View vista) {
		Bitmap bitmap = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Píxeles limpios (distintos de la suciedad de la esquina) en la columna x, a 30 px de y. */
	private int limpio(int x, int y) {
		Bitmap bitmap = dibujar(lienzo);
		int cuenta = 0;
		for (int i = y - 30; i <= y + 30; i++) {
			// Pixel (2, 2) is taken as the untouched dirt colour. The result counts pixels in the
			// 61-pixel column segment that differ from it: 0 means nothing cleaned, 61 means all
			// cleaned.
			if (bitmap.getPixel(x, i) != bitmap.getPixel(2, 2)) {
				cuenta++;
			}
		}
		return cuenta;
	}

	/** {ancho, alto, píxeles} de lo que tiene ese color en la capa de stickers */
	private int[] medir(int color) {
		Bitmap bitmap = dibujar(items);
		int minX = Integer.MAX_VALUE, maxX = -1, minY = Integer.MAX_VALUE, maxY = -1, cuenta = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == color) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
					cuenta++;
				}
			}
		}
		// Width and height are max minus min, so a single pixel gives 0; the fourth value, the
		// leftmost x, lets tests see horizontal movement.
		return new int[] {maxX - minX, maxY - minY, cuenta, minX};
	}

	private void ponerSticker(String nombre) {
		// Objects opens the instructions, OK dismisses them, and the name picks the sticker.
		Ayuda.pulsar(pintar, "Objects");
		Ayuda.pulsar(pintar, "OK");
		Ayuda.pulsar(pintar, nombre);
	}

	/** Un trazo y después un sticker fijado (el primer OK abre la valoración) */
	private void trazoYSticker(String nombre) {
		Ayuda.trazo(lienzo, 20, 60, 250, 60);
		ponerSticker(nombre);
		// After these two OKs the sticker is fixed, and the undo tests expect the stroke and then
		// the sticker to be undoable in reverse order.
		Ayuda.pulsar(pintar, "OK");
		Ayuda.pulsar(pintar, "OK");
	}

	@Test
	public void un_trazo_limpia_la_suciedad_y_el_pincel_grueso_limpia_mas() {
		Ayuda.trazo(lienzo, 20, 60, 250, 60);
		Ayuda.pulsar(pintar, "Brush");
		Ayuda.pulsar(pintar, "Thick");
		Ayuda.trazo(lienzo, 20, 200, 250, 200);

		// Row 130 lies between the strokes at 60 and 200, so it stays dirty; the thick brush at
		// 200 must clear a taller band than the default one at 60.
		assertEquals(0, limpio(135, 130));
		assertTrue(limpio(135, 60) > 0);
		assertTrue(limpio(135, 200) > limpio(135, 60));
	}

	@Test
	public void cada_color_cambia_el_coche() {
		Set<Integer> colores = new HashSet<>();
		// Each colour is picked anew through the Paint menu. The set reaches six only if every
		// colour gives a different top-left pixel in f_foto's background.
		for (String color : new String[] {"Red", "Yellow", "Blue", "Grey", "Black", "White"}) {
			Ayuda.pulsar(pintar, "Paint");
			Ayuda.pulsar(pintar, color);
			View foto = pintar.findViewById(R.id.f_foto);
			colores.add(((BitmapDrawable) foto.getBackground()).getBitmap().getPixel(0, 0));
		}
		assertEquals(6, colores.size());
	}

	@Test
	public void un_sticker_se_mueve_gira_y_escala_y_se_confirma() {
		Ayuda.pulsar(pintar, "Objects");
		assertTrue(pintar.findViewById(R.id.l_instru).isShown());
		Ayuda.pulsar(pintar, "OK");
		Ayuda.pulsar(pintar, "Wasp");
		// Index 1 is the new sticker, above the canvas at index 0.
		View sticker = items.getChildAt(1);
		int[] antes = medir(AVISPA);

		// A 40 px drag starting on the sticker must move its left edge more than 20 px without
		// changing its pixel count.
		Ayuda.trazo(sticker, 136, 161, 176, 161);
		int[] movido = medir(AVISPA);
		assertTrue(movido[3] > antes[3] + 20);
		assertEquals(antes[2], movido[2]);

		// girado 45 grados sobre su centro, en pasos cortos: ocupa más ancho con los mismos píxeles
		float[][] giro = new float[11][];
		for (int i = 0; i <= 10; i++) {
			double angulo = Math.toRadians(4.5 * i);
			float dx = (float) (40 * Math.cos(angulo)), dy = (float) (40 * Math.sin(angulo));
			giro[i] = new float[] {172 - dx, 161 - dy, 172 + dx, 161 + dy};
		}
		// Finger 0 goes down alone first, so the POINTER_DOWN that dosDedos sends adds the second
		// finger.
		Ayuda.tocar(sticker, android.view.MotionEvent.ACTION_DOWN, giro[0][0], giro[0][1]);
		Ayuda.dosDedos(sticker, giro);
		int[] girado = medir(AVISPA);
		// A square turned 45 degrees is about 1.41 times as wide, so more than 1.3 shows it
		// rotated; the pixel count may change by up to 10% from resampling.
		assertTrue(girado[0] > movido[0] * 1.3);
		assertEquals(movido[2], girado[2], movido[2] * 0.1);

		// los dedos se separan: más grande
		Ayuda.dosDedos(sticker, giro[10], new float[] {136, 125, 208, 197}, new float[] {122, 111, 222, 211});
		assertTrue(medir(AVISPA)[2] > girado[2] * 1.5);

		// la primera vez OK abre la valoración y el sticker sigue activo; la segunda lo fija
		Ayuda.pulsar(pintar, "OK");
		assertEquals(StarsDialogo.class.getName(),
				shadowOf(pintar).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sticker.isEnabled());
		Ayuda.pulsar(pintar, "OK");
		assertFalse(sticker.isEnabled());
		assertTrue(pintar.findViewById(R.id.l_interfaz).isShown());

		// fijado, deja pasar el dedo al lienzo
		Ayuda.trazo(items, 100, 161, 200, 161);
		// undoHistory is static and read straight off the class; only its last entry, the one
		// added by this stroke, is checked.
		assertEquals(Integer.valueOf(1), Pintar_Activity.undoHistory.get(Pintar_Activity.undoHistory.size() - 1));
	}

	@Test
	public void cancelar_quita_el_sticker() {
		ponerSticker("Tomato");
		// The canvas plus the new sticker; Cancel must remove the sticker and show the main
		// controls again.
		assertEquals(2, items.getChildCount());
		Ayuda.pulsar(pintar, "Cancel");
		assertEquals(1, items.getChildCount());
		assertTrue(pintar.findViewById(R.id.l_interfaz).isShown());
	}

	@Test
	public void deshacer_quita_primero_el_sticker_y_luego_el_trazo() {
		trazoYSticker("Mosquito");

		// The first Undo removes the most recent item, the sticker, and leaves the stroke.
		Ayuda.pulsar(pintar, "Undo");
		assertEquals(1, items.getChildCount());
		assertTrue(limpio(135, 60) > 0);
		Ayuda.pulsar(pintar, "Undo");
		assertEquals(0, limpio(135, 60));
	}

	@Test
	public void borrar_lo_limpia_todo_tras_la_animacion_con_sonido_solo_si_esta_activado() {
		trazoYSticker("Baby");

		View borrar = pintar.findViewById(R.id.f_borrar);
		borrar.performClick();
		ImageView animacion = pintar.findViewById(R.id.iv_anim);
		assertTrue(((AnimationDrawable) animacion.getDrawable()).isRunning());
		// The shadow reports STARTED because abrir gave every media source a duration.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(pintar.player).getState());

		// At 2500 ms of simulated time the clearing is done but the delete button is still
		// disabled; 900 ms more re-enables it and replaces the animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(View.GONE, items.getChildAt(1).getVisibility());
		assertEquals(0, limpio(135, 60));
		assertFalse(borrar.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertTrue(borrar.isEnabled());
		assertFalse(animacion.getDrawable() instanceof AnimationDrawable);

		// The preference is written synchronously before the new activity reads it at creation, so
		// its delete button must create no player.
		PreferenceManager.getDefaultSharedPreferences(pintar).edit().putBoolean("sound", false).commit();
		Pintar_Activity callado = Robolectric.buildActivity(Pintar_Activity.class).setup().get();
		callado.findViewById(R.id.f_borrar).performClick();
		assertNull(callado.player);
	}

	@Test
	public void guardar_deja_el_dibujo_y_final_lo_guarda_en_la_galeria() {
		Ayuda.pulsar(pintar, "Paint");
		Ayuda.pulsar(pintar, "Red");
		// Save must write Temp.png, start Final_Activity with extra "color" (2 after picking Red)
		// and finish this screen.
		Ayuda.pulsar(pintar, "Save");

		String carpeta = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DirtyCarDraw/";
		assertNotNull(BitmapFactory.decodeFile(carpeta + "Temp/Temp.png"));
		Intent siguiente = shadowOf(pintar).getNextStartedActivity();
		assertEquals(Final_Activity.class.getName(), siguiente.getComponent().getClassName());
		assertEquals(2, siguiente.getIntExtra("color", 0));
		assertTrue(pintar.isFinishing());

		// Built with the same intent the painting screen started.
		Final_Activity fin = Robolectric.buildActivity(Final_Activity.class, siguiente).setup().get();
		assertNotNull(((ImageView) fin.findViewById(R.id.iv_final)).getDrawable());
		// Two Save taps must give two files with different names, since each copy gets a fresh
		// createTempFile name in a folder that starts empty.
		Ayuda.pulsar(fin, "Save");
		Ayuda.pulsar(fin, "Save");
		File[] guardados = new File(carpeta + "Save/").listFiles();
		assertEquals(2, guardados.length);
		assertNotEquals(guardados[0].getName(), guardados[1].getName());
		assertNotNull(BitmapFactory.decodeFile(guardados[0].getAbsolutePath()));

		fin.onBackPressed();
		assertEquals(Principal_Activity.class.getName(),
				shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void los_dedos_se_siguen_por_su_id_y_el_giro_es_el_menor() {
		// The tracker is driven directly with synthetic events. Ids 0, 1 and 2 go down; the lift
		// at index 0 removes id 0; the lift at index 1 removes id 2. Id 1 stays down until
		// ACTION_UP empties the tracker.
		TouchTracker seguidor = new TouchTracker(2);
		// Every finger sits at (0, 0); only ids and indices matter here.
		float[] quietos = new float[6];
		seguidor.update(Ayuda.dedos(MotionEvent.ACTION_DOWN, quietos, 0));
		seguidor.update(Ayuda.dedos(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), quietos, 0, 1));
		seguidor.update(Ayuda.dedos(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), quietos, 0, 1, 2));
		seguidor.update(Ayuda.dedos(MotionEvent.ACTION_POINTER_UP, quietos, 0, 1, 2));
		// quedan los ids 1 y 2, en los índices 0 y 1
		seguidor.update(Ayuda.dedos(MotionEvent.ACTION_MOVE, quietos, 1, 2));
		// Index 1 is now id 2, so lifting it must leave id 1 down.
		seguidor.update(Ayuda.dedos(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), quietos, 1, 2));
		assertTrue(seguidor.isPointerDown(1));
		seguidor.update(Ayuda.dedos(MotionEvent.ACTION_UP, quietos, 1));
		assertEquals(0, seguidor.countPointers());

		// de 170 a -170 grados se gira 20, no -340
		Vector2 a = new Vector2((float) Math.cos(Math.toRadians(170)), (float) Math.sin(Math.toRadians(170)));
		Vector2 b = new Vector2(a.getX(), -a.getY());
		assertEquals(Math.toRadians(20), Vector2.angleBetween(a, b), 1e-4);
	}

	@Test
	public void atras_vuelve_al_menu() {
		pintar.onBackPressed();
		assertEquals(Principal_Activity.class.getName(),
				shadowOf(pintar).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pintar.isFinishing());
	}
}
