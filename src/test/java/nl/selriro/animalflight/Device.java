/*
 * Plays a script of steps against the app under Robolectric, for watching the game by hand instead
 * of asserting. The steps come from the "steps" system property, or "wait 4" when it is unset.
 * They are split on ';', then each is split on whitespace after trimming, so "wait 1.5; tap 480
 * 320" gives ["wait","1.5"] and ["tap","480","320"]. Each step goes to Phone or to the activity
 * controller. Then the main looper is idled and show prints one line. show remembers the last
 * toast and dialog in two fields, so each is printed only in the step where it first appears.
 */
package nl.selriro.animalflight;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.playhaven.android.view.FullScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the phone: starts the game and plays the steps of -Dsteps, separated by ';':
 * wait S, tap X Y, back, pause, resume, no, start (the app again, as after its process ended).
 * After each step it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	/**
	 * Compared by identity in show, so a toast that is still the latest one is not printed again.
	 */
	private Toast lastToast;
	/**
	 * Set by every show call; a "no" step clicks this dialog's negative button, so it needs an
	 * earlier step whose show found a dialog.
	 */
	private AlertDialog lastDialog;

	@Test
	public void play() throws Exception {
		Phone.start();
		show("start");
		// The first word picks the case; any other word throws IllegalArgumentException naming the
		// whole step.
		for (String step : System.getProperty("steps", "wait 4").split(";")) {
			String[] w = step.trim().split("\\s+");
			switch (w[0]) {
			case "wait":
				// Real time keeps pace too, for the game's own threads.
				long end = System.currentTimeMillis() + Math.round(Double.parseDouble(w[1]) * 1000);
				Phone.advance(Double.parseDouble(w[1]));
				// end was taken before advancing, so time spent running the looper counts toward
				// the wait: wait 2 with 300 ms of looper work sleeps about 1700 ms, and when
				// advancing took longer than the wait, left is not positive and nothing sleeps.
				long left = end - System.currentTimeMillis();
				if (left > 0)
					Thread.sleep(left);
				// Runs tasks that were posted to the main looper during the sleep.
				shadowOf(Looper.getMainLooper()).idle();
				break;
			case "tap":
				Phone.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				break;
			case "back":
				// A key press is a down followed by an up, both sent to the activity.
				Phone.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				Phone.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				break;
			case "pause":
				Phone.controller.pause();
				break;
			case "resume":
				Phone.controller.resume();
				break;
			case "no":
				lastDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				break;
			case "start":
				Phone.start();
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			// Runs what the step posted before show reads the screen.
			shadowOf(Looper.getMainLooper()).idle();
			show(step.trim());
		}
	}

	private void show(String step) {
		StringBuilder s = new StringBuilder("== " + step + ": ");
		// layer() is null when the director has no running scene.
		s.append(Phone.layer() == null ? "no scene" : Phone.layer().getClass().getSimpleName());
		s.append(" labels=").append(Phone.labels());
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast)
			s.append(" toast=\"").append(ShadowToast.getTextOfLatestToast()).append('"');
		lastToast = toast;
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing())
			s.append(" dialog=\"").append(shadowOf(dialog).getMessage()).append('"');
		lastDialog = dialog;
		Intent started;
		// getNextStartedActivity removes each intent it returns, so the loop reports every started
		// screen once, with its placement tag.
		while ((started = shadowOf(Phone.app).getNextStartedActivity()) != null)
			s.append(" started=").append(started.getComponent().getShortClassName())
					.append('(').append(started.getStringExtra(FullScreen.EXTRA_PLACEMENT_TAG)).append(')');
		System.out.println(s);
	}
}
