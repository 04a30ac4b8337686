package com.brivevik.MonsterTruck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreTest {
	/**
	 * Set only by the tests that start ScoreServer; it stays null in the raw-socket and no-server
	 * tests.
	 */
	HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			// A zero delay frees port 80 at once, so the next test can bind it again.
			server.stop(0);
		}
	}

	/**
	 * Polls up to 500 times at 20 ms, about ten seconds, and returns quietly on timeout, so the
	 * assertion after each call is what reports a failure.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
	}

	/**
	 * Counts the filled slots of the scorecard array, since unused slots hold empty strings.
	 */
	static long lines(String[] lines) {
		return Arrays.stream(lines).filter(line -> !line.isEmpty()).count();
	}

	@Test
	public void globalScorecardShowsTheServersLines() throws Exception {
		server = ScoreServer.start(80);
		// Stores one score of 70 under ANN, so ScoreServer's best ten is the single line "1. ANN
		// 70~~".
		new URL("http://www.tidefin.example/backend/scoresubmission.asp?game=MonsterTruck_Android&name=ANN&email=a&score=70")
				.openStream().close();
		for (String layout : Play.LAYOUTS) {
			Play p = Play.atMenu(layout);
			p.menu(3);
			assertEquals(13, MonsterTruck.introState);
			String[] lines = (String[]) p.field("GString");
			// The lines fill in after menu(3) returns, so this polls rather than asserting at
			// once.
			waitFor(() -> !lines[0].isEmpty());
			p.frames(1);
			assertEquals("1. ANN 70", lines[0]);
			assertEquals(1, lines(lines));
		}
	}

	@Test
	public void submitSendsTheScoreOnceUnderTheNameGivenAndNoSendsNothing() throws Exception {
		server = ScoreServer.start(80);
		MenuTest.save("0|0|0|0|0", 2);
		// The server keeps its scores across iterations, so after layout l the scorecard holds l +
		// 1 lines.
		for (int l = 0; l < 3; l++) {
			Play p = GameTest.drive(Play.LAYOUTS[l], 2);
			p.playUntilEnd(2000);
			p.tap(10, 10);
			p.tap(p.at("SubmitBtnx", 0), p.get("SubmitBtny"));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
			((EditText) form.getChildAt(0)).setText("PLAYER" + l);
			((EditText) form.getChildAt(1)).setText("p@q.example");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			waitFor(() -> MonsterTruck.introState == 2);
			assertEquals(2, MonsterTruck.introState);
			p.menu(3);
			String[] lines = (String[]) p.field("GString");
			int submitted = l + 1;
			waitFor(() -> lines(lines) == submitted);
			String line = ". PLAYER" + l + " " + MonsterTruck.score;
			assertTrue(Arrays.stream(lines).anyMatch(s -> s.endsWith(line)));
			assertEquals(submitted, lines(lines));
		}
		Play p = GameTest.drive(Play.LAYOUTS[0], 2);
		p.playUntilEnd(2000);
		p.tap(10, 10);
		p.tap(p.at("SubmitBtnx", 1), p.get("SubmitBtny"));
		assertEquals(2, MonsterTruck.introState);
		p.menu(3);
		// Gives any request from this second button time to arrive before the count is checked; it
		// must stay at three.
		Thread.sleep(500);
		String[] lines = (String[]) p.field("GString");
		waitFor(() -> lines(lines) == 3);
		assertEquals(3, lines(lines));
	}

	@Test
	public void submitTakesTheOneReplyAndClosesItsConnection() throws Exception {
		MenuTest.save("0|0|0|0|0", 2);
		for (String layout : Play.LAYOUTS) {
			Play p = GameTest.drive(layout, 2);
			p.playUntilEnd(2000);
			p.tap(10, 10);
			p.tap(p.at("SubmitBtnx", 0), p.get("SubmitBtny"));
			// Binds the same loopback port 80 that ScoreServer uses; the ten-second timeout bounds
			// accept() if no request comes.
			try (ServerSocket server = new ServerSocket(80, 5, InetAddress.getByName("127.0.0.1"))) {
				server.setSoTimeout(10000);
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				try (Socket s = server.accept()) {
					s.setSoTimeout(3000);
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					// The trailing space ends the request target, so score must be the last query
					// parameter.
					assertTrue(in.readLine().contains("&score=" + MonsterTruck.score + " "));
					// Drains the headers up to the blank line before replying.
					while (!in.readLine().isEmpty()) {
					}
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nOK".getBytes());
					try {
						// After the two-byte body the app must close its end; if it doesn't, the
						// read times out after three seconds instead of returning -1.
						assertEquals(-1, in.read());
					} catch (SocketTimeoutException e) {
						throw new AssertionError("the connection was left open", e);
					}
				}
			}
			waitFor(() -> MonsterTruck.introState == 2);
			assertEquals(2, MonsterTruck.introState);
		}
	}

	@Test
	public void withNoServerTheScorecardStaysEmptyAndTheAppGoesOn() throws Exception {
		Play p = Play.atMenu(Play.LAYOUTS[1]);
		p.menu(3);
		Thread.sleep(500);
		// No server was started, so the fetch fails and subst must fall back to 0.
		waitFor(() -> p.get("subst") == 0);
		p.frames(1);
		assertEquals(0, p.get("subst"));
		String[] empty = new String[10];
		Arrays.fill(empty, "");
		assertArrayEquals(empty, (String[]) p.field("GString"));
		p.back();
		assertEquals(2, MonsterTruck.introState);
	}
}
