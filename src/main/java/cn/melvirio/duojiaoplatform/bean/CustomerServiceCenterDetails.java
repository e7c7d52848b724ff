/*
 * Holds a status code, a message and a single data object rather than a list. That object combines
 * a service record from CustomerServiceCenterList, image and video lists of ImageListBean, and a
 * list of progress entries.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerServiceCenterDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public DataBean data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public CustomerServiceCenterList.DataBean serviceinfo;
		public List<ImageListBean> serviceimg;
		public List<ImageListBean> servicevideo;
		public List<CustomerServiceProgress> serviceReinfo;

		public static class CustomerServiceProgress implements Serializable {
			private static final long serialVersionUID = 1L;
			/**
			 "id": "3",
			 "contents": "怎么\n",
			 "add_time": "2017-10-16 17:31:35"
			 */
			public int id;// -》服务id
			public String contents;// -》内容
			public String add_time;// -》时间

			public CustomerServiceProgress() {
				super();
			}
			/**
			 * Builds a progress entry directly from an id, contents and a time; the no-argument
			 * form leaves id at 0 and the strings null.
			 */
			public CustomerServiceProgress(int id, String contents, String add_time) {
				this.id = id;
				this.contents = contents;
				this.add_time = add_time;
			}
		}
	}
}
