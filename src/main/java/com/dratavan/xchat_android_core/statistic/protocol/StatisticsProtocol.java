/*
 * Defines the fixed set of analytics event keys. Each constant of the nested enum carries one
 * string, which its constructor sets once and getName() returns. The outer class holds nothing but
 * the enum, so callers refer to constants as StatisticsProtocol.Event.X and pass the constant
 * around instead of a raw string. Keys are not unique: many constants, above all in the room,
 * player, chat-setting and message groups, return the same string as another constant, so a key
 * cannot be mapped back to a single constant. Declaration order fixes the order of values() and
 * the numbering of ordinal().
 */
package com.dratavan.xchat_android_core.statistic.protocol;

/**
 * Serves only as a namespace: it declares no fields or methods of its own. The nested enum is
 * implicitly static, so no instance of this class is ever needed to reach it.
 */
public class StatisticsProtocol {

	/**
	 * Each constant binds a Java identifier to an exact key string, and the two often differ. For
	 * example, EVENT_BILL_RECORD returns "bill_redord" and game_homepage_createroom_click returns
	 * "game_homepage_cr_click". Trace code by the constant and trace reported data by the string.
	 * Identifiers mix upper and lower case freely, which has no effect on behaviour.
	 */
	public enum Event {

		/**
		 * Order matters to the language but not to the keys. values() lists constants in this
		 * order and ordinal() counts from 0 here. Inserting a constant above an existing one
		 * shifts every later ordinal by one, while adding it just before the closing semicolon
		 * keeps existing ordinals.
		 */
		EVENT_APP_START("appstart"),
		EVENT_START_IS_FIRST_TIME("start_is_first_time"),
		EVENT_RESUME_FROM_BACKGROUND("resume_from_background"),
		EVENT_APP_INIT_FAILED("init_failed"),
		EVENT_APP_INIT_EMPTY("init_empty"),
		EVENT_APP_END("append"),
		EVENT_EVENT_DURATION("event_duration"),//事件持续时间
		//注册
		EVENT_SIGNUP("signup"), //"注册"点击统计
		/**
		 * Keys in the sign-up group use hyphens instead of underscores, and getName() returns the
		 * string verbatim, so changing a separator produces a different key.
		 */
		EVENT_SIGNUP_NEXT("signup-next"), //"继续"点击统计
		/**
		 * The key is exactly "signup-", with a trailing hyphen and nothing after it, and it is
		 * returned unchanged.
		 */
		EVENT_SIGNUP_EDIT("signup-"), //输入框内编辑统计
		EVENT_SIGNUP_SEND_CODE("signup-send"),//发送验证码点击统计

		/**
		 * This key and that of EVENT_LOGIN_REGISTRATION_FAILED further down are different strings,
		 * so the two constants are counted under separate keys.
		 */
		EVENT_SIGNUP_FAILED("signup_failed"), //注册失败
		EVENT_LOGIN_FAILED("login_failed"), //登录失败
		EVENT_LOGIN_PASSWORD("login_password"), //登录密码错误

		//	首页统计
		EVENT_HOME_SEARCH("search"),//搜索
		EVENT_HOME_CREATE_ROOM("create_room"),//创建房习
		EVENT_HOME_CREATE_ROOM_FAILED("failed_to_create_room"),//创建房间失败
		EVENT_HOME_SIGN_IN_GO("sign_in_to_Go"),//签到去
		EVENT_HOME_TOP_BANNER("top_banner"),//顶部banner
		EVENT_HOME_ROOM_SMALL_ENTRANCE("room_small_entrance"),//去小房间按钮

		EVENT_ROOM_ENTER_FAILED("failed_to_enter_room"),//进入房间失败
		EVENT_ROOM_ENTER("enter_the_room"),//进入房间
		/**
		 * From here to EVENT_ROOM_INFO, every key except those of EVENT_ROOM_INPUT_MESSAGE,
		 * EVENT_ROOM_MORE_COUNT_DOWN and EVENT_ROOM_MORE_GIFT_VALUE is repeated by a lower-case
		 * event_room_* constant in the later room group. EVENT_ROOM_INPUT_MESSAGE instead shares
		 * its key with EVENT_ROOM_INPUT_BOX_CLICK. Either constant of such a pair yields the
		 * identical string.
		 */
		EVENT_ROOM_SHARE("room_share"),//房间分享
		EVENT_ROOM_CLOSE("room_close"),//房间关闭
		EVENT_ROOM_REPORT("room_report"),//房间举报
		EVENT_ROOM_MINIMIZE("room_minimize"),//房间最小化
		EVENT_ROOM_RANK("room_rank"),//房间排行
		EVENT_ROOM_ONLINE_USER("room_online_user"),//房间在线用户
		EVENT_ROOM_PLAYER("room_player"),//打开播放器
		EVENT_ROOM_MODIFY_NOTICE("room_modify_notice"),//修改房间公告
		EVENT_ROOM_SEAT("room_seat"),//上麦/下麦/麦位禁麦
		EVENT_ROOM_INPUT_MESSAGE("room_input_message"),//房间发消息
		EVENT_ROOM_FACE("room_face"),//房间表情,room_gift 房间礼物
		EVENT_ROOM_MICROPHONE("room_microphone"),//房间聊天
		EVENT_ROOM_VOICE("room_voice"),//房间语音
		EVENT_ROOM_MORE("room_more"),//更多（点击“更多”）
		EVENT_ROOM_MORE_EFFECT("room_more_special_effect"),//屏蔽特效
		EVENT_ROOM_MORE_CHAT_WINDOW("room_more_chat_window"),//房间聊天框
		EVENT_ROOM_MORE_COUNT_DOWN("room_more_count_down"),//倒计时（点击“30min”）
		EVENT_ROOM_MORE_GIFT_VALUE("room_more_gift_value"),//礼物值（点击“礼物值”）
		EVENT_ROOM_MORE_SETTING("room_more_setting"),//设置（点击“设置”）
		EVENT_ROOM_MORE_SETTING_NAME("room_more_setting_name"),//修改房间名
		EVENT_ROOM_MORE_SETTING_LOCK("room_more_setting_lock"),//修改房间锁
		EVENT_ROOM_MORE_SETTING_TAG("room_more_setting_tag"),//修改房间标签（点击“房间标签”）
		EVENT_ROOM_MORE_SETTING_ADMIN("room_more_setting_administer"),//添加管理员（点击“添加管理员）
		EVENT_ROOM_MORE_SETTING_BLACKLIST("room_more_setting_blacklist"),//添加黑名单
		EVENT_ROOM_MORE_GIFT("room_more_gift"),//送礼物
		EVENT_ROOM_INFO("room_information"),//查看用户信息
		/**
		 * All ten constants from here to EVENT_ROOM_INFO_SEND_AWAY share their keys with
		 * data_card_* or data_dard_* constants further down. For example, this one and
		 * data_dard_report_click both return "room_information_report".
		 */
		EVENT_ROOM_INFO_REPORT("room_information_report"),//举报
		EVENT_ROOM_INFO_GIFT("room_information_gift"),//礼物
		EVENT_ROOM_INFO_FOLLOW("room_information_follow"),//关注
		EVENT_ROOM_INFO_KICK_OUT("room_information_kick_out"),//踢出房间
		EVENT_ROOM_INFO_ADMIN("room_information_administrator"),//设置管理员
		EVENT_ROOM_INFO_BLACK_LIST("room_information_black_list"),//拉入黑名单
		EVENT_ROOM_INFO_MICROPHONE("room_information_microphont"),//锁定麦克风
		EVENT_ROOM_INFO_LOCK("room_information_lock"),//房间锁
		EVENT_ROOM_INFO_LEAVE_SEAT("room_information_leave_seat"),//下麦
		EVENT_ROOM_INFO_SEND_AWAY("room_information_be_sent_away"),//请下麦

