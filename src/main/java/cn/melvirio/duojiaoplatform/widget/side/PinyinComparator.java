package cn.melvirio.duojiaoplatform.widget.side;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * 汉字转换为汉语拼音,进行排序
 *
 */
public class PinyinComparator implements Comparator<SortUser> {

	@Override
	public int compare(SortUser o1, SortUser o2) {
		// Entries whose letter is "#" sort after every lettered entry; two "#" entries compare as
		// equal.
		if (TextUtils.equals(o1.getInitialLetter(), "#")) {
            return TextUtils.equals(o2.getInitialLetter(), "#") ? 0 : 1;
        } else if (TextUtils.equals(o2.getInitialLetter(), "#")) {
            return -1;
        } else {
            return o1.getInitialLetter().compareTo(o2.getInitialLetter());
        }
	}
}
