/*
 * Holds one goods item, the type Order lists. It mixes server fields such as price, banners and
 * specification groups with client-side state such as num, quantity, selected and the chosen
 * specification text.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsIn implements Serializable {
	public String goodsid;
	public String id;

	public boolean is_collection;
	public String format_name;


	public String content;
	public String image_detail;
	public String shopuserid;
	public String tcount; //销量count；
	public String price;
	public String shopchatid;
	public String old_price;
	public String disc;
	public String collection;

	public List<BannerList> banner;
	public String goods_subhead;

	public String shopimg;
	public List<String> imgList;
	public String school_id;

	/**
	 * Starts as an empty string rather than null, like remark, coupon_id and coupon_price, so it
	 * can be joined or sent without a null check.
	 */
	public String lottid="";

	public String good_id;
	public String sales_num;
	public int sales_num1;
	public String shopname;
	public String remark = "";

	public String buildingnumber_id;

	public String title;
	public String args;

	public String imgUrl;
	public String shopid;
	public int shopscore;

	public String integ;
	public String citydesc; //说明

	public String area;
	public String startTime;
	public String endTime;
	public int status;//1代表没开始直播，2代表正在直播 3代表已经结束


	/**
	 * Each FormatBean is one specification group holding its GoodsCategory options.
	 */
	public List<FormatBean> specsql;//规格sql
    public int num;//数量
    public String specifications;// 新规格
    public boolean is_status;
    /**
     * -1 marks that no quantity has been saved, since a real count is never negative; test for it
     * before using quantity in place of num.
     */
    public int quantity = -1; // 购物车下单从编辑页返回时保存的数量
    /**
     * Stock is kept as a string and starts at "0", so parsing it before a specification is chosen
     * gives zero.
     */
    public String is_buying="0"; // 选中规格之后的商品库存
    /**
     * Starts empty rather than null, as selectedCateId does, so both can be compared or
     * concatenated directly.
     */
    public String selectedCateString = "";
    public String types;
    public String typs;
    public String selectedCateId = "";
    public boolean selected;
    public String coupon_id = "";
    public String coupon_price = "";
    public String customer_service;
	public String Remark_SM;
    public boolean empty;
    public String isshelves;

    public String video_url;
    public String video_cover;
    
    public boolean fengexian;
    public boolean fengexian_end;
    
    public String notice; //自提或者外卖

    public String product_parameters;

}
