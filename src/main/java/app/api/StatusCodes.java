/*
 * Holds response result codes as string constants, each named Code followed by its own value.
 * Because they are strings, compare them with equals, not ==. Leading zeros matter: Code001 is
 * "001", and parsing it to an int would give 1, which no longer tells it apart from a plain "1".
 * These are compile-time constants, so their values are copied into every class that uses them,
 * and changing one needs those classes rebuilt.
 */
package app.api;

/**
 * All members are static constants, so the class is used by name and never needs an instance.
 */
public class StatusCodes {
    /**
     * 该班级已经在用户的班级列表中
     */
    public static final String Code2614 ="2614";
    /**
     * 微信没有绑定手机号
     */
    public static final String Code3300="3300";
    /**
     *QQ没有绑定手机号
     */
    public static final String Code3303="3303";
    /**
     * 微信绑定的手机号发生变化
     */
    public static final String Code3304="3304";
    /**
     *QQ绑定的手机号发生变化
     */
    public static final String Code3306="3306";
    /**
     * 微信未绑定手机号
     */
    public static final String Code3307="3307";
    /**
     * QQ未绑定手机号
     */
    public static final String Code3312="3312";
    /**
     * 用户名已经存在
     */
    public static final String Code2264 = "2264";
    /**
     * QQ绑定注册账号更新资料、修改保密设置、
     */
    public static final String Code3313="3313";
    /**
     * 微信绑定注册账号更新资料、修改保密设置、
     */
    public static final String Code3320="3320";
    /**
     * 不需要绑定，可直接登录
     */
    public static final String Code3323="3323";
    /**
     * qq绑定使用成功,格式：QQ昵称；学校；所在班级；
     */
    public static final String Code3324="3324";
    /**
     * 微信自动注册绑定
     */
    public static final String Code3328="3328";
    /**
     * 积分不足
     */
    public static final String Code3329="3329";
    /**
     * 效验码输入错误
     */
    public static final String Code3330="3330";
    /**
     * 未绑定微信
     */
    public static final String Code3331="3331";
    /**
     *微信已绑定
     */
    public static final String Code3332="3332";
    /**
     * 微信已存在绑定逻辑
     */
    public static final String Code3333="3333";
    /**
     * qq账号未绑定
     */
    public static final String Code3334="3334";
    /**
     *qq账号已经绑定
     */
    public static final String Code3335="3335";
    /**
     * qq已存在绑定逻辑
     */
    public static final String Code3336="3336";
    /**
     * 微信登陆
     */
    public static final String Code3337="3337";
    /**
     * QQ登陆
     */
    public static final String Code3338="3338";
    /**
     * 学号已绑定微信
     */
    public static final String Code3339="3339";
    /**
     * 学号已绑定QQ
     */
    public static final String Code2460="2460";
    /**微信绑定账户存在其它班级*/
    public static final String Code3340="3340";
    /**游客自动注册*/
    public static final String Code001="001";
    /**游客登录，弹出注册登录框*/
    public static final String Code3348="3348";
    /**游客自动注册失败，游戏诸多权限*/
    public static final String Code2622="2622";
    /** 获取学员所有的考试权限和可看答案次数为限制不可看*/
    public static final String Code2619="2619";
    /**
     * 卡劵可用次数
     */
    public static final String Code11003 = "11003";
    /** 邀请网页分享题目 */
    public static final String Code102040 = "102040";
    /**广告卡劵可用次数*/
    public static final String Code009 = "009";
    /**广告不可用*/
    public static final String Code111 = "111";
    /**注册成功 绑定被邀请人 成功*/
    public static final String Code2212 = "2212";
    /**注册失败 您输入的邀请人码不存在*/
    public static final String Code2218 = "2218";
    /**获取对战房间详情 发起对战房间已结束*/
    public static final String Code2119 = "2119";
    /**获取对战房间详情 挑战房间已结束*/
    public static final String Code2123 = "2123";
    /**发送挑战房间消息 挑战房间已经取消*/
    public static final String Code2122 = "2122";
    /**分享成功但是没有学习卡可用*/
    public static final String Code2263 = "2263";

    /**提示：您已成功报名，不能重复报名哦~*/
    public static final String Code2406 = "2406";
    /**使用试听兑换码：提示：兑换成功*/
    public static final String Code2416 = "2416";
    /**使用兑换码 兑换码使用次数用完 提示：红包已经用完啦，感谢使用*/
    public static final String Code2422 = "2422";
    /**课程下单：2428:报名成功 显示课程名称*/
    public static final String Code2428 = "2428";
    /**
     * Code2430 through Code2446 carry no description here; as with the rest, each value is just
     * the digits in its name.
     */
    public static final String Code2430 = "2430";
    public static final String Code2436 = "2436";
    public static final String Code2443 = "2443";
    public static final String Code2446 = "2446";
    /**提示：很抱歉未找到相关信息*/
    public static final String Code2448 = "2448";
    /**
     * Code2449 to Code2459 are likewise undescribed, and the numbers skip, so a code such as
     * "2453" has no constant here and would match none of them.
     */
    public static final String Code2449 = "2449";
    public static final String Code2450 = "2450";
    public static final String Code2451 = "2451";
    public static final String Code2452 = "2452";
    public static final String Code2457 = "2457";
    public static final String Code2459 = "2459";
    /**退款成功*/
    public static final String Code2606 = "2606";
    /**
     * A new code means a new constant in this same Code-plus-value form; nothing else in the class
     * lists or checks them.
     */
    public static final String Code2607 = "2607";

}
