/*
 * Splits a count of milliseconds into minutes and seconds and draws them as minutes, a text colon
 * and always two second digits, using the Number's images.
 */
package com.brivevik.MonsterTruck;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PanelTime {
	/* paint() -
	 * Draws the elapsed milliseconds as minutes:seconds, the top left corner at (x, y)
	 */
	public static void paint(Canvas g, long time, Number number, int x, int y, Paint paint) {
		// For example, 125000 gives min 2 and sec 5, which is drawn as 2:05.
		int min = (int) (time / 60000), sec = (int) (time / 1000 % 60);
		// Anchor 20 is 16 | 4, top left.
		number.paint(g, min, x, y, 20, paint);
		x += number.getWidth(min);
		paint.setColor(Color.rgb(38, 50, 56));
		paint.setTextAlign(Paint.Align.LEFT);
		g.drawText(":", x + 1, y + MonsterTruck.numberHeight, paint);
		x += (int) paint.measureText(":") + 2;
		number.paint(g, sec / 10, x, y, 20, paint);
		number.paint(g, sec % 10, x + number.getWidth(sec / 10) + number.space, y, 20, paint);
	}
}
