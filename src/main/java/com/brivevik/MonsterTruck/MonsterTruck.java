/*
 * Sets up the state the whole game shares: resources, screen size, panel positions, and the saved
 * top-five scores and unlock level. It then shows one of three intro views, chosen by screen
 * height. Only one of the three view fields is set, so the back key, the top-score check and the
 * score dialog's OK each reach just that view. Car, Number and VCGame read the static fields set
 * here, so onCreate must run before any of them is built. drawBitmap turns anchor bits into a
 * top-left corner for Canvas.
 */
package com.brivevik.MonsterTruck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MonsterTruck extends Activity {
	/**
	 * Static so that Car and Number can decode images without a Context; they are null until
	 * onCreate runs.
	 */
	public static Resources res;
	public static AssetManager manager;
	/**
	 * Display pixels; VCGame scales the course by h / 320.
	 */
	public static int w, h;
	public static int SCORE_X, SCORE_Y, SPEED_X, SPEED_Y, TIME_X, TIME_Y, CAR_LIFE_X, CAR_LIFE_Y, numberHeight;
	/**
	 * ingame and introState are shared with the views and VCGame, which sets ingame to 0 and
	 * introState to 29 when a game ends and copies its score and time here.
	 */
	public static int introState, ingame, unlocklevel, score, time, sound1pst;
	/**
	 * The five saved scores as strings, split from top5score.
	 */
	public static String[] topscore1;
	public static boolean fCanSubmit = true;
	public MediaPlayer sound1;
	/**
	 * top5score is the pipe-joined form that savedata stores; name and email are filled by the
	 * dialog's OK button.
	 */
	public String top5score, name = "", email = "";
	IntroView320 view320;
	IntroView480 view480;
	IntroView854 view854;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		manager = getAssets();
		w = res.getDisplayMetrics().widthPixels;
		h = res.getDisplayMetrics().heightPixels;
		// panel positions: time top left, speed top centre, score top right, lives bottom left
		TIME_X = 4;
		TIME_Y = 4;
		SPEED_X = w / 2;
		SPEED_Y = 4;
		SCORE_X = w - 4;
		SCORE_Y = 4;
		CAR_LIFE_X = 4;
		CAR_LIFE_Y = h - 4;
		// The height of the first panel digit, which PanelTime uses to set the colon's baseline.
		numberHeight = BitmapFactory.decodeResource(res, R.drawable.panel0).getHeight();
		SharedPreferences sp = getSharedPreferences("MonsterTruck", 0);
		// With nothing saved, the default yields five "0" entries and unlock level 0.
		top5score = sp.getString("top5score", "0|0|0|0|0");
		// split takes a regex, so the pipe is escaped: "50|40|30|20|10" gives { "50", "40", "30",
		// "20", "10" }.
		topscore1 = top5score.split("\\|");
		unlocklevel = sp.getInt("unlocklevel", 0);
		introState = 0;
		ingame = 0;
		// The test layouts are 320dp high at ldpi, mdpi and hdpi, so they are 240, 320 and 480
		// pixels high and get IntroView320, IntroView480 and IntroView854.
		if (h < 320) {
			setContentView(view320 = new IntroView320(this, this));
		} else if (h < 480) {
			setContentView(view480 = new IntroView480(this, this));
		} else {
			setContentView(view854 = new IntroView854(this, this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (view320 != null) view320.KeyBack();
		if (view480 != null) view480.KeyBack();
		if (view854 != null) view854.KeyBack();
		// Returning true consumes back, so the Activity's default handling is skipped and the view
		// decides what back does.
		return true;
	}

	/* drawBitmap() -
	 * Draws a bitmap placed by J2ME anchors: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP, 32 BOTTOM
	 */
	public static void drawBitmap(Canvas g, Bitmap bitmap, int x, int y, int anchor, Paint paint) {
		// Left (4) and top (16) need no shift. Centre wins over right if both are set. A 20x10
		// bitmap at (100, 50) with 1 | 2 is drawn at (90, 45), and with 8 | 32 at (80, 40).
		if ((anchor & 1) != 0) {
			x -= bitmap.getWidth() / 2;
		} else if ((anchor & 8) != 0) {
			x -= bitmap.getWidth();
		}
		if ((anchor & 2) != 0) {
			y -= bitmap.getHeight() / 2;
		} else if ((anchor & 32) != 0) {
			y -= bitmap.getHeight();
		}
		g.drawBitmap(bitmap, x, y, paint);
	}

	public void playsound1() {
		// The looping player is created once; later calls start the same player again.
		if (sound1 == null) {
			sound1 = MediaPlayer.create(this, R.raw.sound1);
			sound1.setLooping(true);
		}
		sound1.start();
		sound1pst = 1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (view320 != null) view320.timer.cancel();
		if (view480 != null) view480.timer.cancel();
		if (view854 != null) view854.timer.cancel();
		if (sound1 != null) {
			// After release the player can't be reused, so the field is cleared and playsound1
			// builds a new one.
			sound1.release();
			sound1 = null;
		}
		finish();
	}

	public void savedata() {
		// Stores whatever top5score holds at the time of the call; commit writes synchronously.
		getSharedPreferences("MonsterTruck", 0).edit().putString("top5score", top5score).commit();
	}

	public void saveunlocklevel() {
		getSharedPreferences("MonsterTruck", 0).edit().putInt("unlocklevel", unlocklevel).commit();
	}

	public void checktopscore() {
		// The static score is copied into the view's tscore before that view runs its own check.
		if (view320 != null) {
			view320.tscore = score;
			view320.checktopscore();
		}
		if (view480 != null) {
			view480.tscore = score;
			view480.checktopscore();
		}
		if (view854 != null) {
			view854.tscore = score;
			view854.checktopscore();
		}
	}

	public void showalert() {
		new AlertDialog.Builder(this).setTitle("Locked")
				.setMessage("Win the challenge before it to unlock this one.")
				.setPositiveButton("OK", null).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is not read, so every id gets this form. The fields are final so the OK listener
		// can read them.
		final EditText nameText = new EditText(this), emailText = new EditText(this);
		nameText.setHint("Name");
		emailText.setHint("Email");
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(nameText);
		form.addView(emailText);
		return new AlertDialog.Builder(this).setTitle("Submit score").setView(form)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Name and email are stored before SubmitScore runs, so the view can read
						// them; Cancel only closes the dialog.
						name = nameText.getText().toString();
						email = emailText.getText().toString();
						if (view320 != null) view320.doGetAction(IntroView320.SubmitScore);
						if (view480 != null) view480.doGetAction(IntroView480.SubmitScore);
						if (view854 != null) view854.doGetAction(IntroView854.SubmitScore);
					}
				}).setNegativeButton("Cancel", null).create();
	}
}