		/**
		 * The his_homepage_ and my_homepage_ groups contain look-alike pairs such as follow,
		 * follower, work and gift. The differing prefix keeps every pair's keys distinct.
		 */
		EVENT_HIS_HOMEPAGE_FOLLOW("his_homepage_follow"),//关注
		EVENT_HIS_HOMEPAGE_UNFOLLOW("his_homepage_unfollow"),//取消关注
		EVENT_HIS_HOMEPAGE_REPORT("his_homepage_report"),//举报
		EVENT_HIS_HOMEPAGE_BLACKLIST("his_homepage_blacklist"),//黑名单
		EVENT_HIS_HOMEPAGE_ATTENTION("his_homepage_attention"),//个人首页点击关注tab
		EVENT_HIS_HOMEPAGE_FOLLOWER("his_homepage_follower"),//个人首页点击粉丝/个人首页点击粉丝tab
		EVENT_HIS_HOMEPAGE_WORK("his_homepage_work"),//个人首页点击作品tab
		EVENT_HIS_HOMEPAGE_ROOM("his_homepage_room"),//个人首页点击房间tab
		EVENT_HIS_HOMEPAGE_CHAT("his_homepage_chat"),//个人首页点击私聊

		EVENT_MY_HOMEPAGE_EDIT_DATA("my_homepage_edit_data"),//个人首页点击编辑资料
		EVENT_MY_HOMEPAGE_FOLLOW("my_homepage_follow"),//个人首页点击关注
		EVENT_MY_HOMEPAGE_FOLLOWER("my_homepage_follower"),//个人首页点击粉丝
		EVENT_MY_HOMEPAGE_LEVEL("my_homepage_level"),//个人首页点击等级贵族
		EVENT_MY_HOMEPAGE_LEVEL_EXPLAIN("my_homepage_level_explain"),//个人首页点击等级说明
		EVENT_MY_HOMEPAGE_RECOMMEND_POSITION("my_homepage_recommend_position"),//个人首页点击推荐位按钮
		EVENT_MY_HOMEPAGE_WORK("my_homepage_work"),//个人首页点击作品
		EVENT_MY_HOMEPAGE_WORK_PLAY("my_homepage_work_play"),//个人首页点击播放作品
		/**
		 * This key is "my_homepagel_more", so it does not begin with the my_homepage_ prefix that
		 * its neighbours share, and a match on that prefix will not include it.
		 */
		EVENT_MY_HOMEPAGE_MORE("my_homepagel_more"),//个人首页点击更多
		EVENT_MY_HOMEPAGE_PROFIT("my_profit"),//我的页面点击收益

		EVENT_MY_SHOPPING_MALL("my_shopping_mall"),//点击购物中心
		EVENT_MY_MALL_BUY_HEADWEAR("my_mall_buy_headwear"),//购物购买头饰
		EVENT_MY_MALL_BUY_CAR("my_mall_buy_car"),//购物中心购买坐骑
		EVENT_MY_MALL_BUY_HEADWEAR_FAILED("my_mall_buy_headwear_failed"),//购物中心购买头饰失败
		EVENT_MY_MALL_BUY_CAR_FAILED("my_mall_buy_car_failed"),//购物中心购买坐骑失败
		EVENT_MY_MALL_GIVE_HEADWEAR("my_mall_give_headwear"),//购物中心赠送头饰
		EVENT_MY_MALL_GIVE_CAR("my_mall_give_car"),//购物中心赠送坐骑
		/**
		 * These two constants return more_mall_ keys, although their neighbours use my_mall_.
		 * event_more_mall_give_headwear_failed and event_more_mall_give_car_failed return the same
		 * two strings, so each pair produces one key.
		 */
		EVENT_MY_MALL_GIVE_HEADWEAR_FAILED("more_mall_give_headwear_failed"),//购物中心赠送头饰失败
		EVENT_MY_MALL_GIVE_CAR_FAILED("more_mall_give_car_failed"),//购物中心赠送坐骑失败

		EVENT_RECHARGE("recharge"),//充值（点击“充值”）
		EVENT_RECHARGE_SUCCESS("recharge_success"),//充值成功
		EVENT_RECHARGE_FAILED("recharge_failed"),//充值失败
		EVENT_CERTIFICATION("certification"),//主播认证
		EVENT_FEEDBACK("feedback"),//反馈
		/**
		 * EVENT_SETTING and EVENT_MORE_SETTING both return "more_setting". Choosing between them
		 * changes nothing in the reported string, while the setting_ constants further down each
		 * have their own key.
		 */
		EVENT_SETTING("more_setting"),//设置
		EVENT_CONTACT_OFFICAL("contact_offical"),//联系官方
		EVENT_PROFIT_EXCHANGE("profit_exchange"),//我的赚币
		EVENT_PROFIT_CASH_OUT("profit_cash_out"),//提现
		EVENT_PROFIT_CASH_OUT_RULE("profit_cash_out_rule"),//提现规则
		EVENT_RECHARGE_BILL("recharge_bill"),//充值账单
		EVENT_BILL_RECORD("bill_redord"),//资金明细
		EVENT_BILL_EXCHANGE_RECORD("bill_exchange_redord"),//兑换明细
		EVENT_BILL_GIFT_RECORD("bill_gift_redord"),//礼物收益明细
		EVENT_BILL_CASH_OUT_RECORD("bill_cash_out_record"),//提现记录
		EVENT_MEET_PROBLEMS("certification_meet_problems"),//遇到问题
		EVENT_CERTIFICATION_START("certification_start"),//我要主播端认证
		EVENT_CERTIFICATION_SUCCESS("certification_successfully"),//认证成功
		EVENT_CERTIFICATION_AGREEMENT("certification_agreement"),//查看《air认证协议》
		EVENT_CERTIFICATION_LIVE_AGREEMENT("certification_live_agreement"),//查看《直播协议》
		EVENT_SETTING_REPLACE_PHONE_NUMBER("setting_replace_phone_number"),//更换手机号
		EVENT_SETTING_BIND_ALIPAY("setting_bind_alipay"),//绑定支付宝
		EVENT_SETTING_LOGIN_PASSWORD("setting_login_password"),//登录密码
		EVENT_SETTING_FORGET_PASSWORD("setting_forget_password"),//忘记密码
		EVENT_SETTING_PAY_PASSWORD("setting_pay_password"),//支付密码
		EVENT_SETTING_COMMUNITY_NORMS("setting_community_norms"),//公共规范
		EVENT_SETTING_HELP("setting_help"),//帮助
		/**
		 * Its key differs from that of EVENT_SETTING_ABOUT_ERMENG further down even though both
		 * carry the same description, so the two constants report separate strings.
		 */
		EVENT_SETTING_ABOUT("setting_about_mengsheng"),//关于萌声
		EVENT_SETTING_VERSION_UPDATE("setting_version_update"),//版本更新
		EVENT_SETTING_SIGN_OUT("setting_sign_out"),//退出登录

		//播放器统计
		EVENT_PLAYER_SEARCH("player_search"),//搜索点击
		EVENT_PLAYER_SCAN("player_scan"),//扫一扫点击
		EVENT_PLAYER_ADD("player_add"),//添加点击
		/**
		 * The five keys from here to EVENT_PLAYER_PLAYLIST reappear in the later player group as
		 * event_player_timing, event_player_last, event_player_play, event_player_next and
		 * event_player_playlist.
		 */
		EVENT_PLAYER_TIMING("player_timing"),//定时点击
		EVENT_PLAYER_LAST("player_last"),//上一首点击
		EVENT_PLAYER_PLAY("player_play"),//播放点击
		EVENT_PLAYER_NEXT("player_next"),//下一首点击
		EVENT_PLAYER_PLAYLIST("player_playlist"),//播放列表点击
		EVENT_PLAYER_PLAY_MODE("player_play_mode"),//播放模式点击（cancel_一次--一次，单曲循环--单曲循环，顺序播放--顺序播放）
		//聊天联系人统计
		EVENT_CONTACTS_CUSTOMER_SERVICE("contacts_customer_service"),//客服
		EVENT_CONTACTS_BLACKLIST("contacts_blacklist"),//黑名单
		EVENT_CONTACTS_BLACKLIST_REMOVE("contacts_blacklist_remove"),//移除黑名单
		/**
		 * These two keys are returned again by event_chat_setting_stick and event_chat_setting_dnd
		 * in the conversation group further down.
		 */
		EVENT_CHAT_SETTING_STICK("chat_setting_stick"),//置顶
		EVENT_CHAT_SETTING_DND("chat_setting_dnd"),//免打扰

