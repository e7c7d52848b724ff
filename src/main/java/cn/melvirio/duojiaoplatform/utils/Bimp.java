package cn.melvirio.duojiaoplatform.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中图片的缩略图
 */
public class Bimp {

	public static List<Bitmap> videoBmp = new ArrayList<Bitmap>();
}
