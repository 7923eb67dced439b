package com.evdedor.android.calendar;

import android.os.Handler;

/**
 * The calendar's request: the cars from or to a place in one month, sent as the app's other
 * requests are.
 */
public class ConnectAsyncTask extends torratec.sharecar.ConnectAsyncTask {

	/**
	 * month is zero-based, as Calendar.MONTH gives it.
	 */
	public void queryCars(String place, int month, Handler handler) {
		send(handler, "query_cars_month", "place", place, "month",
				String.valueOf(month));
	}
}
