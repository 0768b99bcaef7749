package com.es.dirtycar.draw.util;

import android.view.MotionEvent;

public class TouchTracker {

	private final Vector2 [] currentPoints;
	private final Vector2 [] previousPoints;
	private final int pointerCount;

	public TouchTracker(int pointerCount) {
		this.pointerCount = pointerCount;
		currentPoints = new Vector2[pointerCount];
		previousPoints = new Vector2[pointerCount];
	}

	public boolean isPointerDown(int which) {
		return currentPoints[which] != null;
	}

	public int countPointers() {
		int count = 0;
		for (Vector2 p : currentPoints ) {
			if (p != null)
				count++;
		}
		return count;
	}

	public Vector2 getDelta(int which) {
		if (isPointerDown(which)) {
			Vector2 previousPoint = previousPoints[which] != null ? previousPoints[which] : currentPoints[which];
			return Vector2.subtract(currentPoints[which], previousPoint);
		}
		return new Vector2();
	}

	private static Vector2 difference( Vector2 a, Vector2 b ) {
		if (a == null || b == null) {
			throw new RuntimeException("can't do this on nulls");
		}
		return Vector2.subtract(b, a);
	}

	public Vector2 getCurrentPoint(int which) {
		return currentPoints[which] != null ? currentPoints[which] : new Vector2();
	}

	public Vector2 getPreviousPoint(int which) {
		return previousPoints[which] != null ? previousPoints[which] : new Vector2();
	}

	public Vector2 getCurrentVector(int from, int to) {
		return difference(currentPoints[from], currentPoints[to]);
	}

	public Vector2 getPreviousVector(int from, int to) {
		return (previousPoints[from] != null && previousPoints[to] != null) ?
				difference(previousPoints[from], previousPoints[to]) :
					difference(currentPoints[from], currentPoints[to]);
	}

	public void update(MotionEvent event) {
		final int action = event.getAction();
		final int maskedAction = action & MotionEvent.ACTION_MASK;

		if (maskedAction != MotionEvent.ACTION_UP && maskedAction != MotionEvent.ACTION_POINTER_UP) {
			for (int which=0; which<pointerCount; which++) {

				final int index = event.findPointerIndex(which);
				if (index != -1) {
					Vector2 eventPoint = new Vector2(event.getX(index), event.getY(index));
					if (currentPoints[which] == null) {
						currentPoints[which] = eventPoint;
					}
					else {
						if (previousPoints[which] != null) {
							// make the previous point equal to the current point before
							// the current point is updated below
							previousPoints[which].setFrom(currentPoints[which]);
						}
						else {
							previousPoints[which] = new Vector2(eventPoint);
						}

						final float delta = Vector2.subtract(currentPoints[which], eventPoint).length();

						if (delta < 64f) {
							currentPoints[which].setFrom(eventPoint);
						}
					}
				}
				else {
					currentPoints[which] = null;
					previousPoints[which] = null;
				}
			}

		}
		else {
			final int upId = event.getPointerId(event.getActionIndex());
			if (upId < pointerCount) {
				currentPoints[upId] = null;
				previousPoints[upId] = null;
			}
		}

	}

}
