/*
 * Describes one video on the device by id, title, display name, size, duration, file path, fnum
 * and time strings, plus a Bitmap thumbnail.
 */
package cn.melvirio.duojiaoplatform.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LocalVideo implements Serializable{

	private static final long serialVersionUID = 1L;

	public long id;
	public String title;
	public String display_name;
	public long size;
	public long duration;
	public String file_path;

    public String fnum;
    public String time;
    public Bitmap thumbnail;
}
