/*
 * Shows the drawing the painting screen left in a temporary file on external storage, and lets the
 * user copy it into the saved-drawings folder. onCreate must run first, because it sets dibujo,
 * the path that doGuardar copies from. onBackPressed opens the main menu instead of returning to
 * the previous screen.
 */
package com.es.dirtycar.draw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Actividad final
 * 
 * Muestra el dibujo que Pintar_Activity dejó en DirtyCarDraw/Temp/Temp.png y
 * permite guardarlo en la galería.
 */
public class Final_Activity extends Activity {

	/**
	 * Path of the temporary drawing; set in onCreate and read by doGuardar.
	 */
	File dibujo;

	/**
	 * Carga el layout y muestra el dibujo temporal
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.final_layout);

		dibujo = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/DirtyCarDraw/Temp/Temp.png");
		((ImageView) findViewById(R.id.iv_final)).setImageBitmap(
				BitmapFactory.decodeFile(dibujo.getAbsolutePath()));
	}

	/**
	 * Copia el dibujo en DirtyCarDraw/Save/ con un nombre nuevo cada vez, que
	 * es la carpeta que muestra la galería
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doGuardar(View view) {
		File carpeta = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/DirtyCarDraw/Save/");
		// Creates the folder and any missing parents; an existing folder is left as it is.
		carpeta.mkdirs();

		try {
			InputStream in = new FileInputStream(dibujo);
			// createTempFile picks a name that starts with "DirtyCar", ends in ".png" and does not
			// exist yet in the folder. Each tap therefore adds a new file instead of overwriting
			// the last one.
			OutputStream out = new FileOutputStream(File.createTempFile("DirtyCar", ".png", carpeta));
			byte[] buffer = new byte[8192];
			int leidos;

			// Copies in 8 KB chunks and writes only the bytes actually read; read returns -1 at
			// end of file, which ends the loop.
			while ((leidos = in.read(buffer)) > 0) {
				out.write(buffer, 0, leidos);
			}
			in.close();
			out.close();
			Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			// A failed copy only prints the stack trace, so no "Saved" toast appears.
			e.printStackTrace();
		}
	}

	/**
	 * Al pulsar atrás, lleva a la clase Principal_Activity
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Principal_Activity.class));
		// Passing zero for both animations switches to the menu with no transition.
		overridePendingTransition(0, 0);
		finish();
	}
}
