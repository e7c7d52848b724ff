/*
 * Holds a city's name, pinyin, firstN value and id, all stored as strings.
 */
package cn.melvirio.duojiaoplatform.bean;

public class City {
	public String name;
	public String pinyin;
	public String firstN;
	public String id;
}
