package com.es.dirtycar.draw.beta;

/**
 * Alarma que ServiceLockScreen programa cada 30 segundos para comprobar que
 * sigue en marcha: lo vuelve a arrancar mientras la beta está activa
 */
public class ReceiverCheckApp extends ScreenReceiver {
}
