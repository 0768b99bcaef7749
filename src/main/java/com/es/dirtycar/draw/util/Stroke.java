package com.es.dirtycar.draw.util;

import android.graphics.Path;

public class Stroke {

	Path path;
	int strokeLevel;

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public int getStrokeLevel() {
		return strokeLevel;
	}

	public void setStrokeLevel(int strokeLevel) {
		this.strokeLevel = strokeLevel;
	}

}
