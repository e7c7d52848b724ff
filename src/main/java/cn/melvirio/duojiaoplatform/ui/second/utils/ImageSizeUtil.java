package cn.melvirio.duojiaoplatform.ui.second.utils;

/**
 * 同utils.ImageSizeUtil（getSmallBitmap）
 */
public class ImageSizeUtil extends cn.melvirio.duojiaoplatform.utils.ImageSizeUtil {
}