		//iOS消息统计（点击），android消息统计（查看）
		EVENT_MESSAGE_CUSTOMER_SERVICE("message_customer_service"),//客服消息
		/**
		 * This constant and the next share their keys with EVENT_NEW_SYSTEM_MESSAGE and
		 * EVENT_NEW_SECRETARY_MESSAGE respectively.
		 */
		EVENT_MESSAGE_INFORMATION("message_information"),//系统消息
		EVENT_MESSAGE_SECRETARY("message_secretary"),//团队秘书
		EVENT_MESSAGE_PRAISE("message_praise"),//点赞消息
		/**
		 * The key contains a literal @ sign, which getName() returns unchanged.
		 */
		EVENT_MESSAGE_AT_ME("message_@_me"),//@我的
		EVENT_MESSAGE_COMMENT("message_comment"),//评论
		EVENT_MESSAGE_FRIEND("message_friend"),//好友消息
		EVENT_MESSAGE_FOLLOW("message_follow"),//关注消息
		EVENT_MESSAGE_FANS("message_fans"),//粉丝消息

		//录音工作室
		EVENT_SOUND_WORK_PRAISE("sound_work_praise"),//作品点赞
		EVENT_SOUND_WORK_COMMENT("sound_work_comment"),//作品评论
		EVENT_SOUND_WORK_SHARE("sound_work_share"),//作品分享
		EVENT_SOUND_WORK_FIND("sound_work_find"),//发现
		EVENT_SOUND_WORK_MY_FOLLOW("sound_work_my_follow"),//我的关注
		/**
		 * This key is camel-case with no separator, unlike most keys. Java string comparison is
		 * case-sensitive, so "openroom" would count as a different key.
		 */
		EVENT_OPENROOM("openRoom"),//通知服务器即将开房间
		EVENT_LOST_NETWORK("lost_network_event"),//断网次数
		EVENT_RECONNECTION_ROOM_CHAT("event_reconnection_room_chat"),//掉线重连次数
		EVENT_LOGIN_REPARI_SUCCESS_CLICK("login_repari_success_click"),//修复客户端登陆失败点击次数
		//在房间发消息,不包括礼物公告
		EVENT_ROOM_INPUT_BOX_CLICK("room_input_message"),//房间发消息输入框
		EVENT_ROOM_SWITCH_KTV_CLICK("room_switch_ktv_click"),//打开/关闭KTV服务
		EVENT_ROOM_OPEN_PLATOON_CLICK("room_open_platoon_click"),//打开/关闭直播连麦
		EVENT_ROOM_CLOSE_GIFT_EFFECTS_CLICK("room_close_gift_effects_click"),//打开/关闭礼物特效
		/**
		 * Nothing in this enum stores a duration, count or unit: this constant, EVENT_USER_ON_MIC
		 * and EVENT_ENTER_ROOM_COUNT each contribute only their key.
		 */
		EVENT_ROOM_LENGTH_OF_STAY_TIME("room_length_of_stay_time"),//房间停留时间
		EVENT_USER_ON_MIC("room_time_of_user_on_wheat"),//用户在麦上的时长
		EVENT_ENTER_ROOM_COUNT("room_into"),//进房次数

		//大厅统计
		MY_HALL_CLICK("my_hall_click"),//大厅的点击
		HALL_INCOME_CLICK("hall_income_click"),//大厅收益点击
		HALL_INCOME_WEEKLY_CLICK("hall_income_weekly_click"),//大厅收益周榜
		HALL_INCOME_DETAIL_CLICK("hall_income_detail_click"),//大厅收益分账明细

		/**
		 * These identifiers drop the EVENT_ prefix used by most constants. Identifier prefixes
		 * never reach the key, which here starts with room_.
		 */
		ROOM_CREATE_A_PK("room_create_a_pk"),//腾讯pk开始
		ROOM_CREATE_A_PK_AGAIN("room_create_a_pk_again"),//腾讯pk再来一局
		ROOM_RESTART_PK("room_restart_pk"),//腾讯pk重新开始

		game_homepage_banner_click("game_homepage_banner_click"),//游戏banner

		/**
		 * The create-room game keys are shortened against their identifiers, as in
		 * "game_homepage_cr_ord_click". The roomcp_ keys below do the same with forms such as
		 * "roomcp_gamechose_inv_click" and "roomcp_gameover_anr_click", so matching a reported key
		 * to code requires searching for the exact string.
		 */
		game_homepage_createroom_click("game_homepage_cr_click"),//创建房间
		game_homepage_createroom_ordinary_click("game_homepage_cr_ord_click"),//普通
		game_homepage_createroom_cp_click("game_homepage_cr_cp_click"),//多人

		gamematching_close_click("gamematching_close_click"),//匹配-关闭

		roomcp_game_open_click("roomcp_game_open_click"),//开启游戏
		roomcp_gamechose_ready_click("roomcp_gamechose_ready_click"),//选择游戏-确认
		roomcp_gamechose_invitation_click("roomcp_gamechose_inv_click"),//选择游戏-邀请好友
		roomcp_gamechose_close_click("roomcp_gamechose_close_click"),//选择游戏-关闭
		roomcp_gamematching_ready_click("roomcp_gamematching_rea_click"),//匹配-确认
		roomcp_gamematching_refuse_click("roomcp_gamematching_ref_click"),//匹配-退出
		roomcp_gameover_changegame_click("roomcp_gameover_cha_click"),//游戏结束-换游戏
		roomcp_gameover_anotherround_click("roomcp_gameover_anr_click"),//游戏结束-再来一局
		roomcp_gameover_follow_click("roomcp_gameover_follow_click"),//关注
		roomcp_ktv_open_click("roomcp_ktv_open_click"),//开启KTV
		roomcp_ktv_close_click("roomcp_ktv_close_click"),//关闭KTV
		roomcp_ktv_choosesong_click("roomcp_ktv_choosesong_click"),//点歌
		roomcp_roomlimit_invitation_click("roomcp_roomlimit_inv_click"),//邀请限制-邀请好友
		roomcp_roomlimit_friends_click("roomcp_roomlimit_fri_click"),//房间限制-好友最多邀请3次失败选择好友列点击关注
		roomcp_roomlimit_password_click("roomcp_roomlimit_paw_click"),//房间限制-密码最多邀请3次失败选择好友列点击关注
		roomcp_gift_send_click("roomcp_gift_send_click"),//点击送礼
		h5_gamepage_giveup_click("h5_gamepage_giveup_click"),//游戏页点击放弃

		//歌词库的统计
		ROOM_MY_LIBRARY_DELETE("my_library_delete"),//点击删除（我的歌库）
		ROOM_MY_LIBRARY_ADD_MUSIC("my_library_add_music"),//我的歌库添加歌曲
		ROOM_MY_LIBRARY_LOCAL_MUSIC("my_library_local_music"),//本地歌曲
		ROOM_SHARING_MUSIC("sharing_music"),//点歌-点饼点切换到共享歌库
		ROOM_SHARING_MUSIC_SEARCH("sharing_music_search"),//共享歌库搜歌
		ROOM_OPEN_PURE_MODE("open_pure_mode"),//开启纯音乐模式

