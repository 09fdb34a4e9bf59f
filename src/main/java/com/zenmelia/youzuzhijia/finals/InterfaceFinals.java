/*
 * Holds the server base addresses and the integer codes that name each kind of request, such as
 * login, listings, bookings, messages and rent payments. The codes are grouped by feature rather
 * than by value, and some are listed out of numeric order, such as 32 before 31 and 48 after 54.
 */
package com.zenmelia.youzuzhijia.finals;

/**
 * Every code is distinct but the range has gaps (46, 47, 55 to 59, 67 and 68 are unused), so codes
 * cannot serve as array indices or contiguous ranges, and a new code must avoid the values already
 * taken.
 */
public class InterfaceFinals {
	/**
	 * URL_HEAD and URL_FILE_HEAD currently hold the same address, and it ends in a slash, so a
	 * relative path appended to it must not begin with one.
	 */
	public static final String URL_HEAD = "http://www.app.example/";
	/**
	 * Changing only one of the two base addresses makes them diverge.
	 */
	public static final String URL_FILE_HEAD = "http://www.app.example/";
	/** 登录注册用到过的编号 */
	/** 登录 */
	public static final int INF_LOGIN = 1;
	/** 注册 */
	public static final int INF_REGISTER = 2;
	/** 获取验证码 */
	public static final int INF_MOBILE = 3;
	/** 忘记密码 */
	public static final int FORGET_PASSWORD = 4;
	/** 验证验证码(校验手机号码) */
	public static final int CHECK_VCODE = 5;
	/** 退出登录 */
	public static final int LOG_OUT = 6;

	/** 列表用到过的编号 */
	/** 获取城市列表 */
	public static final int GET_CITY = 7;
	/** 获取最新列表 */
	public static final int GET_NEW_LIST = 8;
	/** 获取最新一条信息 */
	public static final int GET_NEW_IFNO = 9;
	/** 开始活动 */
	public static final int START_ACTIVITY = 10;
	/** 申请活动 */
	public static final int ACTIVITY_APPLY = 11;
	/** 已申请或参加活动列表 */
	public static final int ACTIVITY_LIST = 12;
	/** 活动详情 */
	public static final int ACTIVITY_INFO = 13;
	/** 获取圈子列表 */
	public static final int CIRCLE_LIST = 14;
	/** 圈子帖子信息列表 */
	public static final int GET_CIRCLE_LIST = 15;
	/** 圈子评论列表 */
	public static final int GET_CIRCLE_INFO = 16;
	/** 发表帖子 */
	public static final int ISSUE_INVITATION = 17;
	/** 喜欢、取消喜欢帖子 */
	public static final int INVITATION_LIKE = 18;
	/** 评论帖子 */
	public static final int REPLY_INVITATION = 19;
	/** 评论列表 */
	public static final int REPLY_INVITATION_LIST = 20;
	/** 首页BANNER图 */
	public static final int HOME_BANNER_LIST = 21;
	/** 头条BANNER图 */
	public static final int TOP_NEWS = 22;
	/** 左右滑动推荐房源列表 */
	public static final int GETREC_LIST = 23;
	/** 房源列表 */
	public static final int HOUSE_LIST = 24;
	/** 查看分类 */
	public static final int HOUSE_CLASSIFY = 25;
	/** 房源详情 */
	public static final int HOUSE_DETAILS = 26;
	/** 房型详情 */
	public static final int HOUSE_TYPE_DETAILS = 27;
	/** 预定房源 */
	public static final int HOUSE_BOOKING = 28;
	/** 续约(mode=1普通房源 mode=3长租公寓 */
	public static final int OVER_BOOKING = 29;
	/** 预定房源列表 */
	public static final int HOUSE_BOOKINGS = 30;
	/** 取消预定或入住(mode=1为预定，2为入住） */
	public static final int CANCEL_PCSIGNED = 32;
	/** 获取我相关的活动信息列表 */
	public static final int ACTIVITY_GEJOINLIST = 31;
	/**
	 * Code 33 has no doc comment of its own; its value follows the 31 and 32 declared just above.
	 */
	public static final int ACTIVITY_GETPUBLIST = 33;

	/** 消息系统 */
	/** 消息列表（flag=all,未读unread） */
	public static final int MESSAGE_GETLIST = 34;
	/** 删除消息 */
	public static final int MESSAGE_DELETE = 35;
	/** 首页搜索 */
	public static final int INDEX_SEARCH = 36;
	/** 发起空间 */
	public static final int CAPITAL_PARTICIPATION = 37;
	/** 会员数量 */
	public static final int MEMBER_COUNT = 38;
	/** 会员关于 */
	public static final int MEMBER_ABOUT = 39;
	/** 新店集资 */
	public static final int INDIEGOGO_LIST = 40;
	/** 新店集资详情 */
	public static final int INDIEGOGO_DETAILS = 41;
	/** 会员意见反馈 */
	public static final int MEMBER_FEEDBACK = 42;
	/** 热点化生活优惠 */
	public static final int LIFE_GET = 43;
	/** 生活服务（mode=cateid:all 类别nall为全部，mode=2:1活动列表，mode=2:2会员福利,mode=1:1团购(美食)，mode=1:2KTV，mode=1:3棋牌室，mode=1:4新开任务） */
	public static final int LIFE_GETSERVICE = 44;
	/** 商品兑换 */
	public static final int PAY_CHANGE = 45;
	/** 根据城市名获取城市ID */
	public static final int GLOBAL_GETCITYIDBYNAME = 49;
	/** 图片上传 */
	public static final int UPLOADING_IMAGE = 50;
	/** 维修申请 */
	public static final int GUST_HOST = 51;
	/**维修删除 */
	public static final int GUST_HOST_DELETE = 90;
	/** 租房发布 */
	public static final int RELEASE_NEW = 52;
	/** KTV预订 */
	public static final int KTV_LIST = 53;
	/** 棋牌室预约 */
	public static final int RELEASE_CROWDFUNDING = 54;
	/** 读取消息 */
	public static final int MESSAGE_READ = 48;
	/** 优惠用车常量 */
	public static final int USE_CAR = 60;
	/** 获取活动报名优惠活动 */
	public static final int FAVORABLE_LIST = 61;
	/** 修改资料 */
	public static final int PERSONAL_INFO = 62;
	/** 我参加的活动 */
	public static final int PERSONAL_ACT = 63;
	/** 昵称修改 */
	public static final int PERSONAL_NAME = 64;
	/** 添加喜欢 */
	public static final int PERSONAL_INTEREST = 65;
	/** 添加领取优惠 */
	public static final int RECEIVE_FAVORABLE = 66;
	/** 关联喜欢状态 */
	public static final int LINK_INTEREST = 69;

	/** 订金 */
	public static final int DEPOSIT_MONEY = 70;
	/** 我的租房 */
	public static final int MY_RENT = 71;
	/** 历史账单 */
	public static final int MY_PAYMENT = 72;
	/** 退房续约确定 */
	public static final int CHECK_OUT = 73;
	/** 结束租赁(3次以上没两个月都没付款的情况就退租) */
	public static final int APPLY_OUT = 74;
	/** 充值 */
	public static final int RECHARGE = 75;
	/** 获取优惠相关信息列表 */
	public static final int MY_FAVORABLE_LIST = 76;
	/**发布帖子回复删除用到的*/
	public static final int POSTS_DELETE = 92;
	/**帖子回复删除用到的*/
	public static final int POSTS_REPLAY_DELETE = 93;

}
