package com.brivevik.MonsterTruck;

public class Rect {
	/* isPointInRect() -
	 * True when (x, y) lies in the rectangle, its left and top edges included, its right and bottom edges not
	 */
	public static boolean isPointInRect(float x, float y, int rx, int ry, int rw, int rh) {
		return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
	}
}