		//游戏统计模块
		gamepage_homepage("gamepage_homepage"),//游戏首页
		/**
		 * From gamepage_homepage through game_matching_getnews, each key is identical to its
		 * identifier. In this group name() and getName() return the same text, while elsewhere
		 * they usually differ.
		 */
		gamelist_challenge("gamelist_challenge"),//游戏首页点击游戏挑战弹框
		mp_room_game_choice("mp_room_game_choice"),//多人房内开始游戏-游戏正文
		mp_room_game_accept("mp_room_game_accept"),//多人房内开始游戏-点击接受
		mp_room_game_again("mp_room_game_again"),//多人房内开始游戏-游戏结束-点击继续邀请
		mp_room_game_newgame("mp_room_game_newgame"),//多人房内开始游戏-游戏结束-点击玩玩别的
		mp_room_game_newmatch("mp_room_game_newmatch"),//多人房内开始游戏-游戏结束-点击下一局
		mp_room_game_return("mp_room_game_return"),//多人房内开始游戏-结束，点击退出
		mp_room_game_share("mp_room_game_share"),//多人房内开始游戏-游戏结束-点击分享
		public_chat_game_again("public_chat_game_again"),//公聊大厅-游戏结束-继续邀请
		public_chat_game_newgame("public_chat_game_newgame"),//公聊大厅-游戏结束-点击玩玩别的
		public_chat_game_newmatch("public_chat_game_newmatch"),//公聊大厅-游戏结束-点击下一局
		public_chat_game_return("public_chat_game_return"),//公聊大厅-游戏结束-点击退出
		public_chat_game_share("public_chat_game_share"),//公聊大厅-游戏结束-点击分享
		private_chat_game("private_chat_game"),//私聊-开始游戏
		private_chat_game_choice("private_chat_game_choice"),//私聊-开始游戏-游戏正文
		private_chat_game_again("private_chat_game_again"),//私聊-开始游戏-游戏结束-点击继续邀请
		private_chat_game_accept("private_chat_game_accept"),//私聊-开始游戏-对方点击接受
		private_chat_game_newgame("private_chat_game_newgame"),//私聊-开始游戏-游戏结束-点击玩玩别的
		private_chat_game_return("private_chat_game_return"),//私聊-开始游戏-游戏结束-点击退出
		private_chat_game_share("private_chat_game_share"),//私聊-开始游戏-游戏结束-点击分享
		/**
		 * Both the identifier and the key contain a double underscore, and the key must be kept
		 * exactly as written to stay the same key.
		 */
		cp_room_game__again("cp_room_game__again"),//点歌模式-游戏内-游戏结束-点击继续邀请
		cp_room_game_newgame("cp_room_game_newgame"),//点歌模式-游戏内-游戏结束-点击玩玩别的
		cp_room_game_return("cp_room_game_return"),//点歌模式-游戏内-游戏结束-点击退出
		cp_room_game_share("cp_room_game_share"),//点歌模式-游戏内-游戏结束-点击分享
		game_matching_getnews("game_matching_getnews"),//天降喜讯

		/**
		 * Several hall and multi-person-room keys embed upper-case letters, such as addMembers and
		 * smashEgg. getName() preserves the case, so a lower-cased copy would be a different key.
		 */
		EVENT_HALL_ADDMEMBERS_USERID_CLICK("hall_addMembers_userid_click"),//通过通过id邀请群成员点击
		EVENT_HALL_ADDMEMBERS_WX_CLICK("hall_addMembers_wx_click"),//通过微信邀请群成员点击
		EVENT_HALL_ADDMEMBERS_QQ_CLICK("hall_addMembers_qq_click"),//通过QQ邀请群成员点击
		EVENT_HALL_PASSWORD_SHARE_WX("hall_password_share_wx"),//通过微信分享口令
		EVENT_HALL_PASSWORD_SHARE_QQ("hall_password_share_qq"),//通过QQ分享口令
		EVENT_JION_HALL_PASSWORD_EVENT("jion_hall_password_event"),//点击密码加入群
		EVENT_ROOM_MY_HALL_CLICK("room_my_hall_click"),//房间内-我的大厅
		EVENT_ROOM_RECOMMEND_CLICK("room_recommend_click"),//房间内-房间推荐
		EVENT_MP_ROOM_SHARE_CLICK("mp_room_share_click"),//多人房内-分享
		EVENT_MP_ROOM_SMASH_EGG_CLICK("mp_room_smashEgg_click"),//多人房内-砸蛋
		EVENT_MP_ROOM_RANKING_LIST_CLICK("mp_room_rankingList_click"),//多人房内-排行榜
		EVENT_MP_ROOM_MUSIC_CLICK("mp_room_music_click"),//多人房内-音乐
		EVENT_MP_ROOM_SET_TOPIC_CLICK("mp_room_setTopic_click"),//多人房内-设置话题
		EVENT_MP_ROOM_CLOSE_MIC_CLICK("mp_room_close_mic_click"),//多人房内-关闭麦克
		EVENT_MP_ROOM_CLOSE_SOUND_CLICK("mp_room_close_sound_click"),//多人房内-关闭音乐声音
		EVENT_MP_ROOM_EMOTICON_CLICK("mp_room_emoticon_click"),//多人房内-表情
		EVENT_MP_ROOM_MORE_CLICK("mp_room_more_click"),//多人房内-更多
		EVENT_MP_ROOM_GIFT_CLICK("mp_room_gift_click"),//多人房内-礼物

		/**
		 * Each cp_room_*_click key mirrors one of the ten mp_room_*_click keys above with only the
		 * prefix changed, giving ten distinct pairs.
		 */
		EVENT_CP_ROOM_SHARE_CLICK("cp_room_share_click"),//点歌房内-分享
		EVENT_CP_ROOM_SMASH_EGG_CLICK("cp_room_smashEgg_click"),//点歌房内-砸蛋
		EVENT_CP_ROOM_RANKING_LIST_CLICK("cp_room_rankingList_click"),//点歌房内-排行榜
		EVENT_CP_ROOM_MUSIC_CLICK("cp_room_music_click"),//点歌房内-音乐
		EVENT_CP_ROOM_SET_TOPIC_CLICK("cp_room_setTopic_click"),//点歌房内-设置话题
		EVENT_CP_ROOM_CLOSE_MIC_CLICK("cp_room_close_mic_click"),//点歌房内-关闭麦克
		EVENT_CP_ROOM_CLOSE_SOUND_CLICK("cp_room_close_sound_click"),//点歌房内-关闭音乐声音
		EVENT_CP_ROOM_EMOTICON_CLICK("cp_room_emoticon_click"),//点歌房内-表情
		EVENT_CP_ROOM_MORE_CLICK("cp_room_more_click"),//点歌房内-更多
		EVENT_CP_ROOM_GIFT_CLICK("cp_room_gift_click"),//点歌房内-礼物

		/**
		 * In this group, only data_card_magic_send_click and data_card_decoration_send_click have
		 * keys of their own. Every other constant returns a room_information_ key already used by
		 * an EVENT_ROOM_INFO_* constant.
		 */
		data_card_gift_send_click("room_information_gift"),//点歌房内-礼物
		data_card_magic_send_click("data_card_magic_send"),//点歌房内-魔术表情
		data_card_decoration_send_click("data_card_decoration_send"),//点歌房内-会员装饰
		data_card_follow_click("room_information_follow"),//点歌房内-关注用户
		data_card_kickout_room_click("room_information_kick_out"),//点歌房内-将该用户踢出房间
		data_card_set_admin_click("room_information_administrator"),//点歌房内-添加该用户为管理员
		data_dard_join_blacklist_click("room_information_black_list"),//点歌房内-将该用户加入本房间黑名单
		data_dard_close_mic_click("room_information_microphont"),//点歌房内-将该用户禁麦
		data_dard_takeOut_mic_click("room_information_be_sent_away"),//点歌房内-将该用户下麦
		data_dard_lock_mic_click("room_information_lock"),//点歌房内-锁定用户的麦位
		data_dard_report_click("room_information_report"),//房间举报call the police
		data_room_information_leave_seat("room_information_leave_seat"),//点歌房内-旁听


