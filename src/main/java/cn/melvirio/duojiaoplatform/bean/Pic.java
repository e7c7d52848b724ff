/*
 * Mutable holder for a picture URL and a remark. The fields are public and can also be read and
 * written through matching getters and setters.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Any member change
 * then stops earlier serialized Pic objects from being read.
 */
public class Pic implements Serializable{
	//显示项
	public String t_PicUrl;
	public String t_Remark;
	public String getTPicUrl() {
		return t_PicUrl;
	}
	public void setTPicUrl(String t_PicUrl) {
		this.t_PicUrl = t_PicUrl;
	}
	public String getTRemark() {
		return t_Remark;
	}
	public void setTRemark(String t_Remark) {
		this.t_Remark = t_Remark;
	}
}
