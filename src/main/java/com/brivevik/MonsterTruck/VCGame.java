package com.brivevik.MonsterTruck;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * One game: the course of slopes, its coins and cars, the player's truck and in the race two
 * rivals. Each onPaint() call plays one frame and draws it.
 */
public class VCGame {
	public static byte playerCarType, mode;
	public static int enemyCarType0, enemyCarType1;
	// 1 while the game is played
	public static int status;
	static final int FRAME = 60, LAPS = 3, COINS = 100, CARS = 30;
	// the time each mode gives, in milliseconds; the race has none
	static final int[] TIME = { 300000, 180000, 120000, 0 };
	// the course's corners, x and y, in the 480x320 layout: every slope rises a whole number of pixels in
	// 100 at each screen's scale, so the slopes meet exactly, and the course ends as high as it starts
	static final int[] COURSE = { 0, 240, 300, 276, 500, 228, 800, 264, 952, 188, 1352, 244, 1552, 196, 1852, 232,
			2012, 152, 2512, 232, 2712, 192, 3012, 252, 3156, 180, 3756, 264, 3876, 240 };
	float s = MonsterTruck.h / 320f;
	int length, slopeK, usedTime, score, coins, cars;
	LineLeft[] downs = new LineLeft[COURSE.length / 2 - 1];
	LineRight[] ups = new LineRight[COURSE.length / 2 - 1];
	int[] coinx, coiny, carx, cary;
	boolean[] coinTaken, carCrushed;
	public Car playerCar;
	Car[] enemyCars;
	GameUI ui;
	GameBg bg = new GameBg();

	public void onSetup() {
		int carCount = 0;
		for (int i = 0; i + 3 < COURSE.length; i += 2) {
			int lx = (int) (COURSE[i] * s), ly = (int) (COURSE[i + 1] * s);
			int rx = (int) (COURSE[i + 2] * s), ry = (int) (COURSE[i + 3] * s);
			// a slope is exact at its top end
			if (ry > ly) {
				downs[i / 2] = new LineLeft(lx, ly, rx, ry);
			} else {
				ups[i / 2] = new LineRight(lx, ly, rx, ry);
				carCount++;
			}
			length = rx;
		}
		coinx = new int[(length - (int) (400 * s)) / (int) (100 * s)];
		coiny = new int[coinx.length];
		for (int i = 0; i < coinx.length; i++) {
			coinx[i] = (int) ((200 + 100 * i) * s);
			coiny[i] = groundY(coinx[i]) - (int) (25 * s);
		}
		carx = new int[carCount];
		cary = new int[carCount];
		for (int i = 0, j = 0; i < ups.length; i++) {
			if (ups[i] != null) {
				carx[j] = (ups[i].lx + ups[i].rx) / 2;
				cary[j] = groundY(carx[j]);
				j++;
			}
		}
		newLap();
		playerCar = new Car(this, playerCarType, 8 * s);
		enemyCars = mode == 3 ? new Car[] { new Car(this, enemyCarType0, 7 * s), new Car(this, enemyCarType1, 6.5f * s) } : new Car[0];
		for (int i = 0; i < enemyCars.length; i++) {
			enemyCars[i].fPressedRight = true;
		}
		ui = new GameUI();
		usedTime = score = coins = cars = 0;
		status = 1;
	}

	void newLap() {
		coinTaken = new boolean[coinx.length];
		carCrushed = new boolean[carx.length];
	}

	/* groundY() -
	 * The course's height at x, the course starting over past its end; sets slopeK to the slope there
	 */
	int groundY(float fx) {
		int x = (int) fx % length;
		for (int i = 0; i < downs.length; i++) {
			if (downs[i] != null && downs[i].isInField(x)) {
				slopeK = downs[i].k;
				return downs[i].ly + downs[i].getHeight(x);
			}
			if (ups[i] != null && ups[i].isInField(x)) {
				slopeK = ups[i].k;
				return ups[i].ry + ups[i].getHeight(x);
			}
		}
		return MonsterTruck.h;
	}