		game_homepage_all_game("game_homepage_all_game"),//全部游戏
		all_game_choice("all_game_choice"),//全部游戏选择游戏
		EVENT_ROOM_MINIMIZE_CLOSED("room_minimize_closed"),//小窗口退出房间
		EVENT_ROOM_LIST_TYPE("room_list_type"),//房间列表类别
		EVENT_ROOM_LIST_LABEL("room_list_label"),//房间列表标签
		EVENT_POPUP_SIGN_IN_CLICK("popup_sign_in_click"),//弹窗-签到去
		EVENT_POPUP_SIGN_CLOSED("popup_sign_closed"),//弹窗-关闭
		EVENT_GAME_HOMEPAGE_SIGN_CLICK("game_homepage_sign_click"),//游戏首页-签到
		EVENT_FIND_SIGN_CLICK("find_sign_click"),//发现页-签到
		EVENT_FIND_TASK_CLICK("find_task_click"),//发现页-做任务
		EVENT_MY_RADISH_CLICK("my_radish_click"),//我的-我的萝卜
		EVENT_SIGN_SHARE_CLICK("sign_share_click"),//签到页-分享
		EVENT_SIGN_REWARD_SHARE_CLICK("sign_reward_share_click"),//签到成功页-立即分享
		EVENT_SIGN_REMIND_SWITCH("sign_remind_switch"),//签到页-天降萝卜记得来开关
		EVENT_SIGN_IN_CLICK("sign_in_click"),//签到页签到
		EVENT_SIGN_SUCCESS("sign_success"),//签到成功
		EVENT_RE_SIGN_SUCCESS("re_sign_success"),//补签成功
		EVENT_HALL_HALLINCOME_CLICK("hall_hallincome_click"),//工会收益点击
		EVENT_HALL_ADDMEMBERS_CLICK("hall_addMembers_click"),//添加成员点击
		DATA_CARD_CHAT("data_card_chat"),//用户信息卡-点击私信按钮
		FULL_GIFT_WATCHING("full_gift_watching"),
		EVENT_ROOM_GIFTVALUE_SWITCH("room_giftValue_switch"),//礼物值开关
		EVENT_DATA_CARD_CLEAN_GIFTVALUE("data_card_clean_giftValue"),//用户信息卡-清空其礼物值
		EVENT_OPEN_LEAVE_MODE("open_leave_mode"),//开启旁听模式
		game_homepage_matchsex("game_homepage_matchsex"),//首页-搜索同性友谊按钮点击
		game_homepage_hiparty("game_homepage_hiparty"),//首页-嗨派对按钮点击
		room_hiparty("room_hiparty"),//房间内-派对
		game_player_beginmatch("game_player_beginmatch"),//登录背景音-点击开始匹配按钮
		game_player_choice("game_player_choice"),//打开游戏封面间（点游戏正文跳转录音页）
		game_player_finishmatch("game_player_finishmatch"),//点击完成匹配（录音页）
		h5_gamepage_expression("h5_gamepage_expression"),//遇麦表情
		private_chat_favorite("private_chat_favorite"),//私聊右上角点击收藏按钮率
		game_homepage_activity("game_homepage_activity"),//游戏首页-活动按钮
		cp_room_activity("cp_room_activity"),//双人房内-活动按钮
		mp_room_activity("mp_room_activity"),//多人房内-活动按钮

		EVENT_SOUND_MATCH_USE_OLD_POP("soundmatch_useOld_pop"),//聆听匹配-使用旧版弹窗点击

		LOGIN_BINDING_PHONE_SKIP("binding_phone_skip"),//绑定手机，点击跳过按钮
		/**
		 * Hyphenated keys run from here to EVENT_FOLLOW_OWNER_FROM_ROOM, while the surrounding
		 * keys use underscores. The separator is part of the key, so "home-page-private" and
		 * "home_page_private" would be different strings.
		 */
		EVENT_HOME_CHAT_NUMBER_OF_POINTS("home-chat-number-of-points"),  //聊天点数点击
		//	首页统计
		EVENT_HOME_PAGE_PRIVATE("home-page-private"), //首页私聊
		EVENT_MESSAGE_START_CHATTER_BOX("message-start-chatterbox"),//信息-无话不说
		EVENT_MESSAGE_CHATTER_BOX_POINTS("message-chatterbox-points"),//信息-无话不说-点数
		EVENT_HOME_GODDESS_OF_HARMONY("home-goddess-of-harmony"),//和谐女神
		EVENT_HOME_SMALL_GAME("home-small-game"),//小游戏
		EVENT_MATCH_MALE_ENTER_ROOM("match-male-enter-room"),//匹配男性进房
		EVENT_HOME_USER_LIST_WATCH_GAMES("home-user-list-watch-games"),//看小游戏-用户列表
		EVENT_HOME_USER_LIST_STEP_INTO_ROOM("home-user-list-step-into-room"),//进房-用户列表
		EVENT_HOME_VOICE_PARTY("home-voice-party"),//声音派对
		EVENT_HOME_DROP_REFRESH("home-drop-refresh"),//掉落刷新
		EVENT_JOIN_MINI_WORLD_FROM_ROOM("room-join-the-world"),//房间进入小世界
		EVENT_FOLLOW_OWNER_FROM_ROOM("room-focus-on-homeowner"),//房间关注房主
		EVENT_ROOM_POPUP_NEW_USER_REWARD("popup_newUser_reward"),//新用户房点击-点击+领取(收款）

		/**
		 * None of the login keys from here through the one-click group repeats an earlier string,
		 * including the login_failed and login_password keys declared near the top.
		 */
		EVENT_LOGIN("login"), //登录
		EVENT_LOGIN_QQ_CLICK("login_qq_click"), //QQ登陆点击
		EVENT_LOGIN_WX_CLICK("login_wx_click"), //微信登陆
		EVENT_LOGIN_PHONE_CLICK("login_phone_click"), //手机号登陆
		EVENT_LOGIN_PHONE_REGISTER_CLICK("login_phone_register_click"), //手机号注册登陆
		EVENT_LOGIN_REGISTRATION_FAILED("login_registration_failed"), //注册失败
		EVENT_LOGIN_REGISTRATION_SUCCESS("login_registration_success"), //注册成功
		EVENT_LOGIN_SUCCESS("login_success"), //登录成功
		EVENT_LOGIN_BIND_PHONE_SUCCESS("login_bind_phone_success"),//绑定手机成功
		EVENT_LOGIN_BIND_PHONE_FAILED("login_bind_phone_failed"),//绑定手机失败
		EVENT_LOGIN_FILL_IN_INFO_SUCCESS("login_fill_in_info_success"),//填写资料成功
		EVENT_LOGIN_ENTER_HOMEPAGE("login_enter_homepage"),//进入首页
		EVENT_LOGIN_WUJIE_SDK("wujie_sdk_login_failed"),//wujie，云信，sdk失败
		EVENT_LOGIN_NIM_SDK("nim_sdk_login_failed"),//云信sdk失败
		EVENT_ONE_CLICK_LOGIN("one_click_login"),//一键登录
		EVENT_ONE_CLICK_LOGIN_SUCCEED("one_click_login_succeed"),//一键登录成功
		EVENT_ONE_CLICK_LOGIN_FAILED("one_click_login_failed"),//一键登录失败
		EVENT_ONE_CLICK_LOGIN_CHANGE_ID("one_click_login_change_id"),//一键登录更换其他账号点击
		EVENT_ONE_CLICK_LOGIN_BIND_PHONE("one_click_login_bind_phone"),//一键登录绑定手机号登录点击
		EVENT_ONE_CLICK_LOGIN_CHANGE_BIND("one_click_login_change_bind"),//一键登录更换手机号绑定登陆点击


		EVENT_INFORMATION_SAVE("information_save"), //填写资料保存
		EVENT_UPGRADE("upgrade"), //升级选择
		EVENT_UPGRADE_FAILED("upgrade_failed"), //升级失败
		EVENT_HOME("home"), //首页
		EVENT_MESSAGE("message"), //信息
		EVENT_SOUND("sound"), //声音
		EVENT_FIND("find"), //发现
		EVENT_MY("my"), //我的
		EVENT_HOME_START_CHATTER_BOX("home_start_chatterbox"),//首页无话不说
		EVENT_HOME_MINI_WORLD("home_little_world"),//以前是小世界，现在改名成聊天室
		EVENT_HOME_TEST("home_test"),//首页试音
		EVENT_HOME_SOUND_MATCHING("home_sound_matching"),//首页声音匹配
		EVENT_USER_LIST_CHANGE("user_list_change"),//切换列表
		EVENT_SELECT("select"),//挑选
		EVENT_INDIVIDUAL_HOMEPAGE("individual_homepage"), //个人主页
		//首页推荐
		EVENT_HOME_RECOMMEND("home_recommend"),//推荐
		EVENT_HOME_TRACK("home_track"),//声音
		EVENT_HOME_AUDIO("home_audio"),
		EVENT_HOME_VIDEO("home_video"),//视频
		EVENT_HOME_RADIO_DRAMA("home_radio_drama"),//电台广播

		EVENT_HOME_VIDEO_PLAY("home_video_play"),//视频播放
		EVENT_HOME_AUDIO_PLAY("home_audio_play"),//声音播放
		EVENT_HOME_RADIO_DRAMA_PLAY("home_radio_drama_play"),//电台广播播放

		EVENT_HOME_ANCHOR_RANK("home_anchor_rank"),//主播排行榜
		EVENT_HOME_AUDIO_RANK("home_audio_rank"),//声音排行榜
		EVENT_HOME_AUDIO_RANK_PLAY("home_audio_rank_play"),//声音排行榜播放

