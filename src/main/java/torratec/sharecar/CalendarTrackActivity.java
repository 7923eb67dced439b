/*
 * Lets the user pick a city, fetches that city's cars for the current month and opens the calendar
 * view on them. onCreate shows the city list, and a choice calls getDataCarsMonth. That method
 * shows the progress spinner and starts ConnectAsyncTask with mHandlerGet as callback. On success
 * the handler stores owners and cars in the static Data fields before starting the calendar
 * intent, since CalendarActivity reads them in its onCreate.
 */
package torratec.sharecar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evdedor.android.calendar.CalendarActivity;
import com.evdedor.android.calendar.Data;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarTrackActivity extends Activity {

	Calendar dateAndTime;
	JSONArray owners;
	JSONArray persons;
	JSONArray cars;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_track);

		final CharSequence[] items = { "Zaragoza", "Barcelona", "Huesca" };
		
		dateAndTime = GregorianCalendar.getInstance();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick a city from/to Benasque");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.cancel();
				getDataCarsMonth(items[item].toString());
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	protected void getDataCarsMonth(String place) {
		showDialog(0);
		
		com.evdedor.android.calendar.ConnectAsyncTask cat = new com.evdedor.android.calendar.ConnectAsyncTask();
		// Calendar.MONTH is zero-based, so a query made in March passes 2.
		cat.queryCars(place, dateAndTime.get(Calendar.MONTH),mHandlerGet);
		
	}

	private Handler mHandlerGet = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject result = (JSONObject) msg.obj;
			// Both branches dismiss dialog 0, the spinner opened by getDataCarsMonth.
			if (result.optInt("success", 0) == 1) {
				dismissDialog(0);
				Toast.makeText(CalendarTrackActivity.this.getBaseContext(),
						"OK", Toast.LENGTH_SHORT).show();

				owners = result.optJSONArray("owners");
				Data.owners=owners;
				cars = result.optJSONArray("cars");
				Data.cars=cars;
				// The intent names only a MIME type, so the system picks the activity registered
				// for CalendarActivity.MIME_TYPE; this screen then finishes.
				Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setDataAndType(null, CalendarActivity.MIME_TYPE);
		        CalendarTrackActivity.this.startActivity(intent);
		        CalendarTrackActivity.this.finish();
				
			} else {
				dismissDialog(0);
				Toast.makeText(
						CalendarTrackActivity.this.getBaseContext(),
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

	/**
	 * Closes this screen.
	 */
	public void trackingEnd(View view) {
		this.finish();
	}
}
