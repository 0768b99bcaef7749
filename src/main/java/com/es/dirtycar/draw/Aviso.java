package com.es.dirtycar.draw;

import android.app.Activity;

/**
 * Actividad de aviso
 * 
 * Está desactivada en el manifiesto hasta que el push 4 la activa. Guarda
 * la configuración de las redes de anuncios que lee Anuncios.
 */
public class Aviso extends Activity {

	/**
	 * Red de interstitial y red de banner. Solo cuenta la primera entrada:
	 * "admob", o vacía cuando no hay anuncios.
	 */
	public static String[] adNetworks, bannerNetworks;
}