		EVENT_HOME_PLAY("home_play"),//首页播放
		EVENT_HOME_BANNER("home_banner"),//homeBannerStatic，首页导航广告

		EVENT_HOME_HOT_LIVE("home_hot_live"),//小世界
		EVENT_HOME_HOT_LIVE_MORE("home_hot_live_more"),//小世界更多

		EVENT_HOME_SLEEPING_AIDS("home_sleeping_aids"),//睡眠.助眠.

		EVENT_WORLD_PLAZA_JOINED_MORE("world_plaza_joined_more"),//小世界广场已加入更多
		EVENT_WORLD_PLAZA_JOINED_FIND_WORLD("world_plaza_joined_find_world"),//小世界广场已加入找小世界
		EVENT_WORLD_SQUARE_INTO_WORLD("world_square_into_world"),//世界广场进入小世界
		EVENT_WORLD_SQUARE_SEARCH_WORLD("world_square_search_world"),//小世界广场搜索
		EVENT_WORLD_SQUARE_BANNER("world_square_banner"),//小世界广场Banner
		EVENT_WORLD_PAGE_WORLD_NOTES("world_page_world_notes"),//小世界页面世界笔记
		EVENT_WORLD_PAGE_INVITATION_MEMBERS("world_page_invitation_members"),//小世界页面邀请成员
		EVENT_WORLD_PAGE_VIEW_MEMBERS_LIST("world_page_view_members_list"),//查看世界成员列表
		EVENT_WORLD_PAGE_JOIN_WORLD("world_page_join_world"),//分享世界加入世界
		EVENT_WORLD_PAGE_JOIN_GROUP_CHAT("world_page_join_group_chat"),//加入群聊
		EVENT_WORLD_PAGE_INVITE_FRIENDS("world_page_invite_friends"),//邀请好友
		EVENT_WORLD_PAGE_NEXT_TIME("world_page_next_time"),//下次再说
		EVENT_WORLD_PAGE_REMOVE_MEMBERS("world_page_remove_members"),//移除成员
		EVENT_WORLD_PAGE_NO_MESSAGE("world_page_no_message"),//消息免打扰

		EVENT_WORLD_PAGE_REPORTING_WORLD("world_page_reporting_world"),//世界页面举报
		EVENT_WORLD_PAGE_EXIT_WORLD("world_page_exit_world"),//退出世界
		EVENT_WORLD_PAGE_EDIT_DATA("world_page_edit_data"),//编辑资料
		EVENT_WORLD_PAGE_DISSOLUTION_WORLD("world_page_dissolution_world"),//解散世界

		/**
		 * The five constants from here to EVENT_WORLD_MODIFY_PARTY_NAME omit PAGE from their
		 * identifiers but still return world_page_ keys, so a search on that key prefix finds
		 * them.
		 */
		EVENT_WORLD_EDITING_TOPICS("world_page_editing_topics"),//世界页面编辑话题
		EVENT_WORLD_MODIFY_GROUP_NAME("world_page_modify_group_name"),//更改群名称点击
		EVENT_WORLD_CREATE_PARTY("world_page_create_party"),//创建小派对
		EVENT_WORLD_JOIN_PARTY("world_page_join_party"),//加入小派对
		EVENT_WORLD_MODIFY_PARTY_NAME("world_page_modify_party_name"),//修改小派对名称
		/**
		 * This key and the two after it use hyphens, unlike the world_page_ keys above.
		 * "world-page-enter-world" is therefore a separate key from any underscore form.
		 */
		EVENT_WORLD_PAGE_ENTER_WORLD("world-page-enter-world"),//小世界进入世界

		EVENT_WORLD_ROOM_BACK_TO_WORLD("room-back-to-world"),//小世界房回到世界
		EVENT_WORLD_SQUARE_FIND_WORLD_MORE("world-square-find-world-more"),//小世界广场更多

		EVENT_SOUND_MATCH_LIKE("soundmatch_like"),//聆听匹配点赞
		EVENT_SOUND_MATCH_UNLIKE("soundmatch_unlike"),//聆听匹配讨厌
		EVENT_SOUND_MATCH_SUSPEND("soundmatch_suspend"),//聆听匹配你好  按钮
		EVENT_SOUND_MATCH_CHOICE_SEX("soundmatch_choice_sex"),//匹配选中性别弹窗选择性别
		EVENT_SOUND_MATCH_RECORD_POP("soundmatch_record_pop"),//聆听模式-点击录制声音按钮

		EVENT_PRIVATE_CHAT_SAY_HELLO("private_chat_say_hello"),//私聊请帮我打个招呼

		EVENT_MY_SOUND("my_sound"),//录声音
		EVENT_MY_SOUND_RECORD("my_sound_record"),//语音广场-创建按钮
		EVENT_MY_SOUND_RERECORD("my_sound_rerecord"),//重新录制按钮
		EVENT_MY_SOUND_TEXT_SWITCH("my_sound_text_switch"),//文字开关
		EVENT_MY_SOUND_RECORD_SAVE("my_sound_record_save"),//录声音-创建

		EVENT_NEW_SEARCH("news_search"),//消息页点击搜索
		EVENT_NEW_GROUP_ASSISTANT("news_group_assistant"),//群助手
		EVENT_NEW_MESSAGE("news_message"),//消息点击
		EVENT_NEW_SYSTEM_MESSAGE("message_information"),//系统消息
		EVENT_NEW_SECRETARY_MESSAGE("message_secretary"),//团队秘书

		EVENT_CONTACTS("contacts"),//联系人列表
		EVENT_CONTACTS_SERVICE_ASSESSMENT("contacts_service_assessment"),//解决或未解决
		EVENT_CONTACTS_REMOVE_BLACKLIST("contacts_remove_blacklist"),//移除黑名单
		EVENT_CONTACTS_FOLLOW_FANS("contacts_follow_fans"),//关注粉丝

		EVENT_HIS_HOMEPAGE_GIFT("his_homepage_gift"),//礼物墙
		EVENT_HIS_HOMEPAGE_ALBUM("his_homepage_album"),//相册
		EVENT_HIS_HOMEPAGE_BLACKLIST_REMOVE("his_homepage_blacklist_remove"),//解除黑名单
		EVENT_HIS_HOMEPAGE_FIND("his_homepage_find"),//关注tab发现
		EVENT_HIS_HOMEPAGE_PHOTO("his_homepage_photo"),//头像相框
		EVENT_HIS_HOMEPAGE_KNOW("his_homepage_know"),//认知
		EVENT_HIS_HOMEPAGE_CAR("his_homepage_car"),//坐骑

		EVENT_MY_HOMEPAGE_TASK("my_homepage_task"),//任务中心
		EVENT_MY_HOMEPAGE_PERSONAL_LEVEL("my_homepage_personal_level"),//个人等级
		EVENT_MY_HOMEPAGE_CHARM_LEVEL("my_homepage_charm_level"),//魅力等级
		EVENT_MY_HOMEPAGE_GIFT("my_homepage_gift"),//礼物墙
		EVENT_MY_HOMEPAGE_USER_LEVEL("my_homepage_user_level"),//我的用户等级

		EVENT_INDIVIDUAL_HOMEPAGE_PHOTO("individual_homepage_photo"),//头像相框
		EVENT_INDIVIDUAL_HOME_FIND("individual_homepage_find"),//关注tab发现
		EVENT_INDIVIDUAL_HOMEPAGE_CREATE("individual_homepage_create"),
		EVENT_INDIVIDUAL_HOMEPAGE_KNOW("individual_homepage_know"),//认知
		EVENT_INDIVIDUAL_HOMEPAGE_CAR("individual_homepage_car"),//坐骑

		EVENT_MORE_MY_POCKET("more_my_pocket"),//我的口袋
		EVENT_MORE_CERTIFICATION("more_certification"),//前往认证
		EVENT_MORE_PARENT("more_parent"),//前向未成年模式
		EVENT_MORE_SETTING("more_setting"),//设置
		EVENT_MORE_MY_VIP("more_my_VIP"),//开通VIP
		EVENT_MORE_FEEDBACK("more_feedback"),//反馈
		EVENT_MORE_MALL("more_mall"),//前往商城
		EVENT_MORE_NIGHT_MODE("more_night_mode"),//修改夜间模式
		EVENT_MORE_MY_ANCHOR_CENTER("my_anchor_center"),//我是主播

