/*
 * Holds one user's profile as a Realm-stored, Serializable object keyed by uid, filled from JSON
 * by Gson or copied from another instance. Every public getter and setter goes through a matching
 * realmGet$ or realmSet$ method rather than the field, so a Realm-generated subclass that
 * overrides those methods is what actually serves the reads and writes. A few values are derived
 * when read: getAge and getStarStr from birth, isSuperAdmin from platformRole and verifySuper, and
 * getNick turns a null or empty nick into an empty string. The two toMap overloads copy selected
 * flags into a string-keyed map under the public key constants.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;
import com.dratavan.xchat_android_core.utils.StarUtils;

import io.realm.RealmObject;
import io.realm.com_dratavan_xchat_android_core_user_bean_UserInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserInfo extends RealmObject implements com_dratavan_xchat_android_core_user_bean_UserInfoRealmProxyInterface,Serializable {

    /**
     * Keys under which toMap stores its values, so whoever reads that map must look entries up
     * with these same strings. GENDER and USER_GENDER hold the same text, so both name one entry.
     */
    public static String HAS_PRETTY = "hasPrettyErbanNo";
    public static String IS_OFFICIAL = "official";
    public static String IS_DEF_USER = "defUser";
    public static String USER_TAG_LIST = "userTagList";
    public static final String USER_GENDER = "gender";
    public static String IS_NEW_USER = "newUser";
    public static String GENDER = "gender";
    public static String IS_ANCHOR = "anchor";
    public static String IS_VERIFYSUPER = "verifySuper";
    public static String IS_CERTIFIED="isCertified";

    /*关联逻辑用户和普通用户*/
    public static final int USER_TYPE_COMMON = 1;
    /**
     * Matches the numbering in defUser's comment.
     */
    public static final int USER_TYPE_OFFICIAL = 2;
    /**
     * These type codes are compared with defUser. In this class only USER_TYPE_OFFICIAL is
     * checked, by toMap, so a defUser of 1 or 3 both count as not official.
     */
    public static final int USER_TYPE_ROBOT = 3;
    /*性别未知*/
    public static final transient int GENDER_UNKNOWN = 0;
    /*性别男*/
    public static final transient int GENDER_MALE = 1;
    /*性别女*/
    public static final transient int GENDER_FEMALE = 2;
    /**
     * Realm keeps uid unique among stored UserInfo rows, so no two stored profiles can share a
     * uid.
     */
    @PrimaryKey
    private long uid;//user id
    private long erbanNo;//耳伴号
    private String nick;//用户名
    private String avatar;//头像
    /**
     * Holds one of the GENDER_* codes. 0 is both the Java default and GENDER_UNKNOWN, so a profile
     * that never received a gender reads as unknown.
     */
    private int gender;//性别 1: male, 2: female
    /**
     * getAge and getStarStr read this as epoch milliseconds. An unset 0 means the Unix epoch to
     * both of them.
     */
    private long birth; //生日
    /**
     * Stored apart from birth, and nothing in this class derives one from the other, so setting
     * one leaves the other unchanged.
     */
    private String birthStr; // String形式的生日
    private String signture; // 签名
    private String userVoice; //声音介绍
    private int voiceDura; //声音长度
    private long followNum; // 关注人数
    private long fansNum; //粉丝
    private long fortune; // 余额
    /**
     * toMap compares this with USER_TYPE_OFFICIAL to build a flag and also exports the raw code.
     */
    private int defUser; // 是否为官方 定义1:普通用户 2:官方
    private String region; //地区
    private String userDesc; // 简介
    private RealmList<UserPhoto> privatePhoto;//私密照
    /**
     * Public, unlike the other fields. Reading or writing it directly skips
     * realmGet$recommendCardNum and realmSet$recommendCardNum, so direct access sees only the
     * plain field and not what a subclass override would return.
     */
    public long recommendCardNum; //推荐的卡片数量
    /**
     * Not copied by the copy constructor, so a copy starts at 0.
     */
    private long userInRoomUid; // 用户所在房间的uid
    private boolean hasPrettyErbanNo; // 是否有漂亮的号码
    /**
     * Both constructors start this at -1, so -1 means no value has been set. The copy constructor
     * then overwrites it with the source's value.
     */
    private int remainDay; // 靓号剩余天数
    /**
     * Read through both getNobleInfo and getNobleUsers, which return the same object. setNobleInfo
     * is its only public setter.
     */
    private NobleInfo nobleUsers; // 贵族
    private UserLevelVo userLevelVo;//用户等级
    private HeadWearInfo userHeadwear;
    //手机号码
    private String phone;
    private boolean isBindPhone;
    private boolean isBindPasswd; // 是否设置了密码（验证码可登录，不算设置密码）
    private boolean isBindPaymentPwd; // 是否设置支付密码
    private int bindType;
    //点赞数
    private int likedCount;
    private boolean isCertified;//是否是实名认证

    /**
     * toString prints this, but the copy constructor does not carry it over, so a copy starts as
     * false.
     */
    private boolean parentMode; //家长模式，false为关闭，true为开启
    /**
     * Like parentMode, this is printed by toString but not copied by the copy constructor, so a
     * copy starts at 0.
     */
    private int groupType; //流量扶持

    public boolean isParentMode() {
        return realmGet$parentMode();
    }

    public void setParentMode(boolean openParent) {
        realmSet$parentMode(openParent);
    }

    public int getGroupType() {
        return realmGet$groupType();
    }

    public void setGroupType(int groupType) {
        realmSet$groupType(groupType);
    }

    //排行
    private RealmList<UserRankInfo> userRankList;
    //座驾商城
    private CarInfo userCarport;
    //座驾商城
    @SerializedName("carport")
    private CarInfo mCarInfo;
    //家族Id
    private String familyId;
    //是否是新用户
    private boolean newUser;
    /**
     * toMap puts this list object itself into the map, not a copy, so later changes to the list
     * show through that map entry.
     */
    private RealmList<String> userTagList;

    /**
     * anchor and verifySuper go into toMap under IS_ANCHOR and IS_VERIFYSUPER. verifySuper also
     * feeds isSuperAdmin.
     */
    private boolean anchor;//是否是认证主播
    private boolean verifySuper;//是否是超管
    /**
     * Within this class only the value 1 carries a meaning, inside isSuperAdmin.
     */
    private int platformRole;//角色

    public boolean isAnchor() {
        return realmGet$anchor();
    }

    public void setAnchor(boolean anchor) {
        realmSet$anchor(anchor);
    }

    public boolean isVerifySuper() {
        return realmGet$verifySuper();
    }

    public void setVerifySuper(boolean verifySuper) {
        realmSet$verifySuper(verifySuper);
    }

    public int getPlatformRole() {
        return realmGet$platformRole();
    }

    public void setPlatformRole(int platformRole) {
        realmSet$platformRole(platformRole);
    }

    /**
     * Both checks must pass. platformRole 1 with verifySuper false gives false, and verifySuper
     * true with platformRole 2 also gives false; only 1 and true together give true.
     */
    public boolean isSuperAdmin() {
        return realmGet$platformRole() == 1 && realmGet$verifySuper();
    }

    /**
     * Copies the source field by field through the realm accessors. Lists and nested objects such
     * as privatePhoto, nobleUsers and userTagList are passed as references, so on plain instances
     * both objects share them. userInRoomUid, userCarport, parentMode and groupType are not copied
     * and keep their defaults. A null source throws a NullPointerException at the first read from
     * it.
     */
    public UserInfo(UserInfo userInfo) {
        // When Realm builds this object as its generated subclass, the object context is attached
        // here, so it is in place before any realmSet$ call below runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A default that the copy further down replaces with the source's remainDay. It keeps both
        // constructors starting from the same state.
        realmSet$remainDay(-1);
        realmSet$uid(userInfo.realmGet$uid());
        realmSet$erbanNo(userInfo.realmGet$erbanNo());
        realmSet$nick(userInfo.realmGet$nick());
        realmSet$avatar(userInfo.realmGet$avatar());
        realmSet$gender(userInfo.realmGet$gender());
        realmSet$birth(userInfo.realmGet$birth());
        realmSet$birthStr(userInfo.realmGet$birthStr());
        realmSet$signture(userInfo.realmGet$signture());
        realmSet$userVoice(userInfo.realmGet$userVoice());
        realmSet$voiceDura(userInfo.realmGet$voiceDura());
        realmSet$followNum(userInfo.realmGet$followNum());
        realmSet$fansNum(userInfo.realmGet$fansNum());
        realmSet$fortune(userInfo.realmGet$fortune());
        realmSet$defUser(userInfo.realmGet$defUser());
        realmSet$region(userInfo.realmGet$region());
        realmSet$userDesc(userInfo.realmGet$userDesc());
        // Shares the source's list. For plain instances, adding a photo through either object
        // changes what both of them see.
        realmSet$privatePhoto(userInfo.realmGet$privatePhoto());
        realmSet$hasPrettyErbanNo(userInfo.realmGet$hasPrettyErbanNo());
        realmSet$remainDay(userInfo.realmGet$remainDay());
        realmSet$nobleUsers(userInfo.realmGet$nobleUsers());
        realmSet$userLevelVo(userInfo.realmGet$userLevelVo());
        realmSet$userHeadwear(userInfo.realmGet$userHeadwear());
        realmSet$phone(userInfo.realmGet$phone());
        realmSet$isBindPhone(userInfo.realmGet$isBindPhone());
        realmSet$isBindPasswd(userInfo.realmGet$isBindPasswd());
        realmSet$isBindPaymentPwd(userInfo.realmGet$isBindPaymentPwd());
        realmSet$bindType(userInfo.realmGet$bindType());
        realmSet$userRankList(userInfo.realmGet$userRankList());
        realmSet$mCarInfo(userInfo.realmGet$mCarInfo());
        realmSet$familyId(userInfo.realmGet$familyId());
        realmSet$newUser(userInfo.realmGet$newUser());
        realmSet$userTagList(userInfo.realmGet$userTagList());
        realmSet$likedCount(userInfo.realmGet$likedCount());
        realmSet$recommendCardNum(userInfo.realmGet$recommendCardNum());
        realmSet$verifySuper(userInfo.realmGet$verifySuper());
        realmSet$platformRole(userInfo.realmGet$platformRole());
        realmSet$anchor(userInfo.realmGet$anchor());
        realmSet$isCertified(userInfo.realmGet$isCertified());
    }

    /**
     * Realm and Gson both create objects through a no-argument constructor. As a result, JSON that
     * lacks remainDay leaves it at -1 rather than 0.
     */
    public UserInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$remainDay(-1);
    }

    public int getLikedCount() {
        return realmGet$likedCount();
    }

    public void setLikedCount(int likedCount) {
        realmSet$likedCount(likedCount);
    }

    public boolean isCertified() {
        return realmGet$isCertified();
    }

    public void setCertified(boolean certified) {
        realmSet$isCertified(certified);
    }

    public int getBindType() {
        return realmGet$bindType();
    }

    public void setBindType(int bindType) {
        realmSet$bindType(bindType);
    }

    public boolean isBindPaymentPwd() {
        return realmGet$isBindPaymentPwd();
    }

    public void setBindPaymentPwd(boolean bindPaymentPwd) {
        realmSet$isBindPaymentPwd(bindPaymentPwd);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public boolean isBindPhone() {
        return realmGet$isBindPhone();
    }

    public void setBindPhone(boolean bindPhone) {
        realmSet$isBindPhone(bindPhone);
    }

    public boolean isBindPasswd() {
        return realmGet$isBindPasswd();
    }

    public void setBindPasswd(boolean bindPasswd) {
        realmSet$isBindPasswd(bindPasswd);
    }

    public RealmList<UserRankInfo> getUserRankList() {
        return realmGet$userRankList();
    }

    public void setUserRankList(RealmList<UserRankInfo> userRankList) {
        realmSet$userRankList(userRankList);
    }

    /**
     * Reads userCarport, which is a separate field from the mCarInfo behind getCarInfo. Only
     * mCarInfo is filled from the JSON key carport, and the copy constructor carries over only
     * mCarInfo.
     */
    public CarInfo getUserCarport() {
        return realmGet$userCarport();
    }

    public void setUserCarport(CarInfo userCarport) {
        realmSet$userCarport(userCarport);
    }

    public long getUid() {
        return realmGet$uid();
    }

    public void setUid(long uid) {
        realmSet$uid(uid);
    }

    public long getErbanNo() {
        return realmGet$erbanNo();
    }

    public void setErbanNo(long erbanNo) {
        realmSet$erbanNo(erbanNo);
    }

    public String getNick() {
        // Never returns null: null and empty both come back as an empty string, so callers can use
        // the result without a check. toString and the copy constructor read the raw value
        // instead.
        return TextUtils.isEmpty(realmGet$nick()) ? "" : realmGet$nick();
    }

    public void setNick(String nick) {
        realmSet$nick(nick);
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public int getGender() {
        return realmGet$gender();
    }

    public void setGender(int gender) {
        realmSet$gender(gender);
    }

    public long getBirth() {
        return realmGet$birth();
    }

    public String getBirthStr() {
        return realmGet$birthStr();
    }

    public void setBirthStr(String birthStr) {
        realmSet$birthStr(birthStr);
    }

    public void setBirth(long birth) {
        realmSet$birth(birth);
    }

    public long getUserInRoomUid() {
        return realmGet$userInRoomUid();
    }

    public void setUserInRoomUid(long userInRoomUid) {
        realmSet$userInRoomUid(userInRoomUid);
    }

    public String getStarStr() {
        // Turns birth, in epoch milliseconds, into a Date and asks StarUtils for the matching sign
        // text. Long.valueOf only boxes the value, which is unboxed again for the Date
        // constructor. An unset birth of 0 gives the sign for the epoch date.
        return StarUtils.getConstellation(new Date(Long.valueOf(realmGet$birth())));
    }

    public String getSignture() {
        return realmGet$signture();
    }

    public void setSignture(String signture) {
        realmSet$signture(signture);
    }

    public String getUserVoice() {
        return realmGet$userVoice();
    }

    public void setUserVoice(String userVoice) {
        realmSet$userVoice(userVoice);
    }

    public int getVoiceDura() {
        return realmGet$voiceDura();
    }

    public void setVoiceDura(int voiceDura) {
        realmSet$voiceDura(voiceDura);
    }

    public long getFollowNum() {
        return realmGet$followNum();
    }

    public void setFollowNum(long followNum) {
        realmSet$followNum(followNum);
    }

    public long getFansNum() {
        return realmGet$fansNum();
    }

    public void setFansNum(long fansNum) {
        realmSet$fansNum(fansNum);
    }

    public long getFortune() {
        return realmGet$fortune();
    }

    public void setFortune(long fortune) {
        realmSet$fortune(fortune);
    }

    public int getDefUser() {
        return realmGet$defUser();
    }

    public void setDefUser(int defUser) {
        realmSet$defUser(defUser);
    }

    public String getRegion() {
        return realmGet$region();
    }

    public void setRegion(String region) {
        realmSet$region(region);
    }

    public String getUserDesc() {
        return realmGet$userDesc();
    }

    public void setUserDesc(String userDesc) {
        realmSet$userDesc(userDesc);
    }

    public RealmList<UserPhoto> getPrivatePhoto() {
        return realmGet$privatePhoto();
    }

    public void setPrivatePhoto(RealmList<UserPhoto> privatePhoto) {
        realmSet$privatePhoto(privatePhoto);
    }

    /**
     * Same value as getNobleUsers; both names read nobleUsers.
     */
    public NobleInfo getNobleInfo() {
        return realmGet$nobleUsers();
    }

    public NobleInfo getNobleUsers() {
        return realmGet$nobleUsers();
    }

    public void setNobleInfo(NobleInfo nobleUsers) {
        realmSet$nobleUsers(nobleUsers);
    }

    public boolean isHasPrettyErbanNo() {
        return realmGet$hasPrettyErbanNo();
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        realmSet$hasPrettyErbanNo(hasPrettyErbanNo);
    }

    public int getRemainDay() {
        return realmGet$remainDay();
    }

    public void setRemainDay(int remainDay) {
        realmSet$remainDay(remainDay);
    }

    public UserLevelVo getUserLevelVo() {
        return realmGet$userLevelVo();
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        realmSet$userLevelVo(userLevelVo);
    }

    /**
     * Returns mCarInfo, the field Gson fills from the JSON key carport, not userCarport.
     */
    public CarInfo getCarInfo() {
        return realmGet$mCarInfo();
    }

    public void setCarInfo(CarInfo carInfo) {
        realmSet$mCarInfo(carInfo);
    }

    public boolean isNewUser() {
        return realmGet$newUser();
    }

    public void setNewUser(boolean newUser) {
        realmSet$newUser(newUser);
    }

    public HeadWearInfo getUserHeadwear() {
        return realmGet$userHeadwear();
    }

    public RealmList<String> getUserTagList() {
        return realmGet$userTagList();
    }

    /**
     * Counts whole 365-day blocks since birth, truncating, and clamps a future birth to 0. Because
     * leap days are ignored, the count rises early. One day before a 40th birthday, about 14,609
     * days have passed (ten of them leap days), and 14,609 / 365 truncates to 40.
     */
    public int getAge() {
        long sold = realmGet$birth();
        // Taken to be in milliseconds like birth, since the difference is divided by 1000 to reach
        // seconds.
        long nowTime = CurrentTimeUtils.getCurrentTime();
        long tm = nowTime - sold;
        // For example, 25 years of 365 days is 788,400,000,000 ms, which divides down to 9,125
        // days and then to 25.
        long age = (tm / 1000 / 60 / 60 / 24) / 365;
        // Integer division truncates toward zero, so a birth less than a year in the future
        // already gives 0. Only a larger gap reaches this clamp.
        return age >= 0 ? (int) age : 0;
    }

    public void setUserTagList(RealmList<String> userTagList) {
        realmSet$userTagList(userTagList);
    }

    public void setUserHeadwear(HeadWearInfo userHeadwear) {
        realmSet$userHeadwear(userHeadwear);
    }

    /**
     * 将是否新用户放入map集合，map为空时新建
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        // When a map is passed in, that same map is filled and returned. Its existing entries
        // stay, and only IS_NEW_USER is overwritten.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(IS_NEW_USER, isNewUser());
        return map;
    }

    /**
     * Reads every value from userInfo, not from this object, so any instance can export any other.
     * If userInfo is null, a null map is replaced first, and then the first read throws a
     * NullPointerException.
     */
    public Map<String, Object> toMap(Map<String, Object> map, UserInfo userInfo) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Derived flag: defUser 2 gives true, while 1, 3 or any other code gives false. The raw
        // code also goes in under IS_DEF_USER.
        map.put(IS_OFFICIAL, userInfo.getDefUser() == USER_TYPE_OFFICIAL);
        map.put(IS_NEW_USER, userInfo.isNewUser());
        map.put(IS_DEF_USER, userInfo.getDefUser());
        // Stores the list reference as it is, which may be null when the profile has no tags.
        map.put(USER_TAG_LIST, userInfo.getUserTagList());
        map.put(HAS_PRETTY, userInfo.isHasPrettyErbanNo());
        // GENDER holds the same text as USER_GENDER, so readers can find this entry with either
        // constant.
        map.put(GENDER, userInfo.getGender());
        map.put(IS_VERIFYSUPER, userInfo.isVerifySuper());
        map.put(IS_ANCHOR, userInfo.isAnchor());
        map.put(IS_CERTIFIED,userInfo.isCertified());
        return map;
    }

    public String getFamilyId() {
        return realmGet$familyId();
    }

    public void setFamilyId(String familyId) {
        realmSet$familyId(familyId);
    }

    /**
     * Prints raw stored values, so a missing nick shows as null here even though getNick returns
     * an empty string. The output includes phone and fortune, and userCarport is the one field
     * left out.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uid=" + realmGet$uid() +
                ", erbanNo=" + realmGet$erbanNo() +
                ", nick='" + realmGet$nick() + '\'' +
                ", avatar='" + realmGet$avatar() + '\'' +
                ", gender=" + realmGet$gender() +
                ", birth=" + realmGet$birth() +
                ", birthStr='" + realmGet$birthStr() + '\'' +
                ", signture='" + realmGet$signture() + '\'' +
                ", userVoice='" + realmGet$userVoice() + '\'' +
                ", voiceDura=" + realmGet$voiceDura() +
                ", followNum=" + realmGet$followNum() +
                ", fansNum=" + realmGet$fansNum() +
                ", recommendCardNum=" + realmGet$recommendCardNum() +
                ", fortune=" + realmGet$fortune() +
                ", defUser=" + realmGet$defUser() +
                ", region='" + realmGet$region() + '\'' +
                ", userDesc='" + realmGet$userDesc() + '\'' +
                ", privatePhoto=" + realmGet$privatePhoto() +
                ", userInRoomUid=" + realmGet$userInRoomUid() +
                ", hasPrettyErbanNo=" + realmGet$hasPrettyErbanNo() +
                ", remainDay=" + realmGet$remainDay() +
                ", nobleUsers=" + realmGet$nobleUsers() +
                ", userLevelVo=" + realmGet$userLevelVo() +
                ", userHeadwear=" + realmGet$userHeadwear() +
                ", phone='" + realmGet$phone() + '\'' +
                ", isBindPhone=" + realmGet$isBindPhone() +
                ", isBindPasswd=" + realmGet$isBindPasswd() +
                ", isBindPaymentPwd=" + realmGet$isBindPaymentPwd() +
                ", bindType=" + realmGet$bindType() +
                ", likedCount=" + realmGet$likedCount() +
                ", isCertified=" + realmGet$isCertified() +
                ", parentMode=" + realmGet$parentMode() +
                ", groupType=" + realmGet$groupType() +
                ", userRankList=" + realmGet$userRankList() +
                ", mCarInfo=" + realmGet$mCarInfo() +
                ", familyId='" + realmGet$familyId() + '\'' +
                ", newUser=" + realmGet$newUser() +
                ", userTagList=" + realmGet$userTagList() +
                ", verifySuper=" + realmGet$verifySuper() +
                ", platformRole=" + realmGet$platformRole() +
                '}';
    }

    /**
     * Plain field reads and writes backing the public accessors above. Each one overrides a method
     * declared in the Realm proxy interface, so its name and signature must not change.
     */
    @Override
    public boolean realmGet$anchor() {
        return anchor;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public int realmGet$bindType() {
        return bindType;
    }

    @Override
    public long realmGet$birth() {
        return birth;
    }

    @Override
    public String realmGet$birthStr() {
        return birthStr;
    }

    @Override
    public int realmGet$defUser() {
        return defUser;
    }

    @Override
    public long realmGet$erbanNo() {
        return erbanNo;
    }

    @Override
    public String realmGet$familyId() {
        return familyId;
    }

    @Override
    public long realmGet$fansNum() {
        return fansNum;
    }

    @Override
    public long realmGet$followNum() {
        return followNum;
    }

    @Override
    public long realmGet$fortune() {
        return fortune;
    }

    @Override
    public int realmGet$gender() {
        return gender;
    }

    @Override
    public int realmGet$groupType() {
        return groupType;
    }

    @Override
    public boolean realmGet$hasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    @Override
    public boolean realmGet$isBindPasswd() {
        return isBindPasswd;
    }

    @Override
    public boolean realmGet$isBindPaymentPwd() {
        return isBindPaymentPwd;
    }

    @Override
    public boolean realmGet$isBindPhone() {
        return isBindPhone;
    }

    @Override
    public boolean realmGet$isCertified() {
        return isCertified;
    }

    @Override
    public int realmGet$likedCount() {
        return likedCount;
    }

    @Override
    public CarInfo realmGet$mCarInfo() {
        return mCarInfo;
    }

    @Override
    public boolean realmGet$newUser() {
        return newUser;
    }

    @Override
    public String realmGet$nick() {
        return nick;
    }

    @Override
    public NobleInfo realmGet$nobleUsers() {
        return nobleUsers;
    }

    @Override
    public boolean realmGet$parentMode() {
        return parentMode;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public int realmGet$platformRole() {
        return platformRole;
    }

    /**
     * The interface declares a raw RealmList here, so the typed getter above converts it without a
     * check. The element type is also not checked when a list is stored through
     * realmSet$privatePhoto.
     */
    @Override
    public RealmList realmGet$privatePhoto() {
        return privatePhoto;
    }

    @Override
    public long realmGet$recommendCardNum() {
        return recommendCardNum;
    }

    @Override
    public String realmGet$region() {
        return region;
    }

    @Override
    public int realmGet$remainDay() {
        return remainDay;
    }

    @Override
    public String realmGet$signture() {
        return signture;
    }

    @Override
    public long realmGet$uid() {
        return uid;
    }

    @Override
    public CarInfo realmGet$userCarport() {
        return userCarport;
    }

    @Override
    public String realmGet$userDesc() {
        return userDesc;
    }

    @Override
    public HeadWearInfo realmGet$userHeadwear() {
        return userHeadwear;
    }

    @Override
    public long realmGet$userInRoomUid() {
        return userInRoomUid;
    }

    @Override
    public UserLevelVo realmGet$userLevelVo() {
        return userLevelVo;
    }

    @Override
    public RealmList realmGet$userRankList() {
        return userRankList;
    }

    @Override
    public RealmList realmGet$userTagList() {
        return userTagList;
    }

    @Override
    public String realmGet$userVoice() {
        return userVoice;
    }

    @Override
    public boolean realmGet$verifySuper() {
        return verifySuper;
    }

    @Override
    public int realmGet$voiceDura() {
        return voiceDura;
    }

    @Override
    public void realmSet$anchor(boolean anchor) {
        this.anchor = anchor;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$bindType(int bindType) {
        this.bindType = bindType;
    }

    @Override
    public void realmSet$birth(long birth) {
        this.birth = birth;
    }

    @Override
    public void realmSet$birthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    @Override
    public void realmSet$defUser(int defUser) {
        this.defUser = defUser;
    }

    @Override
    public void realmSet$erbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    @Override
    public void realmSet$familyId(String familyId) {
        this.familyId = familyId;
    }

    @Override
    public void realmSet$fansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    @Override
    public void realmSet$followNum(long followNum) {
        this.followNum = followNum;
    }

    @Override
    public void realmSet$fortune(long fortune) {
        this.fortune = fortune;
    }

    @Override
    public void realmSet$gender(int gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$groupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public void realmSet$hasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    @Override
    public void realmSet$isBindPasswd(boolean isBindPasswd) {
        this.isBindPasswd = isBindPasswd;
    }

    @Override
    public void realmSet$isBindPaymentPwd(boolean isBindPaymentPwd) {
        this.isBindPaymentPwd = isBindPaymentPwd;
    }

    @Override
    public void realmSet$isBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    @Override
    public void realmSet$isCertified(boolean isCertified) {
        this.isCertified = isCertified;
    }

    @Override
    public void realmSet$likedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    /**
     * Gson fills mCarInfo from the JSON key carport by writing the field directly, not through
     * this setter.
     */
    @Override
    public void realmSet$mCarInfo(CarInfo carInfo) {
        mCarInfo = carInfo;
    }

    @Override
    public void realmSet$newUser(boolean newUser) {
        this.newUser = newUser;
    }

    @Override
    public void realmSet$nick(String nick) {
        this.nick = nick;
    }

    @Override
    public void realmSet$nobleUsers(NobleInfo nobleInfo) {
        nobleUsers = nobleInfo;
    }

    @Override
    public void realmSet$parentMode(boolean parentMode) {
        this.parentMode = parentMode;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$platformRole(int platformRole) {
        // isSuperAdmin compares this stored value with 1.
        this.platformRole = platformRole;
    }

    @Override
    public void realmSet$privatePhoto(RealmList photos) {
        privatePhoto = photos;
    }

    @Override
    public void realmSet$recommendCardNum(long recommendCardNum) {
        this.recommendCardNum = recommendCardNum;
    }

    @Override
    public void realmSet$region(String region) {
        this.region = region;
    }

    @Override
    public void realmSet$remainDay(int remainDay) {
        // Both constructors call this with -1 before any other value arrives, which is how -1
        // comes to mean unset.
        this.remainDay = remainDay;
    }

    @Override
    public void realmSet$signture(String signture) {
        this.signture = signture;
    }

    @Override
    public void realmSet$uid(long uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$userCarport(CarInfo carInfo) {
        userCarport = carInfo;
    }

    @Override
    public void realmSet$userDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    @Override
    public void realmSet$userHeadwear(HeadWearInfo headWearInfo) {
        userHeadwear = headWearInfo;
    }

    @Override
    public void realmSet$userInRoomUid(long userInRoomUid) {
        this.userInRoomUid = userInRoomUid;
    }

    @Override
    public void realmSet$userLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    @Override
    public void realmSet$userRankList(RealmList rankList) {
        userRankList = rankList;
    }

    @Override
    public void realmSet$userTagList(RealmList tagList) {
        // toMap later places this same list object into its map, so the map entry and this field
        // refer to one list.
        userTagList = tagList;
    }

    @Override
    public void realmSet$userVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    @Override
    public void realmSet$verifySuper(boolean verifySuper) {
        // isSuperAdmin also requires this value to be true, alongside a platformRole of 1.
        this.verifySuper = verifySuper;
    }

    @Override
    public void realmSet$voiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }
}
