/*
 * Eleven distinct int codes, 0x0 through 0xa, one per action: login, partner listing, viewing,
 * adding and removing, materials, sign-in or leave, update, message list and creation, and
 * feedback.
 */
package com.example.utils;

public class Params {

	// 用户登陆
	public static final int LOGIN = 0x0;
	// 查询所有伙伴
	public static final int PARTNERALL = 0x1;
	// 查看伙伴
	public static final int PARTNER = 0x2;
	// 添加伙伴
	public static final int PARTNEROK = 0x3;
	// 删除伙伴
	public static final int PARTNERSWEEP = 0x4;
	// 材质列表
	public static final int MATERISTLIST = 0x5;
	// 签到请假
	public static final int SIGNINTOACCEPT = 0x6;
	// 设置页-->更新
	public static final int UPDATE = 0x7;
	// 消息列表
	public static final int MESSAGELIST = 0x8;
	// 消息新增
	public static final int MESSAGENEW = 0x9;
	// 反馈信息
	public static final int MOUBLENEW = 0xa;
	

}
