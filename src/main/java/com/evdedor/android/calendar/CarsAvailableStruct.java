/*
 * Pairs a day of month with a trip type code for one car.
 */
package com.evdedor.android.calendar;

public class CarsAvailableStruct {
	public int day;
	public int type;
}
