package com.brivevik.MonsterTruck;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plays the app as a player does: starts it, draws its frames, touches its view and presses back. */
class Play {
	static final String[] LAYOUTS = { "w427dp-h320dp-land-ldpi", "w480dp-h320dp-land-mdpi", "w569dp-h320dp-land-hdpi" };
	final MonsterTruck app;
	final View view;
	final Canvas canvas;

	Play(String layout) {
		RuntimeEnvironment.setQualifiers(layout);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(250, 0));
		app = Robolectric.setupActivity(MonsterTruck.class);
		view = app.view320 != null ? app.view320 : app.view480 != null ? app.view480 : app.view854;
		canvas = new Canvas(Bitmap.createBitmap(MonsterTruck.w, MonsterTruck.h, Bitmap.Config.ARGB_8888));
	}

	/** Started and past the logo, the sound prompt (No) and the title: the main menu. */
	static Play atMenu(String layout) {
		Play p = new Play(layout);
		p.frames(30);
		p.tap(p.at("SoundSCitemx", 1), p.get("SoundSCitemy"));
		p.tap(10, 10);
		return p;
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			view.draw(canvas);
		}
	}

	void down(float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 2, y + 2, 0));
	}

	void up(float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 2, y + 2, 0));
	}

	void tap(float x, float y) {
		down(x, y);
		up(x, y);
	}

	/** Taps row i of the menu on screen. */
	void menu(int i) {
		tap(MonsterTruck.w / 2, get("menusy") + get("menuspace") * i);
	}

	void back() {
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** From the main menu through Start Game to Choose Truck: challenge 0..2, or 3 for the race. */
	void chooseMode(int mode) {
		menu(0);
		menu(mode < 3 ? 0 : 1);
		tap(get("GameModex"), at("GameModey", mode));
	}

	/** Plays frames until the game ends, at most max of them. */
	void playUntilEnd(int max) {
		for (int i = 0; i < max && MonsterTruck.ingame == 1; i++) {
			view.draw(canvas);
		}
	}

	Object field(String name) {
		try {
			java.lang.reflect.Field f = view.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	int get(String name) {
		return (Integer) field(name);
	}

	int at(String name, int i) {
		return ((int[]) field(name))[i];
	}

	VCGame game() {
		return (VCGame) field("game");
	}
}
