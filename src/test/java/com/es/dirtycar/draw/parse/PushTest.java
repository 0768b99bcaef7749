/*
 * Drives the app's Parse push handling and its beta lock-screen services under Robolectric,
 * against the in-memory Parse stub. Each push is a broadcast of the Parse receive action, limited
 * to this package, whose JSON payload carries an openActivity code. The main looper is then idled
 * so the receivers, and anything they post, run before the assertions. Results are read back from
 * the shadow application (started and stopped services and activities, registered receivers), from
 * the shadow AlarmManager and from the default shared preferences.
 */
package com.es.dirtycar.draw.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.es.dirtycar.draw.beta.AppMode;
import com.es.dirtycar.draw.beta.MyAlarmService;
import com.es.dirtycar.draw.beta.MyReceiver;
import com.es.dirtycar.draw.beta.ReceiverCheckApp;
import com.es.dirtycar.draw.beta.ScreenReceiver;
import com.es.dirtycar.draw.beta.ServiceLockScreen;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication sombra = shadowOf(app);
	private final AlarmManager alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	/** Un push de Parse con {"data":{"openActivity":codigo}}, entregado a los receptores del manifiesto */
	private void push(int codigo) {
		// setPackage keeps the broadcast inside this app, so only receivers declared in its own
		// manifest get the push.
		Intent push = new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName());
		push.putExtra("com.parse.Data", "{\"data\":{\"openActivity\":" + codigo + "}}");
		app.sendBroadcast(push);
		// Idling runs the receiver and the stub's main-thread callbacks now, so the caller can
		// assert right after push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Works only for explicit intents: an implicit one, such as a browser or store view, has no
	 * component and would throw a NullPointerException here.
	 */
	private static String clase(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Reads the alarms still pending in the shadow AlarmManager; a cancelled alarm drops out of
	 * this list.
	 */
	private List<ScheduledAlarm> alarmas() {
		return shadowOf(alarmas).getScheduledAlarms();
	}

	/**
	 * Gives the class an alarm would reach, taken from the intent saved inside its PendingIntent.
	 */
	private static String destino(ScheduledAlarm alarma) {
		return clase(shadowOf(alarma.operation).getSavedIntent());
	}

	/**
	 * True only while one ScreenReceiver registration has a single filter holding both screen-off
	 * and screen-on.
	 */
	private boolean vigilaLaPantalla() {
		return sombra.getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof ScreenReceiver
				&& r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) && r.intentFilter.hasAction(Intent.ACTION_SCREEN_ON));
	}

	@Test
	public void al_arrancar_la_instalacion_tiene_gmt_y_el_canal_del_idioma_y_la_beta_arranca() {
		// Idling first lets the start-up work posted to the main looper, such as the stub's save
		// callbacks, finish before the installation is read.
		shadowOf(Looper.getMainLooper()).idle();
		ParseInstallation instalacion = ParseInstallation.getCurrentInstallation();
		assertNotNull(instalacion.get("GMT"));
		// Robolectric runs in an English locale by default, so the language channel expected here
		// is "en".
		assertEquals(List.of("en"), instalacion.getList("channels"));
		assertEquals(ServiceLockScreen.class.getName(), clase(sombra.getNextStartedService()));
	}

	@Test
	public void push_1_apaga_la_beta() {
		// Sets an alarm for MyReceiver one minute ahead so that push 1 has an alarm to cancel; the
		// alarm list must be empty afterwards.
		alarmas.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
				PendingIntent.getBroadcast(app, 0, new Intent(app, MyReceiver.class), 0));
		push(1);

		// Stopped services come out in the order they were stopped: MyAlarmService first, then
		// ServiceLockScreen.
		assertEquals(MyAlarmService.class.getName(), clase(sombra.getNextStoppedService()));
		assertEquals(ServiceLockScreen.class.getName(), clase(sombra.getNextStoppedService()));
		// The default of true means a missing "activo" key fails this check; the push must have
		// written false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("activo", true));
		assertTrue(alarmas().isEmpty());

		// apagada, las alarmas de la beta ya no arrancan nada
		sombra.clearStartedServices();
		app.sendBroadcast(new Intent(app, ReceiverCheckApp.class));
		app.sendBroadcast(new Intent(app, MyReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(sombra.getNextStartedService());
	}

	@Test
	public void push_2_y_5_abren_appmode_con_su_codigo() {
		// Codes 2 and 5 both lead to AppMode with the code in the codigoapp extra; the default of
		// 0 makes a missing extra fail.
		for (int codigo : new int[] {2, 5}) {
			push(codigo);
			Intent abierta = sombra.getNextStartedActivity();
			assertEquals(AppMode.class.getName(), clase(abierta));
			assertEquals(codigo, abierta.getIntExtra("codigoapp", 0));
		}
	}

	@Test
	public void push_3_abre_la_url_de_prueba_si_existe() {
		push(3);
		// No Prueba object is saved yet, so the first push 3 must open nothing.
		assertNull(sombra.getNextStartedActivity());

		// el dueño de la app guarda el objeto en la segunda aplicación de Parse
		Parse.initialize(app, "PARSE_APPLICATION_ID_2_PLACEHOLDER", "PARSE_CLIENT_KEY_2_PLACEHOLDER");
		ParseObject prueba = new ParseObject("Prueba");
		// This fixed id is the one the lookup must ask for; without it, save() would pick a random
		// ten-character id that nothing looks up.
		prueba.setObjectId("q3moepKGxF");
		prueba.put("urlPrueba", "http://localhost/prueba");
		prueba.save();
		Parse.initialize(app, "PARSE_APPLICATION_ID_PLACEHOLDER", "PARSE_CLIENT_KEY_PLACEHOLDER");

		push(3);
		Intent navegador = sombra.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		assertEquals("http://localhost/prueba", navegador.getDataString());
	}

	@Test
	public void push_4_activa_aviso() {
		// Aviso is named by string as a component of this package; push 4 must switch it to the
		// enabled state.
		ComponentName aviso = new ComponentName(app, "com.es.dirtycar.draw.Aviso");
		push(4);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				app.getPackageManager().getComponentEnabledSetting(aviso));
	}

	@Test
	public void service_lock_screen_vigila_la_pantalla_y_se_mantiene_vivo() {
		// Only create is called, so passing the next check shows the screen receiver is registered
		// when the service is created.
		ServiceController<ServiceLockScreen> servicio = Robolectric.buildService(ServiceLockScreen.class).create();
		assertTrue(vigilaLaPantalla());

		servicio.startCommand(0, 1);
		assertEquals(1, alarmas().size());
		assertEquals(ReceiverCheckApp.class.getName(), destino(alarmas().get(0)));
		// The re-check alarm must fall 30 seconds ahead, with a one-second tolerance for the time
		// the code takes to run.
		assertEquals(30000, alarmas().get(0).getTriggerAtMs() - System.currentTimeMillis(), 1000);

		// la alarma lo vuelve a arrancar mientras la beta está activa
		sombra.clearStartedServices();
		app.sendBroadcast(new Intent(app, ReceiverCheckApp.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ServiceLockScreen.class.getName(), clase(sombra.getNextStartedService()));

		// After destroy, the screen receiver must be gone and the single pending alarm must now
		// target ScreenReceiver, so the ReceiverCheckApp alarm has been replaced.
		servicio.destroy();
		assertFalse(vigilaLaPantalla());
		assertEquals(1, alarmas().size());
		assertEquals(ScreenReceiver.class.getName(), destino(alarmas().get(0)));
	}
}
