package com.es.dirtycar.draw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class ViewCapture {
	
	Context context;
	View view;
	Bitmap bitmap;
	
	public ViewCapture(Context context, View view){
		this.context = context;
		this.view = view;
	}
	
	public Bitmap capture(){
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.buildDrawingCache(true);
		bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}
}
