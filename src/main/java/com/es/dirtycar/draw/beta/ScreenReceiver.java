/*
 * On any broadcast it receives, starts the service class held in servicio, as long as the default
 * preference "activo" is true; a missing preference counts as true. Subclasses choose a different
 * service by assigning servicio in their constructor.
 */
package com.es.dirtycar.draw.beta;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Receptor que vuelve a arrancar ServiceLockScreen mientras la beta está
 * activa
 * 
 * La preferencia "activo" vale true hasta que el push 1 la pone a false.
 */
public class ScreenReceiver extends BroadcastReceiver {

	/** Servicio que arranca este receptor */
	protected Class<? extends Service> servicio = ServiceLockScreen.class;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("activo", true)) {
			context.startService(new Intent(context, servicio));
		}
	}
}
