package cn.melvirio.duojiaoplatform.ui.second.photoselector.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 选中的一张本地图片
 */
public class PhotoModel implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private String originalPath;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(originalPath);
	}

	public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
		@Override
		public PhotoModel createFromParcel(Parcel source) {
			return new PhotoModel(source.readString());
		}

		@Override
		public PhotoModel[] newArray(int size) {
			return new PhotoModel[size];
		}
	};
}
