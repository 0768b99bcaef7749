package com.es.dirtycar.draw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.tapjoy.TapjoyConnect;

import java.io.File;

/**
 * Actividad principal
 * 
 * Es el menu principal de la aplicación que nos indica a que clases debemos
 * saltar o si deseamos poner o quitar el sonido.
 */
public class Principal_Activity extends Anuncios {

	LinearLayout bannerLayout;
	SharedPreferences prefs;
	boolean soundOn;
	ImageView soundIcon;
	ProgressDialog loadingDialog;
	
	/**
	 * Carga el menú y controla el sonido pulsado, además también comprueba la 
	 * publicidad
	 * 
	 * Este método se puede dividir en varios segmentos:
	 * 		- se carga el layout y se lee de las preferencias si el sonido está activado.
	 * 		- se conecta con Tapjoy usando el context de la aplicación
	 * 		- se define el icono según valor de soundOn
	 * 		- si la red de anuncios configurada es admob, se lanza ConnectionCheckTask
	 * 		- si hay configuración de banner, se muestra el banner
	 * 		- comprueba si existe la carpeta DirtyCarDraw/Save/ y si no existe la crea
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		setContentView(R.layout.principal_layout);
		
		soundIcon = (ImageView) findViewById(R.id.iv_sound);
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
        soundOn = prefs.getBoolean("sound", true);
        bannerLayout = (LinearLayout) findViewById(R.id.hueco_banner);
        
        // The application context lives longer than this activity, so the connection does not hold
        // a reference to it.
        TapjoyConnect.requestTapjoyConnect(getApplicationContext(), 
        		                   "YOUR_TAPJOY_APP_ID", 
        		                   "YOUR_TAPJOY_SECRET_KEY");  
        
        if(soundOn){
            soundIcon.setImageResource(R.drawable.soundon);
        }else{
            soundIcon.setImageResource(R.drawable.soundoff);
        }
        
        // Only the first entry is checked, ignoring case. When the array is null it is set to
        // {""}, so later reads of index 0 get an empty string, and on later onCreate calls the
        // wait task does not run.
        if(Aviso.adNetworks != null){
        	if(Aviso.adNetworks[0].equalsIgnoreCase("admob")){
                // new Void[0] is passed as the array itself, and doInBackground casts it back to
                // Void[].
                new ConnectionCheckTask().execute(new Void[0]);
            }
        }else{
        	Aviso.adNetworks = new String[]{""};
        }
        
        // When bannerNetworks is null it is set to {""}, so on a later onCreate it is non-null and
        // showBanner() is called.
        if(Aviso.bannerNetworks != null){
        	showBanner(bannerLayout);
		}else{
			Aviso.bannerNetworks = new String[]{""};
        }
        
        // The gallery lists this folder. There, listFiles() gives null when the folder is missing,
        // and the gallery copes with that.
        ensureSaveDirectory();
	}
	
	/**
	 * Comprueba si existe la carpeta DirtyCarDraw/Save, y si
	 * no existe la crea
	 */
	private void ensureSaveDirectory(){
		File folder = new File(Environment.getExternalStorageDirectory()
    			       .getAbsolutePath() + "/DirtyCarDraw/Save/");
		
        if(!folder.exists()){
        	// mkdirs() also creates the parent DirtyCarDraw folder when it is missing.
        	folder.mkdirs();
        }
	}
	
	/**
	 * Cuando se le da al botón Start lleva a la clase Pintar_Activity
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doStart(View view) {
		Intent refresh = new Intent(this, Pintar_Activity.class);
		startActivity(refresh);
		overridePendingTransition(0, 0);
		// This screen finishes itself, so the painting and gallery screens restart it on Back.
		finish();
	}
	
	/**
	 * Pone el sonido a OFF/ON
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doSound(View view) {
		if(soundOn){
            soundIcon.setImageResource(R.drawable.soundoff);
            prefs.edit().putBoolean("sound",false).commit();
            soundOn = false;
        }else{
            soundIcon.setImageResource(R.drawable.soundon);
            prefs.edit().putBoolean("sound",true).commit();
            soundOn = true;
        }	
	}
	
	/**
	 * Al pulsar sobre el botón Gallery lleva a la clase Galeria_Activity
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doGallery(View view) {
		Intent refresh = new Intent(this, Galeria_Activity.class);
		startActivity(refresh);
		overridePendingTransition(0, 0);
		finish();
	}
	
	/**
	 * Al pulsar el botón atrás pregunta si se desea salir de la aplicación
	 */
	@Override
	public void onBackPressed() {
		// The interstitial is requested before the exit question is shown.
		showInterstitial(this);
		showExitDialog();
	}
	
	/**
	 * Cuadro de dialogo para salir de la aplicación si se pulsa atrás
	 */
	public void showExitDialog(){
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);	
		// Only Yes or No can close the dialog.
		exitDialog.setCancelable(false);
		exitDialog.setMessage("Do you want to Exit?");
		exitDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {  
            @Override
            public void onClick(DialogInterface dialog, int which) {  
            	Principal_Activity.this.finish();
            }  
		});  
		exitDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {  
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }  
		});  
		exitDialog.show();
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        
        // Inicia el seguimiento de Analytics de esta actividad
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        // Detiene el seguimiento de Analytics de esta actividad
        EasyTracker.getInstance(this).activityStop(this);
    }
	
	/**
	 * Muestra un ProgressDialog y, si hay conexión a internet, espera a que
	 * el anuncio termine de cargar o falle
	 */		
	public class ConnectionCheckTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... arg0) {
			// The task is a raw AsyncTask, so parameters arrive as Object[]. The cast works only
			// because execute() received a Void[].
			return waitForAds((Void[]) arg0);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// The result is always null.
			dismissProgress((Void) result);
		}

		protected Void waitForAds(Void... arg) {
            if (isNetworkAvailable(Principal_Activity.this)) {
                    // With a network, this loops on the background thread until AdManager reports
                    // ready or failed, with no time limit. Without one, it just waits 5 seconds.
                    while (true) {
                            if(AdManager.getInstance(Principal_Activity.this).isReady() == true ||
                                AdManager.getInstance(Principal_Activity.this).hasFailed() == true){
                                    break;
                            }
                    }
            } else {
                    try{
                            Thread.sleep(5000);
                    }catch (InterruptedException e) {
                            e.printStackTrace();
                    }
            }

            return null;
		}

		private boolean isNetworkAvailable(Activity activity) {
            ConnectivityManager cm = (ConnectivityManager) 
            activity.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // getActiveNetworkInfo() returns null when there is no active network.
            return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
		}
		
		protected void dismissProgress(Void result) {
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			// The first getInstance call in this task happens on the UI thread, before
			// doInBackground polls it.
			AdManager.getInstance(Principal_Activity.this);
			loadingDialog = new ProgressDialog(Principal_Activity.this);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setMessage("Loading...");
			// Not cancelable, so the user cannot dismiss it while the task waits.
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			super.onPreExecute();
		}
	}
}
