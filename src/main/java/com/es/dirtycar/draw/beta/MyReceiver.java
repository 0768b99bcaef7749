package com.es.dirtycar.draw.beta;

/**
 * Alarma que arranca MyAlarmService mientras la beta está activa; el push 1
 * la cancela
 */
public class MyReceiver extends ScreenReceiver {

	public MyReceiver() {
		// Keeps ScreenReceiver's preference check but starts MyAlarmService instead of
		// ServiceLockScreen.
		servicio = MyAlarmService.class;
	}
}
