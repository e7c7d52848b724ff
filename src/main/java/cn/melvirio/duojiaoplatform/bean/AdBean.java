/*
 * Carries one advertisement entry as a Serializable value object: ids, a type string, an image
 * source, a link target and a title.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class AdBean implements Serializable {
	/**
	 "id": "53",
     "type": "ad_data_url",
     "linkid": "0",
     "ad_data_id": 0,
     "ad_data_title": "%E8%B5%8C%E7%9F%B3%E8%98%91%E7%A1%85",
     "ad_type_id": 1
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String type;
	public String linkid;
	/**
	 * imageSrc does not appear among the keys in the sample above.
	 */
	public String imageSrc;
	public String ad_data_url;
	public int ad_data_id;
	public String ad_data_title;
	public int ad_type_id;
}
