/*
 * Draws one sticker bitmap through a Matrix and updates that matrix from touches tracked by
 * TouchTracker. onSizeChanged centres the sticker once. onTouchEvent turns two-finger changes into
 * scale and rotation about the sticker's current centre, and one-finger deltas into translation.
 * onDraw draws with the resulting matrix.
 */
package com.es.dirtycar.draw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vista de un sticker sobre el coche
 * 
 * Mientras está activada, un dedo lo mueve y dos lo escalan y lo giran sobre
 * su centro. Desactivada, deja pasar los toques a la vista de pintar.
 */
public class StickerView extends View {

	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private TouchTracker tracker = new TouchTracker(2);

	public StickerView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	/**
	 * La primera vez que la vista tiene tamaño, centra el sticker
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first sizing, from 0x0, centres the sticker; later size changes keep it where
		// the user moved it. A 300x200 view with a 40x30 bitmap translates it to (130, 85).
		if (oldw == 0 && oldh == 0) {
			matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, matrix, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		tracker.update(event);

		if (tracker.countPointers() == 2) {
			Vector2 antes = tracker.getPreviousVector(0, 1);
			Vector2 ahora = tracker.getCurrentVector(0, 1);
			// The bitmap's centre in its own coordinates is mapped through the current matrix to
			// view coordinates, so scale and rotation pivot on where the sticker is now.
			float[] centro = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
			matrix.mapPoints(centro);

			// Scaling is skipped when the previous finger distance is zero, which would divide by
			// zero. Fingers 100 px apart that move to 150 px scale by 1.5.
			if (antes.length() > 0) {
				float escala = ahora.length() / antes.length();
				matrix.postScale(escala, escala, centro[0], centro[1]);
			}
			// Rotates by the signed angle from the old finger vector to the new one, converted
			// from radians to degrees.
			matrix.postRotate((float) Math.toDegrees(Vector2.angleBetween(antes, ahora)), centro[0], centro[1]);
		} else if (tracker.isPointerDown(0)) {
			Vector2 delta = tracker.getDelta(0);
			matrix.postTranslate(delta.getX(), delta.getY());
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming here; the disabled branch returns
		// false so the touch reaches the view underneath.
		return true;
	}
}
