package com.es.dirtycar.draw.util;

import android.graphics.Path;

public class Stroke {

	Path path;
	int color;

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

}
