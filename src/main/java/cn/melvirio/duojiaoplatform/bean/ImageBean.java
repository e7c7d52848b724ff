/*
 * Pairs an id and a file path with an in-memory Bitmap, all set through the constructor.
 */
package cn.melvirio.duojiaoplatform.bean;

import android.graphics.Bitmap;

public class ImageBean {
    public String id;
    public String path;
    public Bitmap bitmap;
    
    public ImageBean(String id, String path, Bitmap bitmap) {
		this.id = id;
		this.path = path;
		this.bitmap = bitmap;
	}
}
