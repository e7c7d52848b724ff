// Stand-in for the Tencent IM SDK (com.tencent): a custom element (a description and bytes of data).
package com.tencent;

public class TIMCustomElem extends TIMElem {

	private String desc;
	private byte[] data;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Custom;
	}
}
