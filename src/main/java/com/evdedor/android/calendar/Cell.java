package com.evdedor.android.calendar;

/**
 * One day cell of CalendarView: its day of month and its row and column in the grid.
 */
public class Cell {
	final int mDayOfMonth;
	final int mRow;
	final int mColumn;

	Cell(int dayOfMonth, int row, int column) {
		mDayOfMonth = dayOfMonth;
		mRow = row;
		mColumn = column;
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}
}
