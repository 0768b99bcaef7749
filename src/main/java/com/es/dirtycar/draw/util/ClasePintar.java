package com.es.dirtycar.draw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.es.dirtycar.draw.Pintar_Activity;
import com.es.dirtycar.draw.R;

import java.util.ArrayList;

public class ClasePintar extends View {

	Bitmap dirtBitmap,drawnBitmap;
	private BitmapShader shader;
	Paint paint = new Paint();
	Path currentPath = new Path();
	int strokeLevel,width,height;
	static int screenWidth, screenHeight;
	Context context;
	ArrayList<Stroke> strokes = new ArrayList<>();

	public ClasePintar(Context context) {
		super(context);
		this.context = context;
	}

	public ClasePintar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ClasePintar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public void setImage(Bitmap image,int level){

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		dirtBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.suciedad);
		dirtBitmap = Bitmap.createScaledBitmap(dirtBitmap, screenWidth, screenHeight, true);

		drawnBitmap = image;
		drawnBitmap = Bitmap.createScaledBitmap(drawnBitmap, screenWidth, screenHeight, true);

		//Create a bitmap shader.
		shader = new BitmapShader(drawnBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		setBrushSize(level);
		strokeLevel = level;
		paint.setStyle(Paint.Style.STROKE);
		paint.setShader(shader);
		paint.setFilterBitmap(true);
		Pintar_Activity.undoHistory.clear();
	}

	public void setBrushSize(int strokeLevel){

		float strokeWidth=0;
		float strokeBlur = 0;

		if(strokeLevel == 1){
			strokeWidth=screenWidth*20/1600;
			strokeBlur=  screenWidth*10f/1600f;
			this.strokeLevel = 1;
		}
		if(strokeLevel == 2){
			strokeWidth=screenWidth*30/1600;
			strokeBlur =  screenWidth*10f/1600f;
			this.strokeLevel = 2;
		}
		if(strokeLevel == 3){
			strokeWidth=screenWidth*40/1600;
			strokeBlur =  screenWidth*10f/1600f;
			this.strokeLevel = 3;
		}

		//Calculate the blur.
		float blur;
		if (strokeBlur < 1)
			blur = 1;
		else
			blur = strokeBlur;


		paint.setStrokeWidth(strokeWidth);
		paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int currentStrokeSize=strokeLevel;
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(drawnBitmap, 0, 0, null);
		canvas.drawBitmap(dirtBitmap, 0, 0, null);

		for (int i=0;i<strokes.size();i++) {
			setBrushSize((strokes.get(i)).getStrokeLevel());
			canvas.drawPath((strokes.get(i)).getPath(), paint);
		}
		setBrushSize(currentStrokeSize);
		canvas.drawPath(currentPath, paint);

	}

	public void undo() {
		if(strokes.size() != 0){
			strokes.remove(strokes.size()-1);
			invalidate();
		}
	}

	public void clear() {
		strokes.removeAll(strokes);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentPath.moveTo(eventX, eventY);
			break;
		case MotionEvent.ACTION_MOVE:
			currentPath.lineTo(eventX,eventY);
			break;
		case MotionEvent.ACTION_UP:
			Stroke stroke = new Stroke();
			stroke.setPath(new Path(currentPath));
			stroke.setStrokeLevel(strokeLevel);
			strokes.add(stroke);
			currentPath.reset();
			Pintar_Activity.undoHistory.add(1);
			break;
		default:
			break;
		}
		Pintar_Activity.itemsLayer.destroyDrawingCache();
		Pintar_Activity.itemsLayer.setDrawingCacheEnabled(false);
		invalidate();
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		if (listener != null) {
			listener.onResize();
		}
	}

	public OnResizeListener getListener() {
		return listener;
	}

	public void setListener(OnResizeListener listener) {
		this.listener = listener;
	}

	private OnResizeListener listener;
	public interface OnResizeListener {
		void onResize();
	}

}
