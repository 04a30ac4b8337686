/*
 * Robolectric tests of the start-up, the sound prompt, the menus, the truck choice, anchored
 * drawing, Rect and the top five. save writes the file and keys that MonsterTruck reads in
 * onCreate, so it takes effect only for an activity started after the call.
 */
package com.brivevik.MonsterTruck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	static void save(String top5score, int unlocklevel) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MonsterTruck", 0).edit()
				.putString("top5score", top5score).putInt("unlocklevel", unlocklevel).commit();
	}

	@Test
	public void startPicksTheViewLoadsTheSavedScoresAndShowsTheLogo() {
		Class<?>[] views = { IntroView320.class, IntroView480.class, IntroView854.class };
		for (int l = 0; l < 3; l++) {
			Play p = new Play(Play.LAYOUTS[l]);
			// The view class must match the layout's pixel height, and the window must be full
			// screen.
			assertEquals(views[l], p.view.getClass());
			assertTrue((p.app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			assertArrayEquals(new String[] { "0", "0", "0", "0", "0" }, MonsterTruck.topscore1);
			save("50|40|30|20|10", 1);
			p = new Play(Play.LAYOUTS[l]);
			assertArrayEquals(new String[] { "50", "40", "30", "20", "10" }, MonsterTruck.topscore1);
			assertEquals(1, MonsterTruck.unlocklevel);
			// The logo state lasts 29 frames; the 30th frame moves on to state 110.
			p.frames(29);
			assertEquals(0, MonsterTruck.introState);
			p.frames(1);
			assertEquals(110, MonsterTruck.introState);
			// Clears the saved data so the next layout's first check again finds five zeros.
			save("0|0|0|0|0", 0);
		}
	}

	@Test
	public void soundPromptYesPlaysTheMusicAndNoTurnsItOff() {
		for (String layout : Play.LAYOUTS) {
			Play p = new Play(layout);
			p.frames(30);
			// Index 0 of the prompt is Yes. Play's media info provider lets MediaPlayer.create
			// succeed here.
			p.tap(p.at("SoundSCitemx", 0), p.get("SoundSCitemy"));
			assertTrue(p.app.sound1.isPlaying());
			assertEquals(1, MonsterTruck.introState);
			p.tap(10, 10);
			assertEquals(2, MonsterTruck.introState);
			p = Play.atMenu(layout);
			// After No, playsound1 never ran, so there is no player, and row 2 of the menu reads
			// Sound OFF.
			assertNull(p.app.sound1);
			assertEquals("Sound OFF", ((String[]) p.field("menuItems"))[2]);
			assertEquals(2, MonsterTruck.introState);
		}
	}

	@Test
	public void cornerButtonsToggleTheMusicAndGoHome() {
		for (String layout : Play.LAYOUTS) {
			Play p = Play.atMenu(layout);
			p.menu(1);
			// The homex index 1 button toggles the music on and off; index 0 returns to state 2.
			p.tap(p.at("homex", 1), p.at("homey", 1));
			assertTrue(p.app.sound1.isPlaying());
			p.tap(p.at("homex", 1), p.at("homey", 1));
			assertFalse(p.app.sound1.isPlaying());
			p.frames(1);
			p.tap(p.at("homex", 0), p.at("homey", 0));
			assertEquals(2, MonsterTruck.introState);
		}
	}

	@Test
	public void instructionsTopScoreAndAboutOpenAndBackReturns() {
		save("50|40|30|20|10", 0);
		// Rows 1, 2 and 4 open states 11, 12 and 14, and back returns to state 2 each time.
		int[] rows = { 1, 2, 4 }, states = { 11, 12, 14 };
		for (String layout : Play.LAYOUTS) {
			Play p = Play.atMenu(layout);
			for (int i = 0; i < rows.length; i++) {
				p.menu(rows[i]);
				p.frames(1);
				assertEquals(states[i], MonsterTruck.introState);
				p.back();
				assertEquals(2, MonsterTruck.introState);
			}
			assertEquals("50", MonsterTruck.topscore1[0]);
		}
	}

	@Test
	public void exitClosesTheApp() {
		for (String layout : Play.LAYOUTS) {
			Play p = Play.atMenu(layout);
			p.menu(5);
			p.frames(1);
			assertTrue(p.app.isFinishing());
		}
	}

	@Test
	public void startGameListsTheModesLocksChallengesAndBackGoesBack() {
		for (String layout : Play.LAYOUTS) {
			Play p = Play.atMenu(layout);
			// Row 0 twice shows the list with status 1. At unlock level 0, row 1 is locked, so
			// tapping it shows the alert and the state stays at 10.
			p.menu(0);
			p.menu(0);
			p.frames(1);
			assertEquals(1, p.get("status"));
			p.tap(p.get("GameModex"), p.at("GameModey", 1));
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertTrue(shadowOf(alert).getMessage().toString().contains("unlock"));
			alert.dismiss();
			assertEquals(10, MonsterTruck.introState);
			p.tap(p.get("GameModex"), p.at("GameModey", 0));
			assertEquals(20, MonsterTruck.introState);
			p.back();
			assertEquals(10, MonsterTruck.introState);
			p.back();
			assertEquals(0, p.get("status"));
			// Row 1 gives status 2, where row 3 picks mode 3, the race.
			p.menu(1);
			assertEquals(2, p.get("status"));
			p.tap(p.get("GameModex"), p.at("GameModey", 3));
			assertEquals(20, MonsterTruck.introState);
			assertEquals(3, (byte) p.field("VCGamemode"));
			p.back();
			p.back();
			p.back();
			assertEquals(2, MonsterTruck.introState);
		}
	}

	@Test
	public void chooseTruckSwipesBetweenTheThreeTrucksAndATapStarts() {
		for (String layout : Play.LAYOUTS) {
			Play p = Play.atMenu(layout);
			p.chooseMode(0);
			int swipe = ((Bitmap[]) p.field("imgCar"))[0].getWidth() / 4;
			// Starting at truck 0, a swipe of positive x goes to the next truck and stops at the
			// last of three, so the moves give 1, 2, 2, then 1.
			int[] expected = { 1, 2, 2, 1 };
			int[] moves = { swipe, swipe, swipe, -swipe };
			for (int i = 0; i < moves.length; i++) {
				p.down(200, 100);
				p.up(200 + moves[i], 100);
				assertEquals(expected[i], p.get("indexCar"));
				p.frames(13);
			}
			// Tapping starts with truck 1, and the rivals get the other two types, 0 and 2.
			p.tap(200, 100);
			assertEquals(1, MonsterTruck.ingame);
			assertEquals(1, VCGame.playerCarType);
			assertEquals(0, VCGame.enemyCarType0);
			assertEquals(2, VCGame.enemyCarType1);
		}
	}

	/** Records where drawBitmap puts each image. */
	static class Recorder extends Canvas {
		List<Float> at = new ArrayList<>();

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			at.add(left);
			at.add(top);
		}
	}

	@Test
	public void drawBitmapAndNumberPlaceByTheirAnchors() {
		new Play(Play.LAYOUTS[1]);
		Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		Recorder r = new Recorder();
		// For a 20x10 bitmap at (100, 50) these give (100, 50), (100, 50), (90, 45), (80, 40),
		// (90, 50) and (80, 45).
		int[] anchors = { 0, 16 | 4, 1 | 2, 8 | 32, 16 | 1, 2 | 8 };
		for (int anchor : anchors) {
			MonsterTruck.drawBitmap(r, b, 100, 50, anchor, null);
		}
		assertEquals(List.of(100f, 50f, 100f, 50f, 90f, 45f, 80f, 40f, 90f, 50f, 80f, 45f), r.at);

		Number number = new Number(new GameUI().panelNumber_id);
		int digit = number.digits[0].getWidth();
		// A space of -1 overlaps the digits by a pixel. One digit's width has no space in it, and
		// 888 is 3 × digit + 2 × (-1).
		number.setSpace(-1);
		assertEquals(digit, number.getWidth(0));
		assertEquals(3 * digit - 2, number.getWidth(888));
		r.at.clear();
		// 42 is 2 × digit - 1 wide and is shifted left by half of that; the second digit starts
		// digit - 1 to the right of the first.
		number.paint(r, 42, 100, 50, 16 | 1, null);
		assertEquals(List.of(100f - (2 * digit - 1) / 2, 50f, 100f - (2 * digit - 1) / 2 + digit - 1, 50f), r.at);
	}

	@Test
	public void isPointInRectHoldsTheLeftAndTopEdgesOnly() {
		assertTrue(Rect.isPointInRect(10, 10, 10, 10, 20, 20));
		assertTrue(Rect.isPointInRect(29.9f, 29.9f, 10, 10, 20, 20));
		assertFalse(Rect.isPointInRect(30, 15, 10, 10, 20, 20));
		assertFalse(Rect.isPointInRect(15, 30, 10, 10, 20, 20));
		assertFalse(Rect.isPointInRect(9.9f, 15, 10, 10, 20, 20));
		assertFalse(Rect.isPointInRect(15, 9.9f, 10, 10, 20, 20));
	}

	@Test
	public void topFiveTakesAHigherScoreInOrderAndKeepsItAfterARestart() {
		save("50|40|30|20|10", 0);
		Play p = new Play(Play.LAYOUTS[0]);
		// 35 goes between 40 and 30 and pushes 10 out; 5 is below all five and changes nothing.
		MonsterTruck.score = 35;
		p.app.checktopscore();
		MonsterTruck.score = 5;
		p.app.checktopscore();
		assertArrayEquals(new String[] { "50", "40", "35", "30", "20" }, MonsterTruck.topscore1);
		// A new activity on another layout reads the same list, so the change was saved.
		new Play(Play.LAYOUTS[2]);
		assertArrayEquals(new String[] { "50", "40", "35", "30", "20" }, MonsterTruck.topscore1);
	}
}
