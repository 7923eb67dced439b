package com.evdedor.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torratec.sharecar.Screens.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import torratec.sharecar.CalendarTrackActivity;
import torratec.sharecar.MainActivity;
import torratec.sharecar.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTest {

	@Rule
	public StubServer server = new StubServer();

	final Calendar today = Calendar.getInstance();
	final String month = new SimpleDateFormat("yyyy/MM/", Locale.US).format(today.getTime());

	/** A user stores a car leaving Benasque on the 10th and one arriving on the 20th, then opens
	 * the calendar for Huesca; the intent that the track screen starts is returned. */
	private Intent fetchMonth() throws Exception {
		MainActivity home = register("Ana", "Gil", "600100200", "ana@example.org");
		server.get("add_car?origin=Benasque&destination=Huesca&date=" + month + "10&time=08:00&seats=3&owner=1");
		server.get("add_car?origin=Huesca&destination=Benasque&date=" + month + "20&time=18:00&seats=3&owner=1");
		home.findViewById(R.id.track).performClick();
		CalendarTrackActivity track = next(home, CalendarTrackActivity.class);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Huesca
		waitFor(track::isFinishing);
		return shadowOf(track).getNextStartedActivity();
	}

	/** Opens the activity that the manifest's filters pick for the intent. */
	private CalendarActivity open(Intent intent) {
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(CalendarActivity.class.getName(), target.activityInfo.name);
		return Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
	}

	private static void tapCell(CalendarView view, int row, int column) {
		float x = res(R.dimen.cell_margin_left) + (column + 0.5f) * res(R.dimen.cell_width);
		float y = res(R.dimen.cell_margin_top) + (row + 0.5f) * res(R.dimen.cell_heigh);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	private static int res(int dimen) {
		return RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(dimen);
	}

	@Test
	public void monthCalendar() throws Exception {
		Intent intent = fetchMonth();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertNull(intent.getComponent());
		CalendarActivity screen = open(intent);
		CalendarView view = screen.findViewById(R.id.calendar);
		assertEquals(today.get(Calendar.YEAR), view.getYear());
		assertEquals(today.get(Calendar.MONTH), view.getMonth());

		Bitmap grid = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(grid));
		MonthDisplayHelper shown = new MonthDisplayHelper(view.getYear(), view.getMonth(), today.getFirstDayOfWeek());
		// Bottom left of the 10th: leaving (blue); bottom right of the 20th: arriving (green).
		assertEquals(0xFF1E5AE6, pixel(grid, shown, 10, 2, res(R.dimen.cell_heigh) - 2));
		assertEquals(0xFF20A040, pixel(grid, shown, 20, res(R.dimen.cell_width) - 2, res(R.dimen.cell_heigh) - 2));
		assertNotEquals(0xFF1E5AE6, pixel(grid, shown, 20, 2, res(R.dimen.cell_heigh) - 2));
		assertEquals(0xFFFFE680, pixel(grid, shown, today.get(Calendar.DAY_OF_MONTH), 2, 2));

		// A current-month day does nothing; a next-month day, then a previous-month day, switch month.
		tapCell(view, shown.getRowOf(15), shown.getColumnOf(15));
		assertEquals(today.get(Calendar.MONTH), view.getMonth());
		assertEquals("OK", ShadowToast.getTextOfLatestToast());
		tapCell(view, 5, 6);
		shown.nextMonth();
		assertShows(shown, view);
		while (shown.getOffset() == 0) { // this month's first row has no day of the month before
			tapCell(view, 5, 6);
			shown.nextMonth();
		}
		tapCell(view, 0, 0);
		shown.previousMonth();
		assertShows(shown, view);
	}

	private static void assertShows(MonthDisplayHelper shown, CalendarView view) {
		Calendar month = Calendar.getInstance();
		month.set(shown.getYear(), shown.getMonth(), 1);
		assertEquals(shown.getMonth(), view.getMonth());
		assertEquals(new SimpleDateFormat("MMMM yyyy").format(month.getTime()), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void monthCalendarWithTheServerDown() throws Exception {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		server.down();
		home.findViewById(R.id.track).performClick();
		CalendarTrackActivity track = next(home, CalendarTrackActivity.class);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		waitFor(() -> RETRY.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(track.isFinishing());
		tap(track, "OK");
		assertTrue(track.isFinishing());
	}

	@Test
	public void pickADay() throws Exception {
		fetchMonth();
		CalendarActivity screen = open(new Intent(Intent.ACTION_PICK).setType(CalendarActivity.MIME_TYPE));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.hint).getVisibility());
		CalendarView view = screen.findViewById(R.id.calendar);
		MonthDisplayHelper shown = new MonthDisplayHelper(view.getYear(), view.getMonth(), today.getFirstDayOfWeek());
		tapCell(view, shown.getRowOf(20), shown.getColumnOf(20));
		AlertDialog owner = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("AnaGil\n600100200\nana@example.org\n\n", shadowOf(owner).getMessage().toString());
		assertFalse(screen.isFinishing()); // the owner stays shown until OK
		owner.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
	}

	private static int pixel(Bitmap grid, MonthDisplayHelper shown, int day, int x, int y) {
		return grid.getPixel(res(R.dimen.cell_margin_left) + shown.getColumnOf(day) * res(R.dimen.cell_width) + x,
				res(R.dimen.cell_margin_top) + shown.getRowOf(day) * res(R.dimen.cell_heigh) + y);
	}
}
