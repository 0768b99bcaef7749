package com.es.dirtycar.draw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.es.dirtycar.draw.util.ClasePintar;
import com.es.dirtycar.draw.util.StickerView;
import com.es.dirtycar.draw.util.ViewCapture;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Actividad para pintar el coche
 * 
 * Clase donde se carga el coche y se puede pintar en él.
 */
public class Pintar_Activity extends Anuncios implements ClasePintar.OnResizeListener{
	
	LinearLayout bannerLayout, panelBrushes, panelPaints, panelObjects, panelTools, panelActions, panelInstructions;
	FrameLayout backgroundLayer, photoLayer, deleteLayer;
	/**
	 * Static, so every instance shares the current sticker layer.
	 */
	public static FrameLayout itemsLayer;
	ImageView animView;
	/**
	 * brushType is 1 to 3, matching setBrushSize. backgroundColor is 1 to 6: white, red, yellow,
	 * blue, grey, black. objectCounter only grows, so each sticker gets a distinct tag.
	 */
	int objectResId = 0, objectCounter = 0, brushType, backgroundColor;
	/**
	 * Read once in onCreate. A change to "sound" made elsewhere takes effect only on the next
	 * onCreate.
	 */
	boolean soundEnabled, showInstructions;
	MediaPlayer player;
	SharedPreferences prefs;
	Bitmap crystalBitmap, savedBitmap;
	ClasePintar paintView;
	ViewCapture canvasCapture;
	AnimationDrawable deleteAnimation;
	
	public static ArrayList<PaintItem> paintItems;
	/**
	 * Undo codes: 1 is undone with paintView.undo(); 2 is added by doOk and undone by removing the
	 * last child of itemsLayer. Because the list is static, it outlives any single activity.
	 */
	public static ArrayList<Integer> undoHistory = new ArrayList<Integer>();
		
	/**
	 * Inicializa los paneles y fondos, y carga el coche, así también como la
	 * publicidad y las preferencias de sonido.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			             WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		
		setContentView(R.layout.pintar_layout);
		
		panelBrushes = (LinearLayout)findViewById(R.id.l_desp1);
		panelPaints = (LinearLayout)findViewById(R.id.l_desp2);	    
	    panelObjects = (LinearLayout)findViewById(R.id.l_desp3);
	    panelTools = (LinearLayout)findViewById(R.id.l_interfaz);
	    panelActions = (LinearLayout)findViewById(R.id.l_interfaz2);
	    panelInstructions = (LinearLayout)findViewById(R.id.l_instru);
	    itemsLayer = (FrameLayout) findViewById(R.id.f_items);
	    photoLayer = (FrameLayout)findViewById(R.id.f_foto);
	    backgroundLayer = (FrameLayout)findViewById(R.id.f_fondo);
	    deleteLayer = (FrameLayout)findViewById(R.id.f_borrar);
	    animView = (ImageView)findViewById(R.id.iv_anim);
	    paintView = (ClasePintar) findViewById(R.id.clasePintar1);	    
	    bannerLayout = (LinearLayout) findViewById(R.id.hueco_banner);
	    
	    paintView.setListener(this);
	    paintView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    paintItems = new ArrayList<PaintItem>();
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    showInstructions = prefs.getBoolean("mostrar", true);
	    soundEnabled = prefs.getBoolean("sound", true);   
	    brushType = 1;
	    backgroundColor = 1;
	    // undoHistory is static, so entries from an earlier instance are emptied here. paintItems
	    // is replaced by a new list.
	    undoHistory.clear();
	    
	    hidePanels();
	    loadResources();
	    showBanner(bannerLayout);
	    showInterstitial(this);
	}
	/**
	 * Carga el coche en blanco y el cristal de fondo
	 */
	private void loadResources(){		
		Drawable drawableCristal = getResources().getDrawable(R.drawable.cristal);
		Drawable fondoBlanco = getResources().getDrawable(R.drawable.fondo_blanco);
		
	    // The cast requires R.drawable.cristal to be a bitmap drawable. Any other drawable type
	    // throws ClassCastException.
	    crystalBitmap = ((BitmapDrawable)drawableCristal).getBitmap();
	    photoLayer.setBackgroundDrawable(fondoBlanco);
	}

