package cn.melvirio.duojiaoplatform.widget.side;

import cn.melvirio.duojiaoplatform.utils.slider.PinYin;

/**
 * 汉字转拼音，用于按拼音排序、按首字母分组和按拼音搜索
 */
public class CharacterParser {

	private static CharacterParser instance;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 整个字符串的拼音（小写、无声调），非汉字原样保留
	 */
	public String getSelling(String chs) {
		return PinYin.getPingYin(chs);
	}
}