		EVENT_POCKET_MY_STAR("pocket_my_star"),//我的星星
		EVENT_POCKET_MY_DIAMOND("pocket_my_diamond"),//我的钻石
		EVENT_POCKET_MY_M("pocket_my_m"),//我的M币
		EVENT_POCKET_MY_GIFT("pocket_my_gift"),//我的礼物
		EVENT_POCKET_EXPLAIN("pocket_explain"),//我的口袋说明
		/**
		 * The identifier names only the recharge, but the key names the success case. No plain
		 * "pocket_recharge" key exists in this enum.
		 */
		EVENT_POCKET_RECHARGE("pocket_recharge_success"),//口袋充值成功
		EVENT_POCKET_RECHARGE_FAILED("pocket_recharge_failed"),//口袋充值失败
		EVENT_POCKET_EXCHANGE("pocket_exchange"),//我的口袋兑换点击
		EVENT_POCKET_CASH_OUT("pocket_cash_out"),//我的口袋-钻石提现点击
		EVENT_POCKET_CASH_OUT_RULE("pocket_cash_out_rule"),//我的口袋-钻石提现规则
		EVENT_POCKET_CASH_OUT_RECORD("pocket_cash_out_record"),//我的口袋-提现记录
		EVENT_POCKET_BILL("pocket_bill"),//我的口袋-充值账单
		EVENT_POCKET_EXCHANGE_REDORD("pocket_exchange_redord"),//兑换记录
		EVENT_POCKET_MY_COIN("pocket_my_coin"),//我的金币点击
		EVENT_POCKET_EXCHANGE_SUCCESS("pocket_exchange_success"),//钻石兑换成功
		EVENT_POCKET_EXCHANGE_FAILED("pocket_exchange_failed"),//钻石兑换失败
		EVENT_POCKET_CASH_OUT_SUCCESS("pocket_cash_out_success"),//钻石提现成功
		EVENT_POCKET_CASH_OUT_FAILED("pocket_cash_out_failed"),//钻石提现失败

		EVENT_SETTING_BIND_ALIPAY_FAILED("setting_bind_alipay_failed"),//绑定支付宝失败

		EVENT_SETTING_OPEN_LOCATION("setting_open_location"),//开启距离
		EVENT_SETTING_CLOSE_LOCATION("setting_close_location"),//关闭距离
		EVENT_SETTING_OPEN_MATCHING_CHAT("setting_open_matching_chat"),//开启匹配模式聊天
		EVENT_SETTING_CLOSE_MATCHING_CHAT("setting_close_matching_chat"),//关闭匹配模式聊天
		EVENT_SETTING_CANCEL_ACCOUNT("setting_cancel_account"),//注销账号，点击确认注销
		EVENT_SETTING_FEEDBACK("setting_feedback"),//反馈
		EVENT_SETTING_CONTACT_OFFICAL("setting_contact_offical"),//联系官方
		EVENT_SETTING_ABOUT_ERMENG("setting_about_ermeng"),//关于萌声
		EVENT_SETTING_MARK("setting_mark"),//去评价点击
		EVENT_SETTING_FOLLOW_TO_WECHAT("setting_follow_to_wechat"),//关注公众号点击
		EVENT_SETTING_CLEAR_CACHE("setting_clear_cache"),//清除缓存
		EVENT_SETTING_CLOSE_ACCOUNT("setting_close_account"),//注销账号弹窗确认点击

		EVENT_PARENT_OPEN_PARENT_MODE("parent_open_parent_mode"),//开启未成年模式
		EVENT_PARENT_SEEDLING_PROTECTION("parent_seedling_protection"),//苗苗保护模式
		EVENT_PARENT_CLOSE_PARENT_MODE("parent_close_parent_mode"),//关闭未成年模式

		EVENT_TASK_GO_TO_FINISH("task_go_to_finish"),//去完成
		EVENT_TASK_RECEIVE_AWARDS("task_receive_awards"),//领取奖励

		//派对
		event_party("party"),//派对点击
		/**
		 * Every party key is its identifier without the leading event_; for example,
		 * event_party_search returns "party_search".
		 */
		event_party_search("party_search"),//派对搜索点击
		event_party_creat("party_creat"),//派对创建点击
		event_party_join("party_join"),//派对加入点击
		event_party_banner("party_banner"),//派对banner点击
		event_party_middle_banner("party_middle_banner"),//派对middle_bannerd点击
		event_party_rank("party_rank"),//派对排行点击
		event_party_entrance_to_room("party_entrance_to_room"),//从派对进入房间
		event_party_join_failed("party_join_failed"),//加入派对失败
		event_party_dating("party_dating"),//点击约会tab
		event_party_radio("party_radio"),//点击电台tab
		event_party_asmr("party_asmr"),//点击助眠tab
		event_party_recommendation("party_recommendation"),//派对分类中点推荐
		event_party_recreation("party_recreation"),//点击派对分类中娱乐

		//房间统计~
		event_room_share("room_share"),//房间分享点击
		/**
		 * Except for event_room_loopback and event_entrance_to_activity, whose keys contain words
		 * not in their identifiers, each key in this group is the identifier without event_. Every
		 * constant up to event_room_more_gift repeats a key from the first room section.
		 */
		event_room_close("room_close"),//房间关闭点击
		event_room_report("room_report"),//房间举报点击
		event_room_minimize("room_minimize"),//房间最小化点击（小窗口播放）
		event_room_rank("room_rank"),//房间排行点击
		event_room_online_user("room_online_user"),//房间在线用户点击
		event_room_player("room_player"),//房间播放器点击
		event_room_modify_notice("room_modify_notice"),//房间修改公告点击
		event_room_seat("room_seat"),//上、下麦/麦位禁麦点击
		event_room_face("room_face"),//房间表情点击
		event_room_microphone("room_microphone"),//房间麦克风点击
		event_room_voice("room_voice"),//房间声音点击
		event_room_more("room_more"),//房间更多点击
		event_room_more_special_effect("room_more_special_effect"),//房间更多-特效屏蔽开关
		event_room_more_chat_window("room_more_chat_window"),//房间更多-框聊天框开关
		event_room_more_setting("room_more_setting"),//房间更多-设置点击
		event_room_more_setting_name("room_more_setting_name"),//房间更多-修改房间点击
		event_room_more_setting_lock("room_more_setting_lock"),//房间更多-房间锁
		event_room_more_setting_tag("room_more_setting_tag"),//房间更多-房间标签
		event_room_more_setting_administer("room_more_setting_administer"),//房间更多-添加管理员(房间管理)
		event_room_more_setting_blacklist("room_more_setting_blacklist"),//房间更多-添加黑名单
		event_room_information("room_information"),//房间信息
		event_room_more_gift("room_more_gift"),//房间更多-送礼物
		event_room_information_message("room_information_message"),//房间信息-发消息
		event_room_message("room_message"),//房间聊天按钮点击
		event_room_loopback("room_more_loopback"),//房间更多-混音点击
		event_entrance_to_activity("room_entrance_to_activity"),//公聊大厅活动状态入口点击
		EVENT_ROOM_FAVORITE("room_favorite"),//房间收藏点击
		EVENT_ROOM_MORE_SETTING_LEAVING_MODE("room_more_setting_leaving_mode"),//房间更多-设置-开启旁听模式
		EVENT_ROOM_INFORMATION_CLEAR_CHARM("room_information_clear_charm"),//房间信息-清空其魅力值

		EVENT_ROOM_MORE_CHARM("room_more_charm"),//房间更多-魅力值
		EVENT_ROOM_MORE_TIMER("room_more_timer"),//定时
		/**
		 * Timer presets are encoded in the key itself, with a separate custom key. The enum holds
		 * no value field, so another preset would need another constant.
		 */
		EVENT_ROOM_MORE_TIMER_1("room_more_timer_1"),//1min
		EVENT_ROOM_MORE_TIMER_3("room_more_timer_3"),//3min
		EVENT_ROOM_MORE_TIMER_5("room_more_timer_5"),//5min
		EVENT_ROOM_MORE_TIMER_CUSTOM("room_more_timer_custom"),//自定义
		EVENT_ROOM_MORE_ROOM_FOLLOW("room_follow"),//房间关注房主

