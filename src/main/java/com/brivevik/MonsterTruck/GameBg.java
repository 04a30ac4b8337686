package com.brivevik.MonsterTruck;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class GameBg {
	/* paint() -
	 * Draws the sky and a band of far hills that scrolls at a quarter of the course's speed
	 */
	public void paint(Canvas g, int camx, Paint paint) {
		g.drawColor(Color.rgb(129, 212, 250));
		paint.setColor(Color.rgb(165, 214, 167));
		paint.setStyle(Paint.Style.FILL);
		int step = MonsterTruck.w / 4;
		for (int x = -Math.floorMod(camx / 4, step); x < MonsterTruck.w + step; x += step) {
			g.drawCircle(x, MonsterTruck.h * 3 / 4, step / 2, paint);
		}
	}
}
