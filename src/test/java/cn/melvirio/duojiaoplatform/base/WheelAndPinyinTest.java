package cn.melvirio.duojiaoplatform.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.melvirio.duojiaoplatform.bean.City;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.widget.side.CharacterParser;
import cn.melvirio.duojiaoplatform.widget.side.PinyinComparator;
import cn.melvirio.duojiaoplatform.widget.side.SortAdapter;
import cn.melvirio.duojiaoplatform.widget.side.SortUser;
import cn.melvirio.duojiaoplatform.widget.wheel.DateWheelView;
import cn.melvirio.duojiaoplatform.widget.wheel.WheelView;

/** 日期滚轮的取值（每月天数、可选范围、周岁），拼音首字母分组与排序 */
@RunWith(RobolectricTestRunner.class)
public class WheelAndPinyinTest {

	private static final int YEAR = 0, MONTH = 1, DAY = 2;

	private static WheelView wheel(DateWheelView v, int which) {
		return (WheelView) v.getChildAt(which);
	}

	private static String first(DateWheelView v, int which) {
		return wheel(v, which).getAdapter().getItemText(0).toString();
	}

	private static String last(DateWheelView v, int which) {
		WheelView w = wheel(v, which);
		return w.getAdapter().getItemText(w.getItemsCount() - 1).toString();
	}

	private static String date(DateWheelView v) {
		return v.getYear() + "-" + v.getMonth() + "-" + v.getDay();
	}

	@Test
	public void daysFollowMonthAndLeapYearAsTheYearTurns() {
		DateWheelView v = new DateWheelView(AppTestSupport.app());
		v.setYear(2024, 1900, 2030, 2, 29);
		assertEquals(29, wheel(v, DAY).getItemsCount());
		assertEquals("29日", wheel(v, DAY).getAdapter().getItemText(wheel(v, DAY).getCurrentItem()));
		wheel(v, YEAR).setCurrentItem(2023 - 1900);
		assertEquals("2023-2-28", date(v));
		assertEquals(28, wheel(v, DAY).getItemsCount());
		wheel(v, YEAR).setCurrentItem(2000 - 1900);
		assertEquals(29, wheel(v, DAY).getItemsCount());
		wheel(v, YEAR).setCurrentItem(0);// 1900 不是闰年
		assertEquals(28, wheel(v, DAY).getItemsCount());
		wheel(v, MONTH).setCurrentItem(3);
		assertEquals("1900-4-28", date(v));
		assertEquals(30, wheel(v, DAY).getItemsCount());
		wheel(v, DAY).setCurrentItem(29);
		assertEquals("1900-4-30", date(v));
	}

	@Test
	public void afterNowStartsAtTodayOrTheGivenLaterDate() {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
		DateWheelView v = new DateWheelView(AppTestSupport.app());
		v.setAfterNow(true);
		v.setYear(y - 1, y - 5, y + 5, 1, 1);
		assertEquals(y + "-" + m + "-" + d, date(v));
		assertEquals(y + "年", first(v, YEAR));
		assertEquals(m + "月", first(v, MONTH));
		assertEquals(d + "日", first(v, DAY));
		// 结束日期不早于给的开始日期
		v.setYear(y + 1, y - 5, y + 5, 6, 15);
		assertEquals((y + 1) + "-6-15", date(v));
		assertEquals((y + 1) + "年", first(v, YEAR));
		assertEquals("6月", first(v, MONTH));
		assertEquals("15日", first(v, DAY));
	}

	@Test
	public void birthdayWheelEndsTodayAndAgeCountsFromTheBirthday() {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
		DateWheelView v = new DateWheelView(AppTestSupport.app());
		v.setToday(true, y - 100);
		assertEquals(y + "年", last(v, YEAR));
		assertEquals(m + "月", last(v, MONTH));
		assertEquals(d + "日", last(v, DAY));
		assertEquals(0, v.getAge());
		wheel(v, YEAR).setCurrentItem(0);
		assertEquals("12月", last(v, MONTH));

		// 30年前的今天出生：30岁；30年前的明天出生：还是29岁
		Calendar b = Calendar.getInstance();
		b.add(Calendar.YEAR, -30);
		v.setYear(b.get(Calendar.YEAR), y - 100, y, b.get(Calendar.MONTH) + 1, b.get(Calendar.DAY_OF_MONTH));
		assertEquals(30, v.getAge());
		b.add(Calendar.DAY_OF_MONTH, 1);
		v.setYear(b.get(Calendar.YEAR), y - 100, y, b.get(Calendar.MONTH) + 1, b.get(Calendar.DAY_OF_MONTH));
		assertEquals(29, v.getAge());
	}

	@Test
	public void pinyinLettersAndOrder() {
		// 多音字按词组读，非汉字原样保留
		assertEquals("chongqingshi2", CharacterParser.getInstance().getSelling("重庆市2"));

		// 好友：首字母分组，数字和符号开头归“#”排在最后
		List<SortUser> users = new ArrayList<SortUser>();
		for (String name : new String[] { "1号", "张三", "@小明", "阿明", "Bob" }) {
			users.add(new SortUser("", name));
		}
		Collections.sort(users, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (SortUser u : users) {
			order.append(u.getInitialLetter()).append(u.name).append(' ');
		}
		assertEquals("A阿明 BBob Z张三 #", order.substring(0, 14));
		assertEquals("#", users.get(4).getInitialLetter());
		SortAdapter adapter = new SortAdapter(AppTestSupport.app(), users, false, false);
		assertEquals(2, adapter.getPositionForSection('Z'));
		assertEquals(3, adapter.getPositionForSection('#'));
		assertEquals(-1, adapter.getPositionForSection('C'));
		// 按拼音开头搜索
		adapter.searchData("zhang");
		assertEquals(1, adapter.getCount());

		// 城市：“@”在最前，“#”在最后，其余按字母
		List<City> cities = new ArrayList<City>();
		for (String n : new String[] { "#", "C", "@", "A" }) {
			City city = new City();
			city.firstN = n;
			cities.add(city);
		}
		Collections.sort(cities, new cn.melvirio.duojiaoplatform.utils.slider.PinyinComparator());
		List<String> letters = new ArrayList<String>();
		for (City city : cities) {
			letters.add(city.firstN);
		}
		assertEquals(Arrays.asList("@", "A", "C", "#"), letters);
	}
}
