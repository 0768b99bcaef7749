package com.es.dirtycar.draw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.es.dirtycar.draw.Galeria_Activity;
import com.es.dirtycar.draw.R;

public class ContenedorImagenes extends ImageView {
	
	private Context context;
	private int screenWidth,screenHeight;
	private Rect deleteBounds;
	
	
	public ContenedorImagenes(Context context) {
		super(context);
		this.context = context;
	}

	public ContenedorImagenes(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ContenedorImagenes(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
     	screenWidth = display.getWidth();
     	screenHeight = display.getHeight();
     	setMeasuredDimension((int)(screenWidth/3.2f),(int)(screenHeight/3.5f));
     	Log.e("", getMeasuredHeight()+" , "+heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
		deleteIcon = Bitmap.createScaledBitmap(deleteIcon, (int)(getWidth()*0.20), (int)(getHeight()*0.33), false);
		canvas.drawBitmap(deleteIcon, getWidth()-deleteIcon.getWidth(), 0+(deleteIcon.getHeight()/12), paint);
		deleteBounds = new Rect(getWidth()-deleteIcon.getWidth(), 0, getWidth(), deleteIcon.getHeight());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    float eventX = event.getX();
	    float eventY = event.getY();
	    switch (event.getAction()) {
	       case MotionEvent.ACTION_UP:
	    	   if (deleteBounds.contains((int)eventX, (int)eventY)) {
	    		   ((Galeria_Activity) context).setSelectedPosition((int)getTag());
	    		   ((Galeria_Activity) context).showDeleteDialog();
	    	   }
	    	   else{
	    		   ((Galeria_Activity) context).openContextMenu(this);
	    	   }
	    	   break;
	    }  
	    return true;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
}
