/*
 * Declares no fields or methods and only keeps a commented sample of a record list, whose entries
 * carry an id, status, type, money, pay type, trade number, time, message and remark.
 */
package cn.melvirio.duojiaoplatform.bean;

public class AmountRecord {
	/*{"code":1,"message":"操作成功","data":[
		{"id":4,"status":1,"type":1,"money":0,"pay_type":6,"trade_no":"0","creat_time":"1970-01-01","operate_msg":"转入余额到旅游","remark":""},
		{"id":3,"status":0,"type":1,"money":0,"pay_type":6,"trade_no":"0","creat_time":"1970-01-01","operate_msg":"转出余额到旅游","remark":""},
		{"id":2,"status":1,"type":1,"money":0,"pay_type":1,"trade_no":"0","creat_time":"1970-01-01","operate_msg":"转出余额到旅游","remark":""},
		{"id":1,"status":0,"type":1,"money":0,"pay_type":1,"trade_no":"0","creat_time":"1970-01-01","operate_msg":"转出余额到旅游","remark":""}
		]}*/
}
