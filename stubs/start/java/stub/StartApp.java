/*
 * The app's start, run in Robolectric (the app's host here): it starts the content API
 * stand-in, launches GaanaActivity from the manifest (so GaanaApplication is the real
 * application), lets the home listing load, prints the texts the screen shows in order and
 * writes the screen to target/start.png.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanemex.lovesongshindi.GaanaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		ContentApiServer.start();
		Activity activity = Robolectric.buildActivity(GaanaActivity.class).setup().get();
		final View screen = activity.getWindow().getDecorView();
		waitFor(() -> {
			List<ListView> lists = new ArrayList<>();
			collect(screen, ListView.class, lists);
			return !lists.isEmpty() && lists.get(0).getAdapter() != null && lists.get(0).getChildCount() > 1;
		}, 20000);
		waitFor(() -> false, 1500);
		List<TextView> texts = new ArrayList<>();
		collect(screen, TextView.class, texts);
		for (TextView text : texts)
			if (text.getGlobalVisibleRect(new Rect()) && text.getText().length() > 0)
				System.out.println(text.getText());
		System.out.println("screen: " + writeScreen(screen, "target/start.png"));
	}

	/** Runs the main looper's posted work until the condition holds or the time is up. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(25);
		}
		return condition.getAsBoolean();
	}

	/** The views of the type, in the order they are drawn. */
	public static <T> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), type, found);
	}

	/** Lays the screen out at its display size and draws it into a PNG. */
	public static String writeScreen(View screen, String path) throws Exception {
		int width = screen.getResources().getDisplayMetrics().widthPixels;
		int height = screen.getResources().getDisplayMetrics().heightPixels;
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return path;
	}
}
