package torratec.sharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torratec.sharecar.Screens.*;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareCarTest {

	@Rule
	public StubServer server = new StubServer();

	@Test
	public void openTheAppAsANewUserThenAsARegisteredOne() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Offer a car", ((Button) home.findViewById(R.id.car)).getText().toString());
		assertEquals("Find a car", ((Button) home.findViewById(R.id.person)).getText().toString());
		assertEquals("Calendar", ((Button) home.findViewById(R.id.track)).getText().toString());
		// The action bar has the window build the options menu; MainActivity inflates it.
		Object panel = ReflectionHelpers.callInstanceMethod(home.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		Menu menu = ReflectionHelpers.getField(panel, "menu");
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());

		home.getSharedPreferences(MainActivity.USER_REGISTER, 0).edit().putString("Name", "Ana").commit();
		assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity());
	}

	@Test
	public void registerStoresThePersonAndTheHomeScreenReadsIt() throws Exception {
		register("Ana", "Gil", "600100200", "ana@example.org");
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("MyUser", 0);
		assertEquals("1", user.getString("ID", null));
		assertEquals("Ana", user.getString("Name", null));
		assertEquals("Gil", user.getString("Surname", null));
		assertEquals("600100200", user.getString("Telephone", null));
		assertEquals("ana@example.org", user.getString("Email", null));

		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("600100200", home.str_telephone);
		assertEquals("ana@example.org", home.str_email);
	}

	@Test
	public void registrationThatFailsKeepsTheScreenOpen() throws Exception {
		RegisterActivity screen = next(Robolectric.setupActivity(MainActivity.class), RegisterActivity.class);
		fill(screen, "Ana", "", "600100200", "ana@example.org");
		waitFor(() -> RETRY.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		ShadowToast.reset();
		server.down();
		fill(screen, "Ana", "Gil", "600100200", "ana@example.org");
		waitFor(() -> RETRY.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void backLeavesTheUserUnregisteredAndTheHomeButtonsShut() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		RegisterActivity screen = next(home, RegisterActivity.class);
		screen.onBackPressed();
		assertEquals("Usuario no registrado", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("-1", screen.getSharedPreferences("MyUser", 0).getString("ID", null));

		home.findViewById(R.id.car).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		home.findViewById(R.id.person).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void offerACar() throws Exception {
		MainActivity home = register("Ana", "Gil", "600100200", "ana@example.org");
		home.findViewById(R.id.car).performClick();
		AlertDialog direction = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Benasque is the", shadowOf(direction).getTitle().toString());
		shadowOf(direction).clickOnItem(1); // Destination
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Huesca

		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2027, 2, 14);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> "OK".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("{\"success\":1,\"cars\":[{\"origin\":\"Huesca\",\"destination\":\"Benasque\","
				+ "\"day\":\"2027-03-14\",\"time\":\"09:05\",\"seats\":\"4\",\"owner\":\"1\"}],"
				+ "\"owners\":[{\"id\":\"1\",\"name\":\"Ana\",\"surname\":\"Gil\","
				+ "\"phone\":\"600100200\",\"mail\":\"ana@example.org\"}]}",
				server.get("query_cars?place=Huesca"));
	}

	@Test
	public void findACar() throws Exception {
		MainActivity home = register("Ana", "Gil", "600100200", "ana@example.org");
		server.get("add_person?name=Luis&surname=Pons&phone=611&mail=luis@example.org");
		server.get("add_car?origin=Benasque&destination=Zaragoza&date=2027/01/02&time=08:00&seats=3&owner=1");
		server.get("add_car?origin=Zaragoza&destination=Benasque&date=2027/01/09&time=18:30&seats=2&owner=2");
		server.get("add_car?origin=Huesca&destination=Benasque&date=2027/01/09&time=18:30&seats=2&owner=2");

		home.findViewById(R.id.person).performClick();
		CarsAvailableActivity screen = next(home, CarsAvailableActivity.class);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Zaragoza
		ListView list = screen.findViewById(R.id.mylist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Benasque/Zaragoza:2027-01-02 08:00", list.getAdapter().getItem(0));
		assertEquals("Zaragoza/Benasque:2027-01-09 18:30", list.getAdapter().getItem(1));

		shadowOf(list).performItemClick(1);
		assertEquals("LuisPons\n611\nluis@example.org",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tap(screen, "OK");
		assertTrue(screen.isFinishing());
	}
}
