package com.es.dirtycar.draw.util;

import android.view.MotionEvent;

public class TouchTracker {

	private final Vector2 [] startPoints;
	private final Vector2 [] lastPoints;
	private final int pointerCount;

	public TouchTracker(int pointerCount) {
		this.pointerCount = pointerCount;
		startPoints = new Vector2[pointerCount];
		lastPoints = new Vector2[pointerCount];
	}

	public boolean isPointerDown(int which) {
		return startPoints[which] != null;
	}

	public int countPointers() {
		int count = 0;
		for (Vector2 p : startPoints ) {
			if (p != null)
				count++;
		}
		return count;
	}

	public Vector2 getDelta(int which) {
		if (isPointerDown(which)) {
			Vector2 lastPoint = lastPoints[which] != null ? lastPoints[which] : startPoints[which];
			return Vector2.subtract(startPoints[which], lastPoint);
		}
		return new Vector2();
	}

	private static Vector2 difference( Vector2 a, Vector2 b ) {
		if (a == null || b == null) {
			throw new RuntimeException("can't do this on nulls");
		}
		return Vector2.subtract(b, a);
	}

	public Vector2 getStartPoint(int which) {
		return startPoints[which] != null ? startPoints[which] : new Vector2();
	}

	public Vector2 getLastPoint(int which) {
		return lastPoints[which] != null ? lastPoints[which] : new Vector2();
	}

	public Vector2 getStartVector(int from, int to) {
		return difference(startPoints[from], startPoints[to]);
	}

	public Vector2 getCurrentVector(int from, int to) {
		return (lastPoints[from] != null && lastPoints[to] != null) ?
				difference(lastPoints[from], lastPoints[to]) :
					difference(startPoints[from], startPoints[to]);
	}

	public void update(MotionEvent event) {
		final int action = event.getAction();
		final int maskedAction = action & MotionEvent.ACTION_MASK;

		if (maskedAction != MotionEvent.ACTION_UP && maskedAction != MotionEvent.ACTION_POINTER_UP) {
			for (int i=0; i<pointerCount; i++) {

				final int index = event.findPointerIndex(i);
				if (index != -1) {
					final int which = i;
					Vector2 eventPoint = new Vector2(event.getX(index), event.getY(index));
					if (startPoints[which] == null) {
						startPoints[which] = eventPoint;
					}
					else {
						if (lastPoints[which] != null) {
							// make the last point equal to the start point before
							// the start point is updated below
							lastPoints[which].setFrom(startPoints[which]);
						}
						else {
							lastPoints[which] = new Vector2(eventPoint);
						}

						final float delta = Vector2.subtract(startPoints[which], eventPoint).length();

						if (delta < 64f) {
							startPoints[which].setFrom(eventPoint);
						}
					}
				}
				else {
					startPoints[i] = null;
					lastPoints[i] = null;
				}
			}

		}
		else {
			final int upId = event.getPointerId(event.getActionIndex());
			if (upId < pointerCount) {
				startPoints[upId] = null;
				lastPoints[upId] = null;
			}
		}

	}

}