	public void onPaint(Canvas g, Paint paint) {
		if (status == 1) {
			proc();
		}
		int camx = (int) playerCar.x - MonsterTruck.w / 3;
		bg.paint(g, camx, paint);
		paint.setStrokeWidth(4 * s);
		for (int offset = -length; offset <= length; offset += length) {
			g.save();
			g.translate(offset - camx, 0);
			for (int i = 0; i < downs.length; i++) {
				if (downs[i] != null) {
					downs[i].paint(g, Color.rgb(93, 64, 55), paint);
				} else {
					ups[i].paint(g, Color.rgb(93, 64, 55), paint);
				}
			}
			if (offset == 0) {
				paint.setColor(Color.rgb(255, 214, 0));
				for (int i = 0; i < coinx.length; i++) {
					if (!coinTaken[i]) {
						g.drawCircle(coinx[i], coiny[i], 8 * s, paint);
					}
				}
				paint.setColor(Color.rgb(142, 36, 170));
				for (int i = 0; i < carx.length; i++) {
					if (!carCrushed[i]) {
						g.drawRect(carx[i] - 20 * s, cary[i] - 24 * s, carx[i] + 20 * s, cary[i], paint);
					}
				}
			}
			for (int i = 0; i < enemyCars.length; i++) {
				enemyCars[i].paint(g, paint);
			}
			g.restore();
		}
		paint.setStrokeWidth(0);
		g.save();
		g.translate(-camx, 0);
		playerCar.paint(g, paint);
		g.restore();
		ui.paint(g, paint);
	}

	/* proc() -
	 * Plays one frame: moves the trucks, takes the coins and cars that the player's truck
	 * touches, and ends the game when the mode's target is met or the time, the lives or the
	 * race are lost
	 */
	void proc() {
		usedTime += FRAME;
		int laps = playerCar.laps;
		playerCar.step();
		if (playerCar.laps != laps) {
			newLap();
		}
		int half = playerCar.img.getWidth() / 2;
		for (int i = 0; i < coinx.length; i++) {
			if (!coinTaken[i] && Math.abs(coinx[i] - playerCar.x) < half && coiny[i] < playerCar.y + 8 * s
					&& coiny[i] > playerCar.y - playerCar.img.getHeight() - 8 * s) {
				coinTaken[i] = true;
				coins++;
				score += 10;
			}
		}
		for (int i = 0; i < carx.length; i++) {
			if (!carCrushed[i] && Math.abs(carx[i] - playerCar.x) < half + 20 * s && playerCar.y > cary[i] - 24 * s) {
				carCrushed[i] = true;
				cars++;
				score += 100;
			}
		}
		boolean lost = false;
		for (int i = 0; i < enemyCars.length; i++) {
			enemyCars[i].step();
			lost |= enemyCars[i].laps >= LAPS;
		}
		boolean won = mode == 0 && coins >= COINS || mode == 1 && cars >= CARS
				|| mode == 2 && playerCar.x >= length || mode == 3 && playerCar.laps >= LAPS;
		lost |= playerCar.life <= 0 || mode < 3 && usedTime >= TIME[mode];
		ui.proc(score, (int) (playerCar.speed * 100 / playerCar.maxSpeed), playerCar.life, usedTime, LAPS,
				Math.min(playerCar.laps + 1, LAPS), Math.max(0, COINS - coins), Math.max(0, CARS - cars));
		if (won || lost) {
			if (won && mode < 2 && MonsterTruck.unlocklevel <= mode) {
				MonsterTruck.unlocklevel = mode + 1;
			}
			MonsterTruck.score = score;
			MonsterTruck.time = usedTime;
			status = 0;
			MonsterTruck.ingame = 0;
			MonsterTruck.introState = 29;
		}
	}
}
