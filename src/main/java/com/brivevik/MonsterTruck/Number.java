package com.brivevik.MonsterTruck;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws whole numbers with one image a digit, space pixels between two digits.
 */
public class Number {
	Bitmap[] digits;
	int space;

	public Number(int[] ids) {
		digits = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++) {
			digits[i] = BitmapFactory.decodeResource(MonsterTruck.res, ids[i]);
		}
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public int getWidth(int value) {
		String s = "" + value;
		int width = -space;
		for (int i = 0; i < s.length(); i++) {
			width += digits[s.charAt(i) - '0'].getWidth() + space;
		}
		return width;
	}

	/* paint() -
	 * Draws value at (x, y) placed by the anchor as a whole, as MonsterTruck.drawBitmap places one image
	 */
	public void paint(Canvas g, int value, int x, int y, int anchor, Paint paint) {
		String s = "" + value;
		if ((anchor & 1) != 0) {
			x -= getWidth(value) / 2;
		} else if ((anchor & 8) != 0) {
			x -= getWidth(value);
		}
		for (int i = 0; i < s.length(); i++) {
			Bitmap digit = digits[s.charAt(i) - '0'];
			MonsterTruck.drawBitmap(g, digit, x, y, (anchor & (2 | 16 | 32)) | 4, paint);
			x += digit.getWidth() + space;
		}
	}
}
