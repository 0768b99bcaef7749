package com.es.dirtycar.draw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.es.dirtycar.draw.util.GalleryAdapter;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;

/**
 * Actividad de la galería
 * 
 * Muestra las imágenes guardadas en la carpeta DirtyCarDraw/Save/ y permite
 * abrirlas, compartirlas o eliminarlas.
 */
public class Galeria_Activity extends Anuncios {
	
	LinearLayout bannerLayout;
	private GridView gridView = null;
	private GalleryAdapter adapter;
	/**
	 * Holds only regular files from the save folder, in listFiles() order. The adapter and
	 * selectedPosition both index into this same list.
	 */
	private ArrayList<File>files;
	private String saveFolder;
	
	/** Variable de posición seleccionada en el menú contextual */
	private int selectedPosition;
	
	/**
	 * Muestra en un GridView los archivos que están en la carpeta
	 * de DirtyCarDraw/Save
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.galeria_layout);
		
		gridView = (GridView) findViewById(R.id.gvGaleria); 
		bannerLayout = (LinearLayout) findViewById(R.id.hueco_banner);
		
		saveFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DirtyCarDraw/Save/";
		File[] imageFiles = new File(saveFolder).listFiles();
		files = new ArrayList<File>();
		
		// listFiles() devuelve null si la carpeta no existe o no se puede leer
		if(imageFiles != null){
			for(int i = 0; i < imageFiles.length; i++){
				// isFile() leaves out subfolders. An exception on one entry drops only that entry,
				// and the loop goes on.
				try{
					if(imageFiles[i].isFile()){
						files.add(imageFiles[i]);
					}
				}catch(Exception ex){}
			}
		}
		
		// The adapter gets this list itself, so removals from files show in the grid once
		// notifyDataSetChanged() is called.
		adapter = new GalleryAdapter(this, files);  
        gridView.setAdapter(adapter);
		
        showBanner(bannerLayout);
		showInterstitial(this);
	}
	
	/**
	 * Construye el menú contextual, al hacer una pulsación
	 * larga en uno de lo elementos del GridView
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Choose Action");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		
		// Each grid cell must carry its position as an Integer tag. A null tag or a tag of another
		// type fails on this cast.
		selectedPosition = (Integer)v.getTag();
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * Al ser pulsado uno de los elementos del menú
	 * contextual, llama al método correspondiente
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ok = true;
		
		switch (item.getItemId()) {
		case R.id.opc1:
			openImage();
			break;
		case R.id.opc2:
			doShare();
			break;
		case R.id.opc4:
			showDeleteDialog();
			break;
		default:
			// Ids other than these three go to the superclass, and its result is returned.
			ok = super.onContextItemSelected(item);
			break;
		}
		
		return ok;
	}
	
	/**
	 * Comparte la imagen con otra aplicación
	 */
	private void doShare(){
		Intent shareIntent =  new Intent(android.content.Intent.ACTION_SEND);  
        // selectedPosition is the position set when the menu was built and must still be a valid
        // index in files.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(
        	selectedPosition)));  
        shareIntent.setType("image/*");  
        startActivity(Intent.createChooser(shareIntent, "Send..."));  
	}
	
	/**
	 * Abre la imagen con otra aplicación externa
	 */
	private void openImage(){
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(files.get(selectedPosition)), "image/*");
		startActivity(intent);
	}
	
	/**
	 * Muestra el dialogo para eliminar la imagen
	 */
	public void showDeleteDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Remove...");
		dialog.setMessage("Do you want remove this file?");
		dialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The file is deleted while its entry is still at selectedPosition. The
						// list entry is removed whatever delete() returns.
						files.get(selectedPosition).delete();
						// remove(int) works by index and shifts later entries down by one. For
						// example, removing 2 from five entries leaves the old 3 and 4 at 2 and 3.
						files.remove(selectedPosition);
						adapter.notifyDataSetChanged();
					}
		});
		dialog.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		});
		dialog.show();
	}
	
	/**
	 * Establece una posición seleccionada
	 * 
	 * @param position Número de item seleccionado
	 */
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}
	
	/**
	 * Al pulsar atrás, lleva a la clase Principal_Activity
	 */
	@Override
	public void onBackPressed() {
		// The main screen finishes itself when it opens the gallery, so Back starts it again
		// instead of returning to it.
		Intent refresh = new Intent(this, Principal_Activity.class);
		startActivity(refresh);
		// 0, 0 turns off the transition animation in both directions.
		overridePendingTransition(0, 0);
		finish();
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
}
