/*
 * Static arrays shared between screens; they are filled before the calendar opens.
 */
package com.evdedor.android.calendar;

import org.json.JSONArray;

public class Data {

    public static JSONArray owners;
	public static JSONArray persons;
	public static JSONArray cars;
}
