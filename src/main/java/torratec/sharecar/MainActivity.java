/*
 * Checks for a stored user, then lets that user publish a trip to or from Benasque or open the
 * other screens. Publishing runs as a chain of dialogs. openDialogPlace(View) asks the direction,
 * openDialogPlace() asks the city, and the date picker sets str_date and opens the time picker.
 * The time picker's listener sets str_time and calls sendDataCar, which sends the collected fields
 * through ConnectAsyncTask; mHandler reports the result as a toast. The fields b_destination,
 * str_place, str_date and str_time carry state between these steps, so each must be set before
 * sendDataCar runs.
 */
package torratec.sharecar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class MainActivity extends Activity {

	public static final String USER_REGISTER = "MyUser";

	String str_name = "";
	String str_surname = "";
	String str_telephone = "";
	String str_email = "";

	/**
	 * True when Benasque is the destination, so str_place is then the origin.
	 */
	boolean b_destination = false;
	String str_place = "";
	String str_time = "";
	String str_date = "";

	/**
	 * Shared by both pickers: the date listener sets its day and the time listener its hour and
	 * minute. Each picker therefore opens on the last chosen values.
	 */
	Calendar dateAndTime = GregorianCalendar.getInstance();

	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			dateAndTime.set(Calendar.YEAR, year);
			// monthOfYear arrives zero-based, matching Calendar.MONTH, so it is set unchanged.
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			str_date = sdf.format(dateAndTime.getTime());

			// The time dialog is opened only after a date is set, which keeps the date step before
			// the time step in the chain.
			new TimePickerDialog(MainActivity.this, time,
					dateAndTime.get(Calendar.HOUR_OF_DAY),
					dateAndTime.get(Calendar.MINUTE), true).show();

		}
	};
	TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateAndTime.set(Calendar.MINUTE, minute);
			str_time = sdf.format(dateAndTime.getTime());
			sendDataCar();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		SharedPreferences settings = MainActivity.this.getSharedPreferences(
				USER_REGISTER, MODE_PRIVATE);
		// The default "name" marks a missing registration. A stored name equal to it, ignoring
		// case, is treated the same way, and RegisterActivity is started.
		str_name = settings.getString("Name", "name");

		if (str_name.equalsIgnoreCase("name")) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		} else {
			str_surname = settings.getString("Surname", "surname");
			str_telephone = settings.getString("Telephone", "telephone");
			str_email = settings.getString("Email", "email");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	public void openTrack(View view) {
		// Opens the city picker that leads to the calendar of car offers.
		Intent intent = new Intent(this, CalendarTrackActivity.class);
		startActivity(intent);
	}

	public void openDialogPlace(View view) {
		SharedPreferences settingsaux = MainActivity.this
				.getSharedPreferences(USER_REGISTER, MODE_PRIVATE);
		String str_aux_id = settingsaux.getString("ID", "id");
		// The literal "-1" blocks publishing. When no ID is stored, the default "id" is not "-1",
		// so the dialogs still open.
		if (!str_aux_id.equalsIgnoreCase("-1")) {
			// SELECT DIRECTION
			final CharSequence[] items_direction = { "Origin", "Destination" };
			AlertDialog.Builder builder_direction = new AlertDialog.Builder(
					this);
			builder_direction.setTitle("Benasque is the");
			builder_direction.setSingleChoiceItems(items_direction, -1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// Item 0 means Benasque is the origin; item 1 means it is the
							// destination.
							if (item == 0)
								b_destination = false;
							else
								b_destination = true;

							dialog.cancel();
							openDialogPlace();
						}
					});
			AlertDialog alert_direction = builder_direction.create();
			alert_direction.show();
		}
	}

	public void openDialogPlace() {
		final CharSequence[] items_place = { "Zaragoza", "Barcelona", "Huesca" };
		// SELECT PLACE
		AlertDialog.Builder builder_place = new AlertDialog.Builder(this);
		if (b_destination)
			builder_place.setTitle("Pick an origin");
		else
			builder_place.setTitle("Pick a destination");
		builder_place.setItems(items_place,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						str_place = items_place[item].toString();

						new DatePickerDialog(MainActivity.this, date,
								dateAndTime.get(Calendar.YEAR),
								dateAndTime.get(Calendar.MONTH),
								dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
					}
				});
		AlertDialog alert_place = builder_place.create();
		alert_place.show();
	}

	// Agregar car por parte del server
	protected void sendDataCar() {
		showDialog(0);

		SharedPreferences settingsaux = MainActivity.this
				.getSharedPreferences(USER_REGISTER, MODE_PRIVATE);
		String str_aux_id = settingsaux.getString("ID", "id");

		ConnectAsyncTask cat = new ConnectAsyncTask();
		// With b_destination true, the chosen city is the origin and Benasque the destination;
		// otherwise it is the reverse.
		if (b_destination)
			cat.addCar(str_place, "Benasque", str_date, str_time, "4",
					str_aux_id, mHandler);
		else
			cat.addCar("Benasque", str_place, str_date, str_time, "4",
					str_aux_id, mHandler);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject result = (JSONObject) msg.obj;
			// Both branches dismiss dialog 0, the spinner opened by sendDataCar.
			if (result.optInt("success", 0) == 1) {
				dismissDialog(0);
				Toast.makeText(MainActivity.this.getBaseContext(), "OK",
						Toast.LENGTH_SHORT).show();
			} else {
				dismissDialog(0);
				Toast.makeText(
						MainActivity.this.getBaseContext(),
						"Problema conectando con el servidor. Vuelva a intentarlo",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog)
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			((ProgressDialog) dialog)
					.setMessage("Conectando con el chanchiserver");
			((ProgressDialog) dialog).setCancelable(false);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	public void openDialogCarAvailable(View view) {
		SharedPreferences settingsaux = MainActivity.this
				.getSharedPreferences(USER_REGISTER, MODE_PRIVATE);
		String str_aux_id = settingsaux.getString("ID", "id");
		// The same "-1" ID check as in openDialogPlace guards the car list.
		if (!str_aux_id.equalsIgnoreCase("-1")) {
			Intent intent = new Intent(this, CarsAvailableActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Debug.stopMethodTracing();

	}

}
