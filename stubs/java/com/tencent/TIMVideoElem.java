// Stand-in for the Tencent IM SDK (com.tencent): a video element holding the local video file, its cover image
// and its length in seconds (made by the easeui stand-in's sendVideoMessage).
package com.tencent;

public class TIMVideoElem extends TIMElem {

	private final String videoPath;
	private final String snapshotPath;
	private final int duration;

	public TIMVideoElem(String videoPath, String snapshotPath, int duration) {
		this.videoPath = videoPath;
		this.snapshotPath = snapshotPath;
		this.duration = duration;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public String getSnapshotPath() {
		return snapshotPath;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Video;
	}
}
