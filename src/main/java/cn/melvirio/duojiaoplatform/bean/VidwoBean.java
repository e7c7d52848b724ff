/*
 * Holds an image path, its Bitmap and a base64 string; not Serializable.
 */
package cn.melvirio.duojiaoplatform.bean;

import android.graphics.Bitmap;

public class VidwoBean {
	public String imagePath;
	public Bitmap bitmap;
	public String base64;
}