		//会话统计~
		event_chat_setting_stick("chat_setting_stick"),//置顶
		event_chat_setting_dnd("chat_setting_dnd"),//免打扰


		//Android特有
		event_flash_screen("flash_screen"),//闪屏: flash  ; 跳过：flash_pass
		/**
		 * EVENT_SPLASH and EVENT_SPLASH_PASS give the shown and skipped cases separate keys, and
		 * event_flash_screen uses yet another key. The choice of constant is the only thing that
		 * tells these cases apart.
		 */
		EVENT_SPLASH("splash"),//闪屏: splash  ; 跳过：splash_pass
		EVENT_SPLASH_PASS("splash_pass"),//闪屏: splash  ; 跳过：splash_pass

		/**
		 * This lower-case group uses more_mall_ keys where the EVENT_MY_MALL_ group uses my_mall_
		 * for purchases and gifts. Only the two gift-failure keys coincide between the groups.
		 */
		event_more_mall_buy_headwear("more_mall_buy_headwear"),//购物购买头饰
		event_more_mall_buy_headwear_failed("more_mall_buy_headwear_failed"),//购物中心购买头饰失败
		event_more_mall_buy_car("more_mall_buy_car"),//购物中心购买坐骑
		event_more_mall_buy_car_failed("more_mall_buy_car_failed"),//购物中心购买坐骑失败
		event_more_mall_give_car("more_mall_give_car"),//购物中心赠送坐骑
		event_more_mall_give_car_failed("more_mall_give_car_failed"),//购物中心赠送坐骑失败
		event_more_mall_give_headwear("more_mall_give_headwear"),//购物中心赠送头饰
		event_more_mall_give_headwear_failed("more_mall_give_headwear_failed"),//购物中心赠送头饰失败

		//播放器播放·
		event_player("player"),//播放器点击
		event_player_join("player_join"),//播放器添加点击
		event_player_close_recommendation("player_close_recommendation"),//播放器-开关，全屏/后台推荐开/关
		event_player_follow("player_follow"),//播放器-关注模式点击
		event_player_share("player_share"),//播放器-分享
		event_player_report("player_report"),//播放器-举报
		event_player_copyright_complaints("player_copyright_complaints"),//播放器-版权投诉
		event_player_favorite("player_favorite"),//播放器-收藏
		event_player_download("player_download"),//播放器-下载
		event_player_comment("player_comment"),//播放器-评论
		event_player_timing("player_timing"),//播放器-定时整体
		/**
		 * As with the room timers, each preset length has its own key, and
		 * event_player_timing_current covers the remaining case.
		 */
		event_player_timing_10("player_timing_10"),//播放器-定时10/定时10
		event_player_timing_15("player_timing_15"),//播放器-定时15/定时15
		event_player_timing_30("player_timing_30"),//播放器-定时30/定时30
		event_player_timing_60("player_timing_60"),//播放器-定时60/定时60
		event_player_timing_current("player_timing_current"),//播放器-定时当前节目
		event_player_list_cycle("player_list_cycle"),//播放器-列表循环
		event_player_single_cycle("player_single_cycle"),//播放器-单曲循环
		event_player_random_play("player_random_play"),//播放器-随机播放
		event_player_last("player_last"),//播放器-上一首
		event_player_play("player_play"),//播放器-播放
		event_player_next("player_next"),//播放器-下一首
		event_player_playlist("player_playlist"),//播放器-播放列表
		event_player_playlist_order("player_playlist_order"),//播放器-播放顺序
		event_player_playlist_delete("player_playlist_delete"),//播放器-播放删除

		//我的声音
		event_track_favorite("track_favorite"),//收藏
		event_track_history("track_history"),//播放历史点击
		event_track_download("track_download"),//我的节目点击
		event_track_followed_room("track_followed_room"),//关注的直播点击
		/**
		 * This constant and event_favorite_room_more leave track_ out of the identifier, yet every
		 * key in this group starts with track_.
		 */
		event_followed_room_more("track_followed_room_more"),//关注的直播更多点击
		event_track_room_history("track_room_history"),//直播历史点击
		event_track_room_history_more("track_room_history_more"),//直播历史更多点击
		event_track_favorite_room("track_favorite_room"),//收藏的直播点击
		event_favorite_room_more("track_favorite_room_more"),//收藏的直播更多点击

		EVENT_TRACK_FAVORITE_PLAY_ALL("track_favorite_play_all"),//一键播放
		EVENT_TRACK_DOWNLOAD_PLAY_ALL("track_download_play_all"),//一键播放
		EVENT_TRACK_HISTORY_PLAY_ALL("track_history_play_all"),//一键播放

		EVENT_TRACK_FAVORITE_PLAY("track_favorite_play"),//收藏声音点击
		EVENT_TRACK_HISTORY_PLAY("track_history_play"),//播放历史声音点击
		EVENT_TRACK_DOWNLOAD_PLAY("track_download_play"),//我的节目声音点击
		EVENT_TRACK_HISTORY_CLEAR("track_history_clear"),//播放历史记录清空


		//幸运礼包
		ROOM_LUCKY_BAG("room_lucky_bag"),
		/**
		 * The numbered variants ending in _1 and _2 are fully separate keys. Apart from the shared
		 * string prefix, nothing in the enum links them to ROOM_LUCKY_BAG.
		 */
		ROOM_ENTER_LUCKY_BAG_ROOM_1("room_enter_lucky_bag_room_1"),
		ROOM_ENTER_LUCKY_BAG_ROOM_2("room_enter_lucky_bag_room_2"),
		ROOM_LUCKY_BAG_SETTING("room_lucky_bag_setting"),
		ROOM_LUCKY_BAG_SCREEN_1("room_lucky_bag_screen_1"),
		ROOM_LUCKY_BAG_SCREEN_2("room_lucky_bag_screen_2"),
		ROOM_LUCKY_BAG_ALL_NOTICE("room_lucky_bag_all_notice"),

		EVENT_UNION("union"), //公会
		EVENT_BUILD_UNION("build_union"), //创建公会
		EVENT_SEARCH_UNION("search_union"), //搜索公会
		EVENT_JOIN_UNION("join_union"), //加入公会
		EVENT_SHARE_UNION("share_union"), //分享公会

		EVENT_SHARE_TO_FRIENDS_UNION("share_to_friends_union"), //分享给好友
		EVENT_BUILD_UNION_GROUPS("build_union_groups"), //创建公会群
		EVENT_JOIN_UNION_GROUPS("join_union_groups"), //加入公会群
		EVENT_UNION_GROUP_MANAGEMENT("union_group_management"), //公会群管理
		EVENT_UNION_GUIDE("union_guide"), //公会向导

		EVENT_MANAGE_UNION("manage_union"), //管理公会
		EVENT_EXITED_UNION("exited_union"), //退出公会
		EVENT_REMOVE_UNION_MEMBERS("remove_union_members"), //移除公会成员
		EVENT_DISBAND_UNION("disband_union"), //解散公会

		EVENT_INDIVIDUAL_HOMEPAGE_UNION("individual_homepage_union"), //我的公会
		EVENT_HIS_HOMEPAGE_UNION("his_homepage_union"),
		/**
		 * The semicolon ends the constant list and is required because a field and methods follow.
		 * The comma before it is legal, so new constants can be added directly above without
		 * touching the previous entry.
		 */
		;

		/**
		 * Holds this constant's key string, separate from Enum.name(), which still returns the
		 * Java identifier. It is private and assigned only in the constructor, and every constant
		 * passes a string literal, so it is never null for the constants shown.
		 */
		private String name;

		/**
		 * Runs once per constant, in declaration order, while the enum class initialises. Enum
		 * constructors cannot be invoked from outside the enum, so the set of keys is fixed when
		 * the class is compiled.
		 */
		private Event(String name) {
			this.name = name;
		}

		/**
		 * Returns the stored key unchanged. Because two constants may return equal strings, an
		 * equal result does not mean the same constant. Compare constants with == when the event's
		 * identity matters, and use this string only where the key text itself is needed.
		 */
		public String getName() {
			return name;
		}
	}

}
