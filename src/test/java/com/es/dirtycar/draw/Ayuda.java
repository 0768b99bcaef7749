/*
 * Test helpers that act like a user. pulsar finds a visible control by its label and clicks it,
 * then drains the main looper so the effects are visible when it returns. trazo and tocar send
 * single-finger MotionEvents. dosDedos and dedos build multi-finger events with explicit pointer
 * ids.
 */
package com.es.dirtycar.draw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lo que hace el usuario en las pruebas: pulsar un control por su texto y tocar una vista con uno o dos
 * dedos.
 */
class Ayuda {

	/** Pulsa el control visible con ese texto, como lo pulsaría el dedo. */
	static void pulsar(Activity activity, String texto) {
		View control = buscar(activity.getWindow().getDecorView(), texto);
		if (control == null) {
			throw new AssertionError("no hay ningún control visible \"" + texto + "\"");
		}
		control.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View buscar(View vista, String texto) {
		// A hidden view, or one inside a hidden parent, is skipped with its whole subtree, so only
		// controls a user could see are found.
		if (!vista.isShown()) {
			return null;
		}
		if (vista instanceof TextView && texto.equalsIgnoreCase(((TextView) vista).getText().toString())) {
			// una etiqueta dentro de un control pulsa el control
			return vista.isClickable() ? vista : (View) vista.getParent();
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				// The search is depth-first in child order, so the first matching view wins even
				// if a later one has the same text.
				View encontrada = buscar(((ViewGroup) vista).getChildAt(i), texto);
				if (encontrada != null) {
					return encontrada;
				}
			}
		}
		return null;
	}

	/** Un trazo de un dedo desde (x0, y0) hasta (x1, y1), en pasos cortos. */
	static void trazo(View vista, float x0, float y0, float x1, float y1) {
		tocar(vista, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 20; i++) {
			// Twenty equal steps, ending exactly at (x1, y1); going from x 20 to 250, each move
			// adds 11.5 px.
			tocar(vista, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20);
		}
		tocar(vista, MotionEvent.ACTION_UP, x1, y1);
	}

	static void tocar(View vista, int accion, float x, float y) {
		long ahora = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime; the meta state is 0.
		vista.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, accion, x, y, 0));
	}

	/** Dos dedos que se mueven a la vez: cada fila de puntos es {x0, y0, x1, y1}. */
	static void dosDedos(View vista, float[]... puntos) {
		for (int i = 0; i < puntos.length; i++) {
			// The first row becomes a second finger going down at index 1, which needs the first
			// finger already down from an earlier ACTION_DOWN; later rows move both fingers.
			int accion = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
					: MotionEvent.ACTION_MOVE;
			vista.dispatchTouchEvent(dedos(accion, puntos[i], 0, 1));
		}
	}

	/** Un evento con los dedos de esos ids, en ese orden de índices; sitios es {x0, y0, x1, y1...} */
	static MotionEvent dedos(int accion, float[] sitios, int... ids) {
		MotionEvent.PointerProperties[] dedos = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] puntos = new MotionEvent.PointerCoords[ids.length];
		// Pointer index d gets id ids[d] and coordinates sitios[2d] and sitios[2d+1], so sitios
		// needs two values per id.
		for (int d = 0; d < ids.length; d++) {
			dedos[d] = new MotionEvent.PointerProperties();
			dedos[d].id = ids[d];
			puntos[d] = new MotionEvent.PointerCoords();
			puntos[d].x = sitios[2 * d];
			puntos[d].y = sitios[2 * d + 1];
		}
		long ahora = SystemClock.uptimeMillis();
		// Pointer count is ids.length; x and y precision are 1, and meta state, buttons, device,
		// edge flags, source and flags are all 0.
		return MotionEvent.obtain(ahora, ahora, accion, ids.length, dedos, puntos, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
