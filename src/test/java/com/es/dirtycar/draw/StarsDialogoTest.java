/*
 * Checks the three ways out of the StarsDialogo activity under Robolectric: Rate starts a market
 * view of this app's own package and finishes, No finishes, and a back key press leaves it open.
 */
package com.es.dirtycar.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarsDialogoTest {

	/**
	 * Builds a fresh activity and takes it through setup (create, start, resume), so each case
	 * begins with a dialog that is not yet finishing.
	 */
	private static StarsDialogo abrir() {
		return Robolectric.buildActivity(StarsDialogo.class).setup().get();
	}

	@Test
	public void rate_abre_la_tienda_no_cierra_y_atras_no_hace_nada() {
		StarsDialogo dialogo = abrir();
		Ayuda.pulsar(dialogo, "Rate");
		Intent tienda = shadowOf(dialogo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertEquals("market://details?id=com.es.dirtycar.draw", tienda.getDataString());
		assertTrue(dialogo.isFinishing());

		// A new instance is needed here because the previous one is already finishing and could no
		// longer show a difference.
		dialogo = abrir();
		Ayuda.pulsar(dialogo, "No");
		assertTrue(dialogo.isFinishing());

		dialogo = abrir();
		// Both key down and key up are sent, as a real back press would be; the dialog must still
		// not be finishing after the pair.
		dialogo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialogo.isFinishing());
	}
}
