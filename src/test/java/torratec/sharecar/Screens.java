package torratec.sharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Drives the screens as a user does.
 */
public class Screens {

	public static final String RETRY = "Problema conectando con el servidor. Vuelva a intentarlo";

	/** Opens the screen that from started, with the intent it started it with. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the one view that shows this text. */
	public static void tap(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(text, 1, found.size());
		found.get(0).performClick();
	}

	/** Runs the main thread until the condition holds, the server's answers arriving meanwhile. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Fills the register screen that home opened and taps OK. */
	public static void fill(RegisterActivity screen, String name, String surname, String telephone,
			String email) {
		((EditText) screen.findViewById(R.id.id_name)).setText(name);
		((EditText) screen.findViewById(R.id.id_surname)).setText(surname);
		((EditText) screen.findViewById(R.id.id_telephone)).setText(telephone);
		((EditText) screen.findViewById(R.id.id_email)).setText(email);
		tap(screen, "OK");
	}

	/** A new user opens the app and registers; the app's home screen is returned. */
	public static MainActivity register(String name, String surname, String telephone,
			String email) throws InterruptedException {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		RegisterActivity screen = next(home, RegisterActivity.class);
		fill(screen, name, surname, telephone, email);
		waitFor(screen::isFinishing);
		return home;
	}
}
