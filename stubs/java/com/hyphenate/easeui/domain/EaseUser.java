// Stand-in for easeui's EaseUser: a chat user's (or group's) cached profile. The app stores it as JSON with
// fastjson, hence the no-argument constructor and the username accessors.
package com.hyphenate.easeui.domain;

public class EaseUser {

	private String username;// 聊天账号
	private String id;// 用户ID
	private String avatar;
	private String nick;
	private int type;

	public EaseUser() {
	}

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getType() {
		return type;
	}
}
