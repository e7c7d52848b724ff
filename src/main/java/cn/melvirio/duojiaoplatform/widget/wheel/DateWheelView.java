package cn.melvirio.duojiaoplatform.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.melvirio.duojiaoplatform.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.duojiaoplatform.widget.wheel.listener.OnWheelChangedListener;

import java.util.Calendar;

/**
 * 年/月/日三个滚轮的日期选择器。月份 1~12，日数按年月计算（闰年二月 29 天）；
 * 可限定最早日期（setAfterNow）或最晚日期（setToday），滚轮只列出范围内的值。
 */
public class DateWheelView extends LinearLayout implements OnWheelChangedListener {

	private WheelView wheelYear, wheelMonth, wheelDay;

	private int startYear, endYear;
	private int year, month, day;
	/** 最早可选日期（年月日），null 表示不限 */
	private int[] minDate;
	/** 最晚可选日期（年月日），null 表示不限 */
	private int[] maxDate;
	private boolean afterNow;

	/** 各滚轮第一项对应的值 */
	private int yearFrom, monthFrom, dayFrom;

	public DateWheelView(Context context) {
		this(context, null);
	}

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		wheelYear = new WheelView(context);
		wheelMonth = new WheelView(context);
		wheelDay = new WheelView(context);
		addView(wheelYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.2f));
		addView(wheelMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(wheelDay, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		wheelYear.addChangingListener(this);
		wheelMonth.addChangingListener(this);
		wheelDay.addChangingListener(this);
		int[] today = today();
		// 默认：今天，前后各 50 年
		setYear(today[0], today[0] - 50, today[0] + 50, today[1], today[2]);
	}

	/**
	 * @param afterNow true 时不能选今天之前、也不能选 setYear 给的日期之前的日子
	 */
	public void setAfterNow(boolean afterNow) {
		this.afterNow = afterNow;
	}

	/**
	 * 选中今天，年份从 minYear 到今年
	 * 
	 * @param notAfterToday true 时不能选今天之后的日子（如生日）
	 */
	public void setToday(boolean notAfterToday, int minYear) {
		int[] today = today();
		maxDate = notAfterToday ? today : null;
		setYear(today[0], minYear, today[0], today[1], today[2]);
	}

	/**
	 * 设置年份范围并选中 year-month-day（超出可选范围时取最近的可选日期）
	 */
	public void setYear(int year, int startYear, int endYear, int month, int day) {
		this.startYear = startYear;
		this.endYear = endYear;
		if (afterNow) {
			int[] today = today();
			int[] given = new int[] { year, month, day };
			minDate = compare(given, today) > 0 ? given : today;
		} else {
			minDate = null;
		}
		this.year = year;
		this.month = month;
		this.day = day;
		clampDate();
		refreshWheels();
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	/**
	 * 以选中日期为生日，到今天的周岁
	 */
	public int getAge() {
		int[] today = today();
		int age = today[0] - year;
		if (today[1] < month || (today[1] == month && today[2] < day)) {
			age--;
		}
		return Math.max(age, 0);
	}

	/**
	 * 某年某月的天数
	 */
	public static int getDaysOfMonth(int year, int month) {
		switch (month) {
		case 2:
			return isLeapYear(year) ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wheelYear) {
			year = yearFrom + newValue;
		} else if (wheel == wheelMonth) {
			month = monthFrom + newValue;
		} else if (wheel == wheelDay) {
			day = dayFrom + newValue;
			return;
		}
		clampDate();
		refreshWheels();
	}

	/* 可选范围 */

	private int firstYear() {
		return minDate != null ? Math.max(startYear, minDate[0]) : startYear;
	}

	private int lastYear() {
		int last = maxDate != null ? Math.min(endYear, maxDate[0]) : endYear;
		return Math.max(last, firstYear());
	}

	private int firstMonth(int y) {
		return minDate != null && y == minDate[0] ? minDate[1] : 1;
	}

	private int lastMonth(int y) {
		return maxDate != null && y == maxDate[0] ? maxDate[1] : 12;
	}

	private int firstDay(int y, int m) {
		return minDate != null && y == minDate[0] && m == minDate[1] ? minDate[2] : 1;
	}

	private int lastDay(int y, int m) {
		int days = getDaysOfMonth(y, m);
		return maxDate != null && y == maxDate[0] && m == maxDate[1] ? Math.min(maxDate[2], days) : days;
	}

	/** 把选中的年月日依次收进可选范围 */
	private void clampDate() {
		year = clamp(year, firstYear(), lastYear());
		month = clamp(month, firstMonth(year), lastMonth(year));
		day = clamp(day, firstDay(year, month), lastDay(year, month));
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/** 按当前选中值重建三个滚轮（重建时不触发监听） */
	private void refreshWheels() {
		yearFrom = firstYear();
		monthFrom = firstMonth(year);
		dayFrom = firstDay(year, month);
		setWheel(wheelYear, yearFrom, lastYear(), year, "年");
		setWheel(wheelMonth, monthFrom, lastMonth(year), month, "月");
		setWheel(wheelDay, dayFrom, lastDay(year, month), day, "日");
	}

	private void setWheel(WheelView wheel, int from, int to, int value, String unit) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = (from + i) + unit;
		}
		wheel.removeChangingListener(this);
		wheel.setAdapter(new ArrayWheelAdapter<String>(getContext(), items));
		wheel.setCurrentItem(value - from);
		wheel.addChangingListener(this);
	}

	private static int[] today() {
		Calendar c = Calendar.getInstance();
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
	}

	private static int compare(int[] a, int[] b) {
		for (int i = 0; i < 3; i++) {
			if (a[i] != b[i]) {
				return a[i] < b[i] ? -1 : 1;
			}
		}
		return 0;
	}
}
