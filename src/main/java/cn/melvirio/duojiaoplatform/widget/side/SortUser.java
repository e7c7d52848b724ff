/*
 * Serializable user entry for the letter-sorted list. The initial letter is worked out the first
 * time getInitialLetter is called, from the first character of the name through HanziToPinyin. It
 * is always an uppercase A to Z letter or "#". The four-argument constructor also registers the
 * user with DuoJiaoApp.userProvider.
 */
package cn.melvirio.duojiaoplatform.widget.side;

import android.text.TextUtils;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;

import com.hyphenate.util.HanziToPinyin;

import java.io.Serializable;
import java.util.ArrayList;

public class SortUser implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 会话id */
	public String username;
	/** 用户id */
	public String id;
	/** 头像 */
	public String avatar;
	/** 昵称 */
	public String name;
	/** 首字母 */
	private String initialLetter;
	/** 选中 */
	public boolean isSelected;

	public SortUser() {

	}

	public SortUser(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public SortUser(String id, String avatar, String name) {
		this.id = id;
		this.avatar = avatar;
		this.name = name;
	}

	public SortUser(String username, String id, String avatar, String name) {
		this.username = username;
		this.id = id;
		this.avatar = avatar;
		this.name = name;
		// Creating an entry this way also records the user in the app-wide provider.
		DuoJiaoApp.userProvider.setUser(username, id, avatar, name);
	}

	public String getInitialLetter() {
		// Cached after the first call; a later change to name does not recompute it, unless
		// setInitialLetter is called.
		if (initialLetter == null) {
			setSortUserInitialLetter(this);
		}
		return initialLetter;
	}

	public void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	private void setSortUserInitialLetter(SortUser user) {
		// A null or empty name falls back to "#".
		String letter = "#";
		if (!TextUtils.isEmpty(user.name)) {
			GetInitialLetter gil = new GetInitialLetter();
			letter = gil.getLetter(user.name);
		}
		user.setInitialLetter(letter);
	}

	final class GetInitialLetter {
		String getLetter(String name) {
			if (TextUtils.isEmpty(name))
				return "#";
			// 取字符串的第一个字，查看其拼音
			char char0 = name.toLowerCase().charAt(0);
			// Names that start with a digit, such as "9lives", go under "#".
			if (Character.isDigit(char0)) {
				return "#";
			}
			// Only the first character is converted; the first letter of its first token's target
			// is uppercased, so a target starting with "z" gives "Z", and anything outside A to Z
			// gives "#".
			ArrayList<HanziToPinyin.Token> l = HanziToPinyin.getInstance().get(name.substring(0, 1));
			if (l != null && l.size() > 0 && l.get(0).target.length() > 0) {
				HanziToPinyin.Token token = l.get(0);
				String letter = token.target.substring(0, 1).toUpperCase();
				char c = letter.charAt(0);
				return c < 'A' || c > 'Z' ? "#" : letter;
			} else {
				return "#";
			}
		}
	}
}
