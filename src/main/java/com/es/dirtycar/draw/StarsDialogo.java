/*
 * Shows a rating prompt as a dialog-like activity with a question and two buttons. The rate button
 * opens the store page for this package and closes the prompt, and the no button just closes it.
 */
package com.es.dirtycar.draw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Clase del cuadro de dialogo para puntuar la aplicación en el
 * Play Store
 */
public class StarsDialogo extends Activity implements View.OnClickListener {
	
	private String questionText = "", rateText = "", noText;
	private TextView contentView, titleView;
	private Button rateButton, noButton;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setFinishOnTouchOutside exists only from API 11, so older devices skip it, and the
		// NewApi suppression covers this guarded call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			setFinishOnTouchOutside(false);
		}
		
		setContentView(R.layout.starsdialogo);

		questionText = getResources().getString(R.string.pregunta);
		rateText = getResources().getString(R.string.rate);
		noText = getResources().getString(R.string.no);

		titleView = (TextView) findViewById(R.id.titulo);
		contentView = (TextView) findViewById(R.id.contenido);
		contentView.setTypeface(Typeface.createFromAsset(getAssets(), "roboto.ttf"));
		rateButton = (Button) findViewById(R.id.btn_rate);
		noButton = (Button) findViewById(R.id.btn_no);

		contentView.setText(questionText);
		rateButton.setText(rateText);
		noButton.setText(noText);

		rateButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than these two buttons do nothing.
		switch(v.getId()){
		case R.id.btn_rate:
			openMarket();
			break;
		case R.id.btn_no:
			finish();
			break;
		}
	}
	
	public void openMarket(){
		Intent intento = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("market://details?id=com.es.dirtycar.draw"));
		startActivity(intento);
		// Finishing here means the prompt is gone when the user returns from the store.
		finish();
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling the superclass skips the activity's default key
		// handling, such as back, so only the buttons close the prompt.
		return false;
	}
}
