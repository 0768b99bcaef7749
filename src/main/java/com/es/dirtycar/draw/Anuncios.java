/*
 * Base activity that adds ad views only when the matching static array in Aviso names AdMob.
 * Subclasses pass a layout slot for the banner and an activity for the interstitial. The
 * interstitial goes through the shared AdManager, so it appears only after that manager has
 * finished loading one.
 */
package com.es.dirtycar.draw;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Actividad base de las pantallas con publicidad
 * 
 * Muestra el banner y el interstitial de la red configurada en Aviso. La
 * única red conocida es "admob"; una configuración vacía o ausente no
 * muestra anuncios.
 */
public class Anuncios extends Activity {

	/**
	 * Añade el banner de la red configurada al hueco indicado
	 * 
	 * @param layout Hueco del layout donde va el banner
	 */
	public void showBanner(LinearLayout layout) {
		if (esAdmob(Aviso.bannerNetworks)) {
			AdView banner = new AdView(this);
			banner.setAdSize(AdSize.BANNER);
			banner.setAdUnitId("YOUR_ADMOB_BANNER_ID");
			layout.addView(banner);
			banner.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * Muestra el interstitial si la red configurada tiene uno cargado
	 * 
	 * @param activity Actividad sobre la que se muestra
	 */
	public void showInterstitial(Activity activity) {
		if (esAdmob(Aviso.adNetworks)) {
			AdManager.getInstance(activity).show();
		}
	}

	private static boolean esAdmob(String[] redes) {
		// Only the first entry is compared, and case is ignored, so "AdMob" also matches; a null
		// array means no ads.
		return redes != null && redes[0].equalsIgnoreCase("admob");
	}
}
