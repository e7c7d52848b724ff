package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Forum notice response; contents is rich text and img_src is the article picture.
 */
public class BBSNotice implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	/**
	 * click and upvote are counts, and status is the article state as sent.
	 */
	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public int user_id;//用户ID
		public String title;//标题
		public String subtitle;//副标题
		public String contents;//文章内容(富文本)
		public int category_id;//商品分类id
		public int group_id;//团id
		public String img_src;//文章图片
		public int click;//文章查看数
		public int upvote;//文章点赞数
		public int status;//文章状态
		public String add_time;//添加时间
	}
}