	/**
	 * Oculta todos los paneles
	 */
	private void hidePanels(){
		panelBrushes.setVisibility(View.INVISIBLE);
        panelPaints.setVisibility(View.INVISIBLE);
        panelObjects.setVisibility(View.INVISIBLE);
        panelInstructions.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Al aceptar muestra el panel de objetos y guarda en las preferencias
	 * en la que se especifica que el mensaje de aviso que se muestra al
	 * principio ya se ha leído
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doOkShow(View view) {
        panelInstructions.setVisibility(View.INVISIBLE);
        panelObjects.setVisibility(View.VISIBLE);
        showInstructions = false;        
        // commit() writes at once. From now on doObjetos opens the objects panel directly, in this
        // and later sessions.
        prefs.edit().putBoolean("mostrar", false).commit();
	}
	
	/**
	 * Muestra el panel de los pinceles
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doPincel(View view) {
		// Toggle: if this panel is closed, close all panels and open it; if it is open, close all.
		if(panelBrushes.getVisibility() == View.INVISIBLE){
			hidePanels();
			panelBrushes.setVisibility(View.VISIBLE);
		}else{
			hidePanels();
		}
	}

	/**
	 * Pincel de tamaño 1
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doPincel1(View view){
		paintView.setBrushSize(1);
		brushType = 1;
		hidePanels();
	}
	/**
	 * Pincel de tamaño 2
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doPincel2(View view){
		paintView.setBrushSize(2);
		brushType = 2;
		hidePanels();
	}
	/**
	 * Pincel de tamaño 3
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doPincel3(View view){
		paintView.setBrushSize(3);
		brushType = 3;
		hidePanels();
	}
	
	/**
	 * Muestra el panel para seleccionar el color del coche
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doPintura(View view) {
		if(panelPaints.getVisibility() == View.INVISIBLE){
			hidePanels();
			panelPaints.setVisibility(View.VISIBLE);
		}else{
			hidePanels();
		}
	}
	
	/**
	 * Coche blanco
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doBlanco(View view) {
		Drawable fondoBlanco = getResources().getDrawable(R.drawable.fondo_blanco);
		photoLayer.setBackgroundDrawable(fondoBlanco);
		backgroundColor = 1;
		hidePanels();
	}
	
	/**
	 * Coche rojo
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doRojo(View view) {
		Drawable fondoRojo = getResources().getDrawable(R.drawable.fondo_rojo);
		photoLayer.setBackgroundDrawable(fondoRojo);
		backgroundColor = 2;
		hidePanels();
	}

	/**
	 * Coche amarillo
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doAmarillo(View view) {		
		backgroundColor = 3;
		Drawable fondoAmarillo = getResources().getDrawable(R.drawable.fondo_amarillo);
		photoLayer.setBackgroundDrawable(fondoAmarillo);
		hidePanels();
	}
	
	/**
	 * Coche azul
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doAzul(View view) {
		backgroundColor = 4;
		Drawable fondoAzul = getResources().getDrawable(R.drawable.fondo_azul);
		photoLayer.setBackgroundDrawable(fondoAzul);
		hidePanels();
	}

	/**
	 * Coche gris
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doGris(View view) {
		backgroundColor = 5;
		Drawable fondoGris = getResources().getDrawable(R.drawable.fondo_gris);
		photoLayer.setBackgroundDrawable(fondoGris);
		hidePanels();
	}
	
	/**
	 * Coche negro
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doNegro(View view) {
		backgroundColor = 6;
		Drawable fondoNegro = getResources().getDrawable(R.drawable.fondo_negro);
		photoLayer.setBackgroundDrawable(fondoNegro);
		hidePanels();
	}
	
	/**
	 * Muestra el panel de objetos
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doObjetos(View view) {
		if(panelObjects.getVisibility() == View.INVISIBLE){
			hidePanels();
			
			// The first time, the instructions panel opens in place of the objects panel until
			// doOkShow() is pressed.
			if(showInstructions){
                panelInstructions.setVisibility(View.VISIBLE);
            }else{
                panelObjects.setVisibility(View.VISIBLE);
            }
		}else{
			hidePanels();
		}
	}
	
	/**
	 * Inserta la imagen del mosquito
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doObjeto1(View view) {
		// getIdentifier() returns 0 when no drawable has that name, and addObject() then decodes
		// resource 0.
		objectResId = getResources().getIdentifier("mosquito", "drawable", 
				                                    this.getPackageName());
		addObject();
	}
	
	/**
	 * Inserta la imagen de la avispa
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doObjeto2(View view) {
		objectResId = getResources().getIdentifier("avispa", "drawable", 
				                                    this.getPackageName());
		addObject();
	}
	
	/**
	 * Inserta la imagen del tomate
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doObjeto3(View view) {
		objectResId = getResources().getIdentifier("tomate", "drawable", 
				                                    this.getPackageName());
		addObject();
	}
	
	/**
	 * Inserta la imagen de caca de pájaro
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doObjeto4(View view) {
		objectResId = getResources().getIdentifier("cacapajaro", "drawable", 
				                                    this.getPackageName());
		addObject();
	}
	
	/**
	 * Inserta la imagen de multa
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doObjeto5(View view) {
		objectResId = getResources().getIdentifier("multa", "drawable", 
				                                    this.getPackageName());
		addObject();
	}
	
	/**
	 * Inserta la imagen de la mano
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doObjeto6(View view) {
		objectResId = getResources().getIdentifier("mano", "drawable", 
				                                    this.getPackageName());
		addObject();
	}
	
	/**
	 * Inserta la imagen de newdriver
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doObjeto7(View view) {
		objectResId = getResources().getIdentifier("newdriver", "drawable", 
				                                    this.getPackageName());
		addObject();
	}
	
	/**
	 * Inserta la imagen de baby on board
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doObjeto8(View view) {
		objectResId = getResources().getIdentifier("baby", "drawable", 
				                                    this.getPackageName());
		addObject();
	}
	
	public void doObjeto9(View view) {
		objectResId = getResources().getIdentifier("rotura", "drawable",
				this.getPackageName());
		addObject();
	}
	
	public void doObjeto10(View view) {
		objectResId = getResources().getIdentifier("rotura2", "drawable",
				this.getPackageName());
		addObject();
	}
	
	/**
	 * Añade un StickerView sobre el coche con la imagen del objeto seleccionado
	 */
	public void addObject() {
		
		hidePanels();

	    // While a sticker is being placed, the tool bar leaves the layout and the OK/cancel bar
	    // shows. doOk or doCancel switch back.
	    panelTools.setVisibility(View.GONE);
	    panelActions.setVisibility(View.VISIBLE);
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), objectResId);
		// FILL_PARENT makes each sticker view cover the whole items layer.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
				     FrameLayout.LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.TOP;
		
