/*
 * Lists the cars offered for a chosen city and shows the owner's contact details for a tapped row.
 * onCreate opens a city picker, and the choice goes to getDataCars. That method shows a spinner
 * and asks ConnectAsyncTask for the cars, with mHandler as callback. The handler keeps the owners
 * and cars arrays and turns each car into one list row. It also installs a click listener that
 * maps the row back to its car and owner.
 */
package torratec.sharecar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarsAvailableActivity extends Activity {

	ListView listView;
	/**
	 * Filled by mHandler and read later by the row click listener.
	 */
	JSONArray owners;
	JSONArray cars;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cars_available);

		final CharSequence[] items = { "Zaragoza", "Barcelona", "Huesca" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick a city from/to Benasque");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.cancel();
				getDataCars(items[item].toString());
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	protected void getDataCars(String place) {
		showDialog(0);

		ConnectAsyncTask cat = new ConnectAsyncTask();
		cat.queryCars(place, mHandler);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject result = (JSONObject) msg.obj;
			// Both branches dismiss dialog 0, the spinner opened in getDataCars.
			if (result.optInt("success", 0) == 1) {
				dismissDialog(0);
				Toast.makeText(CarsAvailableActivity.this.getBaseContext(),
						"OK", Toast.LENGTH_SHORT).show();

				owners = result.optJSONArray("owners");
				cars = result.optJSONArray("cars");
				ArrayList<String> values = new ArrayList<String>();
				for (int i = 0; i < cars.length(); i++) {
					JSONObject car = cars.optJSONObject(i);
					// A car from Huesca to Benasque gives a row "Huesca/Benasque:" followed by its
					// day, a space and its time.
					values.add(car.optString("origin") + "/"
							+ car.optString("destination") + ":"
							+ car.optString("day") + " "
							+ car.optString("time"));
				}

				listView = findViewById(R.id.mylist);

				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
						CarsAvailableActivity.this,
						android.R.layout.simple_list_item_1, values);

				listView.setAdapter(arrayAdapter);

				// Rows were added one per car in array order, so the clicked position indexes cars
				// directly.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent,
							final View view, int item, long rowId) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								CarsAvailableActivity.this);
						String item_owner="";
						String aux=cars.optJSONObject(item).optString("owner");
						// Owners are matched on id, ignoring case, and the search stops at the
						// first match. With no match the dialog message is empty.
						for(int j=0;j<owners.length();j++)
						{
							JSONObject owner=owners.optJSONObject(j);
							if(owner.optString("id").equalsIgnoreCase(aux))
							{
								// Name and surname are joined without a separator.
								item_owner=owner.optString("name")+owner.optString("surname")+"\n"+owner.optString("phone")+"\n"+owner.optString("mail");
								break;
							}
						}
						
						builder.setMessage(item_owner)
								.setCancelable(false)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											// OK closes the whole screen, while Cancel only closes
											// the dialog and keeps the list.
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
												CarsAvailableActivity.this
														.finish();

											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();

					}

				});
			} else {
				dismissDialog(0);
				Toast.makeText(
						CarsAvailableActivity.this.getBaseContext(),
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
	 * Finishes this screen.
	 */
	public void selectionEnd(View view) {
		this.finish();
	}
}
