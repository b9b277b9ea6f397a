package nl.selriro.animalflight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helper: starts the game as Android does and plays taps on its view, in layout points. */
public final class Phone {
	public static ActivityController<activity> controller;
	public static activity app;

	/** A new start of the app, as after its process ended: the game's singletons begin empty. */
	public static activity start() {
		if (app != null)
			CCDirector.sharedDirector().end();
		set(CCDirector.class, "sharedDirector_", null);
		set(GameManager.class, "_instance", null);
		set(SoundManager.class, "_instance", null);
		// The host knows the sound files.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(activity.class).setup();
		app = controller.get();
		return app;
	}

	/** Lets S seconds of the main looper's clock pass: frames, timers and actions run. */
	public static void advance(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** A touch down and up at layout point (x, y), y up. */
	public static void tap(float x, float y) {
		View view = ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		float px = x * view.getWidth() / activity.SUPPOSED_WIN_WIDTH;
		float py = (activity.SUPPOSED_WIN_HEIGHT - y) * view.getHeight() / activity.SUPPOSED_WIN_HEIGHT;
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, px, py, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The layer that the running scene shows. */
	public static CCNode layer() {
		CCNode scene = (CCNode) get(CCDirector.sharedDirector(), CCDirector.class, "runningScene_");
		return scene == null ? null : children(scene).get(0);
	}

	/** The text of each visible label on the screen. */
	public static List<String> labels() {
		List<String> out = new ArrayList<String>();
		collect(layer(), out);
		return out;
	}

	private static void collect(CCNode node, List<String> out) {
		if (node == null || !node.getVisible())
			return;
		if (node instanceof CCLabelAtlas)
			out.add(((CCLabelAtlas) node).getString());
		if (node instanceof CCLabel)
			out.add(((CCLabel) node).getString());
		for (CCNode c : children(node))
			collect(c, out);
	}

	@SuppressWarnings("unchecked")
	static List<CCNode> children(CCNode node) {
		return (List<CCNode>) get(node, CCNode.class, "children");
	}

	static Object get(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Class<?> type, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
