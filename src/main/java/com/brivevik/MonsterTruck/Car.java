package com.brivevik.MonsterTruck;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A truck on the course, the player's or a rival's: x and y are the middle of its bottom edge
 * in the course, angle its tilt in degrees (negative is nose up), carStatus 0 while it drives and
 * else the frames left until a wreck is over.
 */
public class Car {
	static final int[] imgId = { R.drawable.rcar, R.drawable.gcar, R.drawable.bcar };
	// the largest difference between the truck and the ground that lands well, in degrees
	static final int LANDING = 45;
	public int carStatus;
	public boolean fPressedLeft, fPressedRight, fPressedUp, fPressedDown;
	int life = 3, laps, angle;
	float x, y, vy, speed, maxSpeed;
	boolean inAir;
	Bitmap img;
	VCGame game;

	public Car(VCGame game, int type, float maxSpeed) {
		this.game = game;
		this.maxSpeed = maxSpeed;
		img = BitmapFactory.decodeResource(MonsterTruck.res, imgId[type]);
		y = game.groundY(0);
	}

	/* step() -
	 * Moves the truck one frame. The right arrow speeds it up, the left slows it; on the ground it
	 * follows the slopes and leaves them off a slope's top; in the air up and down turn it, and
	 * landing at a bad angle wrecks it for a moment and costs a life.
	 */
	void step() {
		if (carStatus != 0) {
			carStatus--;
			return;
		}
		if (fPressedRight) {
			speed = Math.min(maxSpeed, speed + 0.3f * game.s);
		}
		if (fPressedLeft) {
			speed = Math.max(0, speed - 0.3f * game.s);
		}
		x += speed;
		int gy = game.groundY(x);
		int slope = (int) Math.toDegrees(Math.atan(game.slopeK / 100.0));
		if (!inAir) {
			if (vy < 0 && game.slopeK > 0) {
				inAir = true;
			} else {
				vy = gy - y;
				y = gy;
				angle = slope;
			}
		}
		if (inAir) {
			if (fPressedUp) {
				angle -= 4;
			}
			if (fPressedDown) {
				angle += 4;
			}
			vy += 0.5f * game.s;
			y += vy;
			if (y >= gy) {
				if (Math.abs(angle - slope) > LANDING) {
					carStatus = 25;
					life--;
					speed = 0;
				}
				y = gy;
				vy = 0;
				inAir = false;
				angle = slope;
			}
		}
		if (x >= game.length && VCGame.mode != 2) {
			x -= game.length;
			laps++;
		}
	}

	/* paint() -
	 * Draws the truck tilted by its angle, upside down while it is wrecked
	 */
	void paint(Canvas g, Paint paint) {
		g.save();
		g.rotate(carStatus == 0 ? angle : angle + 180, x, y - img.getHeight() / 2);
		MonsterTruck.drawBitmap(g, img, (int) x, (int) y, 32 | 1, paint);
		g.restore();
	}
}
