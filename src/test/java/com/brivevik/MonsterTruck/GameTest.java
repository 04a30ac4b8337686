/*
 * Robolectric tests that play whole games through Play on the three layouts, with native graphics
 * so that images decode and draw. They check each mode's goal, unlocking, race laps, losing on
 * time or to a rival, the back-key menu, where the slopes join, the arrow controls and wrecks. The
 * tests read results from the static fields of MonsterTruck and VCGame and from the game object,
 * which they reach by reflection. Any test whose mode must be unlocked first writes the saved
 * level with MenuTest.save before it starts the app.
 */
package com.brivevik.MonsterTruck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/** From the main menu: picks the mode, taps the first truck and holds the right arrow. */
	static Play drive(String layout, int mode) {
		Play p = Play.atMenu(layout);
		p.chooseMode(mode);
		// Pressing down without a matching up keeps the right-arrow button held in every frame
		// after it.
		p.tap(MonsterTruck.w / 2, MonsterTruck.h / 2);
		p.down(p.at("CarDirx", 1), p.at("CarDiry", 1));
		return p;
	}

	@Test
	public void challengeOneCollects100CoinsAndUnlocksChallengeTwoForGood() {
		Play p = drive(Play.LAYOUTS[0], 0);
		// Each frame adds 60 ms, so 5000 frames is 300000 ms, the full time of challenge one; the
		// loop ends by then at the latest.
		p.playUntilEnd(5000);
		assertEquals(29, MonsterTruck.introState);
		assertTrue(p.game().coins >= 100 && MonsterTruck.time <= 300000);
		assertEquals(p.game().score, MonsterTruck.score);
		// A tap on the end screen moves on to state 30.
		p.tap(10, 10);
		assertEquals(30, MonsterTruck.introState);
		String top = "" + MonsterTruck.score;
		// A new activity reloads the saved data, so these checks show that the score and the
		// unlock were stored.
		p = Play.atMenu(Play.LAYOUTS[1]);
		assertArrayEquals(new String[] { top, "0", "0", "0", "0" }, MonsterTruck.topscore1);
		p.chooseMode(1);
		assertEquals(20, MonsterTruck.introState);
	}

	@Test
	public void challengeTwoDestroys30CarsIn3Minutes() {
		// Saved level 1 opens challenge two; winning it raises the level to mode + 1 = 2.
		MenuTest.save("0|0|0|0|0", 1);
		Play p = drive(Play.LAYOUTS[1], 1);
		p.playUntilEnd(3000);
		assertEquals(29, MonsterTruck.introState);
		assertTrue(p.game().cars >= 30 && MonsterTruck.time <= 180000);
		assertEquals(2, MonsterTruck.unlocklevel);
	}

	@Test
	public void challengeThreeCompletesTheCourseIn2Minutes() {
		MenuTest.save("0|0|0|0|0", 2);
		Play p = drive(Play.LAYOUTS[2], 2);
		p.playUntilEnd(2000);
		assertEquals(29, MonsterTruck.introState);
		assertTrue(p.game().playerCar.x >= p.game().length && MonsterTruck.time <= 120000);
	}

	@Test
	public void raceIsWonByTheFirstTruckToCross3Laps() {
		Play p = drive(Play.LAYOUTS[1], 3);
		VCGame game = p.game();
		for (int laps = 0; laps < 3; laps++) {
			while (game.playerCar.laps == laps) {
				p.frames(1);
			}
			// Before its last step x was below length, and one step adds at most maxSpeed, so
			// after the wrap x is less than maxSpeed.
			assertTrue(game.playerCar.x < game.playerCar.maxSpeed);
		}
		assertEquals(29, MonsterTruck.introState);
		// The rivals top out at 7 and 6.5 times s against the player's 8, so the player wins.
		assertTrue(game.enemyCars[0].laps < 3 && game.enemyCars[1].laps < 3);
	}

	@Test
	public void aGameIsLostWhenTheTimeRunsOutOrARivalWins() {
		MenuTest.save("0|0|0|0|0", 2);
		Play p = Play.atMenu(Play.LAYOUTS[0]);
		p.chooseMode(2);
		// No arrow is held, so the truck stays still. The time check uses >=, so the game ends at
		// exactly 120000 ms, after 2000 frames.
		p.tap(MonsterTruck.w / 2, MonsterTruck.h / 2);
		p.playUntilEnd(3000);
		assertEquals(29, MonsterTruck.introState);
		assertEquals(120000, MonsterTruck.time);
		p = Play.atMenu(Play.LAYOUTS[0]);
		// With the player still, the faster rival finishes three laps first.
		p.chooseMode(3);
		p.tap(MonsterTruck.w / 2, MonsterTruck.h / 2);
		p.playUntilEnd(3000);
		assertEquals(29, MonsterTruck.introState);
		assertEquals(3, p.game().enemyCars[0].laps);
		assertEquals(0, p.game().playerCar.laps);
	}

	@Test
	public void backKeyOpensTheInGameMenuAndContinueResumesTheSameGame() {
		for (String layout : Play.LAYOUTS) {
			Play p = drive(layout, 0);
			p.frames(10);
			VCGame game = p.game();
			// With ingame at 0 the game isn't stepped, so usedTime stays at 10 × 60 = 600 ms until
			// row 0 resumes and one more frame brings it to 660.
			p.back();
			assertEquals(3, MonsterTruck.introState);
			assertEquals(0, MonsterTruck.ingame);
			p.frames(10);
			assertEquals(600, game.usedTime);
			p.menu(0);
			p.frames(1);
			assertEquals(660, game.usedTime);
			p.back();
			p.menu(2);
			assertEquals(2, MonsterTruck.introState);
			p.menu(0);
			assertEquals(1, MonsterTruck.ingame);
			assertSame(game, p.game());
			p.back();
			p.menu(3);
			assertTrue(p.app.isFinishing());
		}
	}

	@Test
	public void slopesMeetAtTheirJoinsAndTheCourseStartsOverAtItsEnd() {
		for (String layout : Play.LAYOUTS) {
			new Play(layout);
			VCGame game = new VCGame();
			game.onSetup();
			for (int i = 0; i < VCGame.COURSE.length; i += 2) {
				int x = (int) (VCGame.COURSE[i] * game.s), y = (int) (VCGame.COURSE[i + 1] * game.s);
				assertEquals(y, game.groundY(x));
			}
			assertEquals(game.groundY(10), game.groundY(game.length + 10));
		}
	}

	@Test
	public void arrowsControlTheSpeedAndTheTiltAndThePanelShowsThem() {
		Play p = drive(Play.LAYOUTS[2], 0);
		VCGame game = p.game();
		Car car = game.playerCar;
		// Waiting for a fast climb gives the two frames of down-arrow input time to run before
		// landing, and by then the held right arrow has reached maxSpeed.
		while (!(car.inAir && car.vy < -3 * game.s)) {
			p.frames(1);
		}
		assertEquals(car.maxSpeed, car.speed, 0.001);
		int angle = car.angle;
		p.up(p.at("CarDirx", 1), p.at("CarDiry", 1));
		p.down(p.at("CarDirx", 3), p.at("CarDiry", 3));
		p.frames(2);
		assertEquals(angle + 4, car.angle);
		p.up(p.at("CarDirx", 3), p.at("CarDiry", 3));
		p.down(p.at("CarDirx", 0), p.at("CarDiry", 0));
		// Braking takes off 0.3 × s a frame, so about 27 frames bring 8 × s to zero; 40 frames
		// leave a margin.
		p.frames(40);
		assertEquals(0, car.speed, 0);
		assertEquals(game.usedTime, game.ui.usedTime);
		assertEquals(100 - game.coins, game.ui.coinTarget);
	}

	@Test
	public void badLandingsCostALifeEachAndTheLastOneEndsTheGame() {
		Play p = drive(Play.LAYOUTS[1], 0);
		Car car = p.game().playerCar;
		while (!car.inAir) {
			p.frames(1);
		}
		// Holding button 2 in the air turns the nose up until the landing is more than 45 degrees
		// off the slope.
		p.down(p.at("CarDirx", 2), p.at("CarDiry", 2));
		while (car.carStatus == 0) {
			p.frames(1);
		}
		assertEquals(2, car.life);
		// The wreck lasts 25 frames, and on the frame after it the held right arrow drives the
		// truck again.
		p.frames(25);
		assertEquals(0, car.carStatus);
		p.frames(1);
		assertTrue(car.speed > 0);
		p.playUntilEnd(3000);
		assertEquals(0, car.life);
		assertEquals(29, MonsterTruck.introState);
		assertEquals(0, MonsterTruck.unlocklevel);
	}
}
