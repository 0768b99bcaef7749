package com.es.dirtycar.draw.beta;

import android.app.Activity;

/**
 * Actividad de la beta que abren los push 2 y 5, con el extra "codigoapp"
 */
public class AppMode extends Activity {
}
