package com.evdedor.android.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * One month as 6 rows of 7 day cells under a week header. Days of the previous and next months
 * fill the first and last rows. Today is marked, and so is each current-month day that days_type
 * names: coche_azul when leaving Benasque (type 2), coche_verde when arriving (type 3).
 */
public class CalendarView extends View {

	public interface OnCellTouchListener {
		void onTouch(Cell cell);
	}

	// Set by CalendarActivity after the view is made; days_type is read each time the month is drawn.
	public JSONArray owners;
	public JSONArray cars;
	public List<CarsAvailableStruct> days_type = new ArrayList<CarsAvailableStruct>();

	private final MonthDisplayHelper mHelper;
	private OnCellTouchListener mListener;
	private Cell mTouched;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mCellWidth, mCellHeight, mTop, mLeft, mWeekTop, mWeekLeft;
	private final Drawable mWeek, mToday, mLeaving, mArriving;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar today = Calendar.getInstance();
		mHelper = new MonthDisplayHelper(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), today.getFirstDayOfWeek());

		Resources res = getResources();
		mCellWidth = res.getDimensionPixelSize(R.dimen.cell_width);
		mCellHeight = res.getDimensionPixelSize(R.dimen.cell_heigh);
		mTop = res.getDimensionPixelSize(R.dimen.cell_margin_top);
		mLeft = res.getDimensionPixelSize(R.dimen.cell_margin_left);
		mWeekTop = res.getDimensionPixelSize(R.dimen.week_top_margin);
		mWeekLeft = res.getDimensionPixelSize(R.dimen.week_left_margin);
		mPaint.setTextSize(res.getDimension(R.dimen.cell_text_size));
		mPaint.setTextAlign(Paint.Align.CENTER);

		mWeek = res.getDrawable(R.drawable.calendar_week);
		mToday = res.getDrawable(R.drawable.typeb_calendar_today);
		mLeaving = res.getDrawable(R.drawable.coche_azul);
		mArriving = res.getDrawable(R.drawable.coche_verde);
	}

	public void setOnCellTouchListener(OnCellTouchListener listener) {
		mListener = listener;
	}

	public int getYear() {
		return mHelper.getYear();
	}

	/**
	 * Zero-based, as Calendar.MONTH.
	 */
	public int getMonth() {
		return mHelper.getMonth();
	}

	public void previousMonth() {
		mHelper.previousMonth();
		invalidate();
	}

	public void nextMonth() {
		mHelper.nextMonth();
		invalidate();
	}

	/**
	 * True when the touched cell is this day of the previous month, which only the first row holds.
	 */
	public boolean firstDay(int day) {
		return !touchedThisMonth() && mTouched.mRow == 0
				&& mTouched.mDayOfMonth == day;
	}

	/**
	 * True when the touched cell is this day of the next month, which only the last rows hold.
	 */
	public boolean lastDay(int day) {
		return !touchedThisMonth() && mTouched.mRow > 0
				&& mTouched.mDayOfMonth == day;
	}

	private boolean touchedThisMonth() {
		return mHelper.isWithinCurrentMonth(mTouched.mRow, mTouched.mColumn);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveSize(mLeft + 7 * mCellWidth, widthMeasureSpec),
				resolveSize(mTop + 6 * mCellHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		draw(canvas, mWeek, mWeekLeft, mWeekTop);
		Calendar today = Calendar.getInstance();
		boolean todaysMonth = getYear() == today.get(Calendar.YEAR)
				&& getMonth() == today.get(Calendar.MONTH);
		for (int row = 0; row < 6; row++) {
			for (int column = 0; column < 7; column++) {
				int day = mHelper.getDayAt(row, column);
				int left = mLeft + column * mCellWidth;
				int top = mTop + row * mCellHeight;
				boolean current = mHelper.isWithinCurrentMonth(row, column);
				if (current && todaysMonth
						&& day == today.get(Calendar.DAY_OF_MONTH))
					draw(canvas, mToday, left, top);
				for (int i = 0; current && i < days_type.size(); i++) {
					CarsAvailableStruct car = days_type.get(i);
					// Leaving Benasque at the bottom left, arriving at the bottom right.
					if (car.day == day && car.type == 2)
						draw(canvas, mLeaving, left, top + mCellHeight
								- mLeaving.getIntrinsicHeight());
					else if (car.day == day && car.type == 3)
						draw(canvas, mArriving, left + mCellWidth
								- mArriving.getIntrinsicWidth(), top + mCellHeight
								- mArriving.getIntrinsicHeight());
				}
				mPaint.setColor(current ? Color.BLACK : Color.GRAY);
				canvas.drawText(String.valueOf(day), left + mCellWidth / 2f, top
						+ mCellHeight / 2f + mPaint.getTextSize() / 3, mPaint);
			}
		}
	}

	private static void draw(Canvas canvas, Drawable image, int left, int top) {
		image.setBounds(left, top, left + image.getIntrinsicWidth(),
				top + image.getIntrinsicHeight());
		image.draw(canvas);
	}

	/**
	 * A tap on a cell hands that cell to the listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - mLeft;
		float y = event.getY() - mTop;
		if (event.getAction() == MotionEvent.ACTION_UP && x >= 0 && y >= 0
				&& x < 7 * mCellWidth && y < 6 * mCellHeight) {
			int row = (int) y / mCellHeight;
			int column = (int) x / mCellWidth;
			mTouched = new Cell(mHelper.getDayAt(row, column), row, column);
			mListener.onTouch(mTouched);
		}
		return true;
	}
}
