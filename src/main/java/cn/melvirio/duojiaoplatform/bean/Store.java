package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

/**
 * Store has no explicit serialVersionUID, and its subhead is a CharSequence, unlike its String
 * fields.
 */
public class Store implements Serializable {

    // 城市名字
    public String citydesc;
    // 商家标题 发布人
    public String title;
    // 发布标题
    public String goods_subhead;
    // 推荐指数
    public int score;
    /**	商品ID*/
    public String id;
    /**	商品数量*/
    public String sales_num;
    /**	商品地址*/
    public String address;
    /** 商品ID */
    public String goodsid;
    // 商品图片
    public String imgUrl;
    // 商品价格
    public String price;
    public CharSequence subhead;

}
