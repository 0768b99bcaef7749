/*
 * A started-only service: onBind returns null, so clients can start it but cannot bind to it.
 */
package com.es.dirtycar.draw.beta;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Servicio de la beta que arranca MyReceiver y para el push 1
 */
public class MyAlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
