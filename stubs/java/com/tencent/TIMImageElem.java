// Stand-in for the Tencent IM SDK (com.tencent): an image element holding a local file path
// (made by the easeui stand-in's sendImageMessage).
package com.tencent;

public class TIMImageElem extends TIMElem {

	private final String path;

	public TIMImageElem(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Image;
	}
}
