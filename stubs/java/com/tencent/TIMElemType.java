// Stand-in for the Tencent IM SDK (com.tencent): the kind of a message element.
package com.tencent;

public enum TIMElemType {
	Text, Image, Sound, Video, File, Location, Face, Custom
}