		final StickerView sticker = new StickerView(this, bitmap);
		// Incremented before use, so the first tag is "1". The same string goes on the view and on
		// its PaintItem, and doCancel matches the two.
		objectCounter++;
		sticker.setTag(String.valueOf(objectCounter));		
		
		itemsLayer.addView(sticker, layoutParams);
		
		PaintItem paintItem = new PaintItem();
		// 255 is fully opaque.
		paintItem.alpha = 255;
		paintItem.tag = String.valueOf(objectCounter);
		paintItem.view = sticker;
		paintItems.add(paintItem);		
	}
	
	/**
	 * Desactiva los stickers y oculta los paneles de acción; la primera vez
	 * abre en su lugar el diálogo de valoración
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doOk(View view) {		
		// "primeraV" defaults to true. The first OK press only clears it and opens the rating
		// dialog: the sticker stays editable, the panels do not change and no undo entry is added.
		// The next press confirms.
		boolean isFirst = prefs.getBoolean("primeraV", true);
		
		if(!isFirst){
			panelTools.setVisibility(View.VISIBLE);
	    	panelActions.setVisibility(View.GONE);
	    	itemsLayer.setEnabled(false);
	
	        // Starts at 1, so the child at index 0 is never disabled.
	        for(int i = 1;i < itemsLayer.getChildCount();i++){
	        	itemsLayer.getChildAt(i).setEnabled(false);
	        }
	        
	        // Code 2 marks a confirmed sticker for doDeshacer.
	        undoHistory.add(2);
		}else{
			prefs.edit().putBoolean("primeraV", false).commit();
			openRating();
		}
	}
	
	/**
	 * Deshace el último stroke o elemento creado
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doDeshacer(View view) {
		
		Log.e("ult", "" + undoHistory.size());
		
		if(undoHistory.size() > 0){
			int lastElementIndex = undoHistory.size() - 1; 
			
			// get() returns an Integer. Comparing it with the int literal unboxes it, so the
			// values are compared.
			if(undoHistory.get(lastElementIndex) == 1){
				paintView.undo();
				undoHistory.remove(lastElementIndex);
			}else if(undoHistory.get(lastElementIndex) == 2){
				int layerCount = itemsLayer.getChildCount();
				
				// Removes the most recently added child view. paintItems is not changed here.
				itemsLayer.removeViewAt(layerCount - 1);
				undoHistory.remove(lastElementIndex);
			}
		}
	}

	/**
	 * Da lugar a la animación de borrar el coche, y a borrar los stickers y 
	 * trazos creados
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doDelete(View view) {
		
		animView = (ImageView) findViewById(R.id.iv_anim);
		// R.anim.anim must be an animation list, so getDrawable() can be cast to
		// AnimationDrawable.
		animView.setImageResource(R.anim.anim);
		deleteAnimation = (AnimationDrawable) animView.getDrawable();
		
		// deleteLayer stays disabled until the second runnable, 3400 ms later.
		deleteLayer.setEnabled(false);
		deleteAnimation.start();
		
		if(soundEnabled){
            // player exists here only because onResume created it under the same soundEnabled
            // flag, which does not change after onCreate.
            player.start();
        }
		
		/**
		 * Borra todos los elementos creados
		 */
		new Handler().postDelayed(new Runnable() {
			@Override
        	public void run() {
				for(int i = 1; i < itemsLayer.getChildCount(); i++){
					itemsLayer.getChildAt(i).setVisibility(View.GONE);
				}
				
				paintItems.clear();
				paintView.clear();
			}
		}, 2500);
		
		/**
		 * Para la animación
		 */
		new Handler().postDelayed(new Runnable() {
			// Runs 900 ms after the clear: stops the animation, shows its first frame again and
			// re-enables deleteLayer.
			@Override
        	public void run() {
				deleteAnimation.stop();
				animView.setImageResource(R.drawable.anima1);
				deleteLayer.setEnabled(true);
			}
		}, 3400);
	}
	
	/**
	 * Llama al método saveImage()
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doSave(View view) {
		saveImage();
	}
	
	/**
	 * Guarda el resultado del dibujo en un fichero temporal para llevarselo 
	 * a la clase Final_Activity
	 */
	private void saveImage(){
		panelTools.setVisibility(View.INVISIBLE);
		paintView.invalidate();
		
		canvasCapture = new ViewCapture(this, photoLayer);
    	savedBitmap = canvasCapture.capture();
    	
    	// Captures wider than 1500 px are halved on both sides. For example, 1600x1000 becomes
    	// 800x500.
    	if(savedBitmap.getWidth() > 1500){
    		savedBitmap = Bitmap.createScaledBitmap(savedBitmap,
    			(int) (savedBitmap.getWidth()*0.50f),
    			(int) (savedBitmap.getHeight()*0.50f), true);
    	}
    	
        // If storage is not mounted, nothing is written and the tool panel stays hidden, but
        // Final_Activity is still started.
        String state = Environment.getExternalStorageState();  
        if (Environment.MEDIA_MOUNTED.equals(state))  
        {  
        	File dir = new File(Environment.getExternalStorageDirectory()
        			        .getAbsolutePath() + "/DirtyCarDraw/Temp/");  
        	
        	dir.mkdirs();
        	// The same name is used on every save, so each save overwrites the previous Temp.png.
        	File f = new File(dir, "Temp.png");
        	FileOutputStream out;
        	        	
        	try {
				 out = new FileOutputStream(f);
				 // PNG is lossless, so the quality value 100 has no effect on the output.
				 savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				 out.close();
			} catch (IOException e) {
				e.printStackTrace();
				panelTools.setVisibility(View.VISIBLE);
				return;
			}
        	
        	photoLayer.destroyDrawingCache();
        	photoLayer.setDrawingCacheEnabled(false);
        	panelTools.setVisibility(View.VISIBLE);
        }
        
        Intent nextScreen = new Intent(Pintar_Activity.this, Final_Activity.class);
        // Final_Activity receives the car colour code, 1 to 6.
        nextScreen.putExtra("color", backgroundColor);
    	startActivity(nextScreen);
    	overridePendingTransition(0, 0);
    	finish();
	}
	
	/**
	 * Borra el último objeto aplicado
	 * 
	 * @param view Referencia a la vista creada en el layout
	 */
	public void doCancel(View view) {
		panelTools.setVisibility(View.VISIBLE);
		panelActions.setVisibility(View.GONE);
    	
    	// The last child of itemsLayer must be a StickerView. It is removed only if its tag is
    	// still in paintItems, so after doDelete clears that list, cancel removes nothing.
    	int count = itemsLayer.getChildCount();
    	
    	if(count > 0){
    		StickerView currentStickerView = (StickerView) itemsLayer.getChildAt(count - 1);
    		
    		for(int i = 0; i < paintItems.size();i++){
    			if(currentStickerView.getTag().equals(paintItems.get(i).getTag())){
    				paintItems.remove(i);
    				itemsLayer.removeViewAt(count - 1);
    				return;
    			}
    		}
		}	
	}

	/**
	 * Prepara el cristal para tenerlo listo para pintar
	 */
	@Override
	public void onResize() {
		// Called back by paintView when it resizes. It reloads the glass bitmap with the current
		// brush type.
		paintView.setImage(crystalBitmap, brushType);
	}
	
	/**
	 * tag equals the tag of the sticker view it describes.
	 */
	public class PaintItem {
		private String tag;
		private int alpha;
		private StickerView view;
		
		public String getTag() {
			return tag;
		}
	}

	/**
	 * Al pulsar atrás, lleva a la clase Principal_Activity
	 */
	@Override
	public void onBackPressed() {
		Intent refresh = new Intent(this, Principal_Activity.class);
		startActivity(refresh);
		overridePendingTransition(0, 0);
		finish();
	}
	
	/**
	 * Inicializa el MediaPlayer con el sonido de borrado si el sonido
	 * está activado
	 */
	@Override
	protected void onResume() {
		super.onResume();
	    
	    if(soundEnabled){
	        // Created on each resume and released in onPause. Both check the same soundEnabled
	        // flag, which is fixed since onCreate, so every create has a matching release.
	        player = MediaPlayer.create(this, R.raw.sound);
	    }
	}
	
	/**
	 * Libera el MediaPlayer cuando la actividad no está en primer plano
	 */
	@Override
	protected void onPause() {
	    super.onPause();
	    
	    if(soundEnabled){
	        player.stop();
	        player.release();
	        player = null;
	    }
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
     * Opens the rating dialog as its own activity. This screen stays underneath.
     */
    public void openRating(){
		Intent intento = new Intent(this, StarsDialogo.class);
		startActivity(intento);
	}
}
