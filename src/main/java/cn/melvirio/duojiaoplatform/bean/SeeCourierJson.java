/*
 * Two-field String holder for com and num, built either empty or with both values at once.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class SeeCourierJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 物流公司 **/
	public String com;
	/** 物流编号号 **/
	public String num;

	/**
	 * Leaves com and num null.
	 */
	public SeeCourierJson() {
		super();
	}

	public SeeCourierJson(String com, String num) {
		super();
		this.com = com;
		this.num = num;
	}
}
