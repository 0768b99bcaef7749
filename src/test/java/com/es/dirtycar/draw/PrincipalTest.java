/*
 * Tests for the main menu, Principal_Activity. Each test builds a fresh activity with mounted
 * storage and a fake sound. It checks what screen the menu starts, the sound toggle kept in
 * default preferences, the exit dialog, and the save folder it creates. It also checks the ads
 * shown from Aviso's static configuration, which the @After method resets.
 */
package com.es.dirtycar.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

	@Before
	public void montar() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	@After
	public void sinAnuncios() {
		// Null means no ads in Anuncios, so a test that sets a network does not change what later
		// tests see.
		Aviso.adNetworks = null;
		Aviso.bannerNetworks = null;
	}

	private static Principal_Activity abrir() {
		return Robolectric.buildActivity(Principal_Activity.class).setup().get();
	}

	private static String siguiente(Principal_Activity menu) {
		// Class name of the next activity the menu started; it throws if nothing was started.
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void start_y_gallery_abren_su_pantalla_y_cierran_el_menu() {
		Principal_Activity menu = abrir();
		Ayuda.pulsar(menu, "Start");
		assertEquals(Pintar_Activity.class.getName(), siguiente(menu));
		// The menu must finish itself after starting the next screen.
		assertTrue(menu.isFinishing());

		menu = abrir();
		Ayuda.pulsar(menu, "Gallery");
		assertEquals(Galeria_Activity.class.getName(), siguiente(menu));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void el_sonido_cambia_de_icono_y_lo_lee_la_pantalla_de_pintar() {
		Principal_Activity menu = abrir();
		ImageView icono = menu.findViewById(R.id.iv_sound);
		// getCreatedFromResId tells which drawable resource the icon was made from.
		assertEquals(R.drawable.soundon, shadowOf(icono.getDrawable()).getCreatedFromResId());

		icono.performClick();
		assertEquals(R.drawable.soundoff, shadowOf(icono.getDrawable()).getCreatedFromResId());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("sound", true));
		// A newly built painting screen reads the preference when created, so its soundEnabled
		// must follow the toggle.
		assertFalse(Robolectric.buildActivity(Pintar_Activity.class).setup().get().soundEnabled);

		icono.performClick();
		assertEquals(R.drawable.soundon, shadowOf(icono.getDrawable()).getCreatedFromResId());
		assertTrue(Robolectric.buildActivity(Pintar_Activity.class).setup().get().soundEnabled);
	}

	@Test
	public void atras_pregunta_si_salir() {
		Principal_Activity menu = abrir();
		menu.onBackPressed();
		AlertDialog pregunta = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to Exit?", shadowOf(pregunta).getMessage());
		pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// After the negative answer the dialog must be gone and the menu still open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pregunta.isShowing());
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void al_arrancar_crea_la_carpeta_y_pone_el_banner_configurado() {
		File guardados = new File(Environment.getExternalStorageDirectory(), "DirtyCarDraw/Save");
		// Storage starts empty, so the folder exists only once the menu has created it.
		assertFalse(guardados.exists());
		Principal_Activity menu = abrir();
		assertTrue(guardados.isDirectory());
		// With bannerNetworks null, no banner is added to hueco_banner.
		assertEquals(0, ((LinearLayout) menu.findViewById(R.id.hueco_banner)).getChildCount());

		Aviso.bannerNetworks = new String[] {"admob"};
		menu = abrir();
		// With "admob" set before a new menu is built, exactly one banner view is added.
		assertEquals(1, ((LinearLayout) menu.findViewById(R.id.hueco_banner)).getChildCount());
	}

	@Test
	public void con_admob_espera_al_anuncio_con_el_dialogo_loading() throws InterruptedException {
		Aviso.adNetworks = new String[] {"admob"};
		abrir();
		// With admob as the interstitial network, the menu must show a "Loading..." dialog while
		// the ad loads.
		ProgressDialog carga = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(carga).getMessage());

		// sin anuncio que cargar, el dialogo se va solo en cuanto falla la carga
		for (int i = 0; i < 200 && carga.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertFalse(carga.isShowing());
		// getInstance returns the singleton the menu already made, and hasFailed shows the load
		// failed rather than succeeded.
		assertTrue(AdManager.getInstance(carga.getContext()).hasFailed());
	}
}
