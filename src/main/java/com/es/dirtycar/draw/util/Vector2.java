package com.es.dirtycar.draw.util;

public class Vector2 {

	private float x;
	private float y;

	public Vector2() {
	}

	public Vector2(Vector2 other) {
		x = other.x;
		y = other.y;
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float length() {
		return (float) Math.sqrt( x*x + y*y );
	}

	/**
	 * changes myself to be equal to other.
	 */
	public Vector2 setFrom(Vector2 other) {
		x = other.getX();
		y = other.getY();
		return this;
	}

	public Vector2 set(float x, float y) {
		this.x =x;
		this.y = y;
		return this;
	}

	/**
	 * Adds another vector to myself.
	 */
	public Vector2 add(Vector2 other) {
		x += other.getX();
		y += other.getY();
		return this;
	}

	public static Vector2 subtract(Vector2 a, Vector2 b) {
		return new Vector2( a.x - b.x, a.y - b.y);
	}

	/**
	 * calculates the signed angle between two vectors
	 */
	public static float angleBetween(Vector2 a, Vector2 b) {
		Vector2 normA = normalize(a);
		Vector2 normB = normalize(b);
		double angle = Math.atan2(normB.y, normB.x) - Math.atan2(normA.y, normA.x);
		return (float) Math.atan2(Math.sin(angle), Math.cos(angle));
	}

	public static Vector2 normalize(Vector2 a) {
		float len = a.length();
		return len == 0f ? new Vector2() : new Vector2( a.x / len, a.y / len );
	}

	@Override
	public String toString() {
		return String.format("(%.4f, %.4f)", x, y);
	}

}
