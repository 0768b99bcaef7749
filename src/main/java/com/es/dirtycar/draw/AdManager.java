/*
 * Keeps one AdMob interstitial per process and starts loading it as soon as the singleton is
 * built. The listener records whether that load succeeded or failed. Callers poll isReady or
 * hasFailed and call show, which uses up the loaded ad and at once requests the next one.
 */
package com.es.dirtycar.draw;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Gestor del interstitial de AdMob
 * 
 * Hay una sola instancia por proceso; al crearla empieza a cargar un
 * interstitial. isReady() y hasFailed() se consultan desde otro hilo, por eso
 * son volatile.
 */
public class AdManager {

	private static AdManager instancia;
	private final InterstitialAd interstitial;
	/**
	 * fallido is only ever set to true, so after one failed load hasFailed stays true for the life
	 * of the instance.
	 */
	private volatile boolean listo, fallido;

	private AdManager(Context context) {
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				listo = true;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				fallido = true;
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Devuelve la instancia única, creándola la primera vez
	 * 
	 * @param context Se usa su contexto de aplicación
	 */
	public static synchronized AdManager getInstance(Context context) {
		if (instancia == null) {
			// Using the application context keeps this process-long singleton from holding on to
			// whatever activity was passed in.
			instancia = new AdManager(context.getApplicationContext());
		}
		return instancia;
	}

	public boolean isReady() {
		return listo;
	}

	public boolean hasFailed() {
		return fallido;
	}

	/**
	 * Muestra el interstitial si está cargado y pide el siguiente
	 */
	public void show() {
		if (listo) {
			// The flag is cleared before showing, so a second call made before the next load
			// completes does nothing; onAdLoaded sets it true again.
			listo = false;
			interstitial.show();
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}
}
