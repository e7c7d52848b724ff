package cn.melvirio.duojiaoplatform.utils.slider;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音（pinyin4j）：小写、不带声调，ü 写作 v，多音字按词组取读音（如"重庆" chongqing），
 * 非汉字原样保留。
 */
public class PinYin {

	private static HanyuPinyinOutputFormat format;

	public static String getPingYin(String inputString) {
		if (TextUtils.isEmpty(inputString)) {
			return "";
		}
		try {
			return PinyinHelper.toHanYuPinyinString(inputString, getFormat(), "", true);
		} catch (Exception e) {
			e.printStackTrace();
			return inputString;
		}
	}

	private static synchronized HanyuPinyinOutputFormat getFormat() {
		if (format == null) {
			format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);
		}
		return format;
	}
}
