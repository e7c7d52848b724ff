/*
 * Plain holder of an image url, a data url and a data id, all stored as strings.
 */
package cn.melvirio.duojiaoplatform.bean;

public class BannerBean {
	public String img_url;
	public String data_url;
	public String data_id;
}
