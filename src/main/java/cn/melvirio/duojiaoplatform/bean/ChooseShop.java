package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Shop list response holding profile, location, ratings and agent levels.
 */
public class ChooseShop implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;//状态码 0：状态异常,1:正常
	public String message;//消息
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;//id
		public String name;//商家名
		public String avatar;//头像
		public String cover;//商家横图
		public String background;//商家竖图
		public String infor;//简介
		public int user_id;//用户id
		public int category_id;//服务类型
		public int area_id;//当前区县
		public int city_id;//当前城市id
		public String address;//详细地址
		/**
		 * Coordinates are strings and must be parsed before any distance math.
		 */
		public String lon;//经度
		public String lat;//纬度
		/**
		 * Separate star ratings come per service kind: overall, scenic, and travel.
		 */
		public double star;//星级
		public double ct_star;//景区服务-》星级
		public String sceneryInfo;//景区信息
		public String recreInfo;//休闲娱乐信息
		public String dietInfo;//饮食信息
		public double ly_star;//旅游服务-》星级
		public String healthInfo;//保健理疗信息
		public String remark;//备注
		public String mobile;//联系电话
		public String telphone;//座机
		public String linkman;//联系人
		public double amount;//总收入
		public String add_time;//添加时间
		public String city_name;//城市名称
		public double total_amount;//获得花费金币
		public int share;//分享
		public int click;//点击
		public int is_recommend;//推荐
		public String area_name;//区县名称
		/**
		 * Kind of entity: 1, 2 or 3, as noted.
		 */
		public int status;//状态 1-区分 公民：1 商家：2 景区：3
		/**
		 * 0 means unpaid; higher values are agent tiers.
		 */
		public int single_oauth;//0未支付，1-个人代理 2-一代 3-二代
		/**
		 * 0 means unpaid, then levels 1 to 4 as noted.
		 */
		public int business_oauth;//0未支付，1-区代理商 2-市代理 3-省代理 4-黄金代理
		public int Row;
		public int goods_count;
	}
}
