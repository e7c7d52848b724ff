package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Checkout preview response; the sample below shows the nesting of address, then ctGoods, then
 * goodsList. Monetary values arrive as strings, and the data classes keep most of them as strings.
 */
public class ConfirmOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<ConfirmOrderData> data;
	/**
	 "code": 1, //
	 "message": "操作成功",//
	 "data": [
	 {
	 "address": {
	 "id": "",
	 "link_name": "", // 收件人姓名
	 "area_text": "", // 地区
	 "address": "", // 详细地址
	 "phone": "", // 手机号
	 "status": "" // 1默认
	 },
	 "order_coupon_money": "",//优惠金额
	 "order_coupon_id": "",//优惠券id
	 "order_coupon_name": "",//优惠券名称
	 "order_express": "", // 运费
	 "order_payble": "", // 优惠后支付
	 "order_total": "", // 订单总计
	 "ctGoods": [
	 {
	 "ct_id": "", // 拍卖id
	 "ct_coupon": "", // 拍卖优惠券金额
	 "ct_name": "", // 拍卖名称
	 "ct_total": "", // 商品总计
	 "ct_express": "", // 拍卖运费
	 "ct_payable": "", // 拍卖应付总计
	 "goodsList": [
	 {
	 "goods_name": "", // 商品名称
	 "goods_img": "", // 商品图片
	 "spec_type_id": "", // 商品分类id
	 "oneType": "", // 属性名称
	 "oneName": "", // 属性值
	 "twoType": "", // 属性名称
	 "twoName": "", // 属性值
	 "price": "", // 商品价格
	 "num": "" // 购买数量
	 }
	 ]
	 }
	 ]
	 }
	 ]*/

}
