package com.quanemex;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanemex.lovesongshindi.GaanaActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import stub.AppTestRunner;
import stub.ContentApiServer;
import stub.StartApp;

/**
 * Runs the app against the content API stand-in, with the app's singletons and caches emptied
 * before each test, as at a fresh start.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestCase {

	private static final Class<?>[] SINGLETONS = { com.syvitra.FeedManager.class, com.library.managers.FeedManager.class,
			com.syvitra.PlayerManager.class, com.syvitra.RadioManager.class, com.syvitra.BookmarkManager.class,
			com.library.managers.BookmarkManager.class, com.library.managers.ReadManager.class,
			com.syvitra.UserManager.class, com.syvitra.FavoriteManagerMini.class, com.jalretra.YoutubePlayerManager.class,
			com.quanemex.player_framework.GaanaMusicService.class };

	protected ActivityController<GaanaActivity> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		ContentApiServer.start();
	}

	@Before
	public void freshState() throws Exception {
		for (Class<?> type : SINGLETONS)
			for (Field field : type.getDeclaredFields())
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					Object value = field.get(null);
					if (value instanceof Timer)
						((Timer) value).cancel();
					if (field.getType() == type || value instanceof Timer || value instanceof MediaPlayer)
						field.set(null, null);
					else if (field.get(null) instanceof HashMap && !field.getName().equals("hmpBusinessObjectClassName"))
						((HashMap<?, ?>) field.get(null)).clear();
				}
	}

	/** A static map of the class, such as a feed cache. */
	@SuppressWarnings("unchecked")
	protected static HashMap<String, Object> staticMap(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return (HashMap<String, Object>) field.get(null);
	}

	/** Starts the app and waits for the home listing. */
	protected GaanaActivity launch() throws Exception {
		controller = Robolectric.buildActivity(GaanaActivity.class).setup();
		assertTrue(waitFor(() -> text("Romantic Classics") != null));
		return controller.get();
	}

	protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		return StartApp.waitFor(condition, 10000);
	}

	/** Lets the main thread run what is posted to it, and the background queue finish. */
	protected static void settle() throws InterruptedException {
		StartApp.waitFor(() -> false, 300);
	}

	protected View screen() {
		return controller.get().getWindow().getDecorView();
	}

	/** The shown TextView with this text, or null. */
	protected TextView text(String text) {
		List<TextView> views = new ArrayList<>();
		StartApp.collect(screen(), TextView.class, views);
		for (TextView view : views)
			if (view.isShown() && view.getText().toString().equals(text))
				return view;
		return null;
	}

	/** The texts shown, in the order they are drawn. */
	protected List<String> texts() {
		List<TextView> views = new ArrayList<>();
		StartApp.collect(screen(), TextView.class, views);
		List<String> shown = new ArrayList<>();
		for (TextView view : views)
			if (view.isShown() && view.getText().length() > 0)
				shown.add(view.getText().toString());
		return shown;
	}

	/** Taps the list row that shows this text. */
	protected void tapRow(String text) throws InterruptedException {
		rowOf(text).performClick();
		settle();
	}

	/** Taps the view showing this text, or the nearest container around it that takes taps. */
	protected void tap(String text) throws InterruptedException {
		View view = text(text);
		if (view == null)
			throw new AssertionError("not shown: " + text + " in " + texts());
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
		settle();
	}

	protected View rowOf(String text) {
		View view = text(text);
		if (view == null)
			throw new AssertionError("not shown: " + text + " in " + texts());
		while (!(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		return view;
	}
}
