/*
 * Shows a month calendar of car offers and, on a touched day, the contact details of the car
 * owners. onCreate copies the owners and cars arrays from the static Data holder, builds one
 * CarsAvailableStruct per car in initTypeCells and hands all three to the CalendarView. onTouch
 * does one of two things. When the activity was launched with PICK or GET_CONTENT, it looks up the
 * owners for the touched day; otherwise it moves the view to the adjacent month. days_type and
 * cars share indexes, so entry i of one describes entry i of the other.
 */
package com.evdedor.android.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarActivity extends Activity implements
		CalendarView.OnCellTouchListener {

	public static final String MIME_TYPE = "vnd.android.cursor.dir/vnd.evdedor.android.calendar.date";

	CalendarView mView = null;
	Handler mHandler = new Handler();
	
	/**
	 * Holds one entry per element of cars, in the same order. onTouch relies on that order to
	 * reach the car behind a matching day.
	 */
	List<CarsAvailableStruct> days_type=new ArrayList<CarsAvailableStruct>();
	
	Calendar dateAndTime = GregorianCalendar.getInstance();
	JSONArray owners;
	JSONArray persons;
	JSONArray cars;
	TextView mHit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// These must already hold server data, because initTypeCells reads cars right away.
		owners=Data.owners;
		cars=Data.cars;
		
		mView = findViewById(R.id.calendar);
		mView.setOnCellTouchListener(this);
		
		this.initTypeCells();
		mView.owners=owners;
		mView.cars=cars;
		mView.days_type=days_type;
		
		if (getIntent().getAction().equals("android.intent.action.PICK")) {
			findViewById(R.id.hint).setVisibility(View.INVISIBLE);
		}
	}

	private void initTypeCells()
	{
		Calendar cal;
		SimpleDateFormat sdfJson=new SimpleDateFormat("yyyy-MM-dd");
		for(int i=0;i<cars.length();i++)
		{
			JSONObject car=cars.optJSONObject(i);
			cal=GregorianCalendar.getInstance();
			try {
				// If the day string fails to parse, cal keeps the current time, so today's day of
				// month is stored.
				cal.setTime(sdfJson.parse(car.optString("day")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			CarsAvailableStruct aux=new CarsAvailableStruct();
			aux.day=cal.get(Calendar.DAY_OF_MONTH);
			// type is 2 when the car leaves Benasque and 3 when it arrives there; otherwise it
			// stays 0.
			if(car.optString("origin").equals("Benasque"))
				aux.type=2;
			else if(car.optString("destination").equals("Benasque"))
				aux.type=3;
			days_type.add(aux);
		}
	}
	
	@Override
	public void onTouch(Cell cell) {
		Intent intent = this.getIntent();
		String action = intent.getAction();
		if (action.equals("android.intent.action.PICK")
				|| action.equals("android.intent.action.GET_CONTENT")) {
			int day = cell.getDayOfMonth();
			String item_owner="";
			boolean shown=false;
			
			for(int i=0;i<days_type.size();i++)
			{
				if(day==days_type.get(i).day) //si es el dia adecuado
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// Each matching day resets the text. Within the owners loop a later id match
					// overwrites an earlier one, and no match leaves an empty message.
					item_owner="";
					String aux=cars.optJSONObject(i).optString("owner");
					for(int j=0;j<owners.length();j++)
					{
						JSONObject owner=owners.optJSONObject(j);
						if(owner.optString("id").equalsIgnoreCase(aux))
						{
							item_owner=owner.optString("name")+owner.optString("surname")+"\n"+owner.optString("phone")+"\n"+owner.optString("mail")+"\n\n";	
						}
					}
					builder.setMessage(item_owner)
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											CalendarActivity.this.finish();

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
					shown=true;
				}
			}			
			
			// A shown owner closes the activity with its OK button.
			if(!shown)
				this.finish();
		} else {

			int day = cell.getDayOfMonth();
			if (mView.firstDay(day)) {
				mView.previousMonth();
			} else if (mView.lastDay(day)) {
				mView.nextMonth();
			} else {
				return;
			}
			// Posted to the handler so that the toast with the new month name and year is shown
			// after the touch has been handled.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(
							CalendarActivity.this,
							new StringBuilder()
									.append(DateUtils.getMonthString(
											mView.getMonth(),
											DateUtils.LENGTH_LONG))
									.append(" ").append(mView.getYear()),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}
