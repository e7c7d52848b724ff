/*
 * Sorts City objects by their firstN key: "@" before every other key, "#" after every other key,
 * and the rest in String.compareTo order.
 */
package cn.melvirio.duojiaoplatform.utils.slider;

import cn.melvirio.duojiaoplatform.bean.City;

import java.util.Comparator;

public class PinyinComparator implements Comparator<City> {
    @Override
    public int compare(City o1, City o2) {
        if (o1.firstN.equals(o2.firstN)) {
            return 0;
        }
        // An "@" against "#" pair matches here first and returns -1.
        if (o1.firstN.equals("@") || o2.firstN.equals("#")) {
            return -1;
        }
        if (o1.firstN.equals("#") || o2.firstN.equals("@")) {
            return 1;
        }
        return o1.firstN.compareTo(o2.firstN);
    }
}
