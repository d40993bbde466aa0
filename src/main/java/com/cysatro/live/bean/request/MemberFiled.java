/*
 * Shared constants for member data: integer gender codes (1 male, 2 female, 3 unknown) and string
 * keys naming member fields. Most keys equal their constant's name, but passwd maps to the key
 * memberPassword, so callers must use the constant rather than its spelled name.
 */
package com.cysatro.live.bean.request;

/**
 * 功能描述：用户字段 静态类
 */
public class MemberFiled {

    /**
     * 男性
     */
    public static final int GENDER_MALE = 1;
    /**
     * 女性
     */
    public static final int GENDER_FEMALE = 2;
    /**
     * 未知
     */
    public static final int GENDER_UNKOWN = 3;



    /**
     *  会员id
     */
    public static final String memberId ="memberId";

    /**
     *  会员名字
     */
    public static final String memberName ="memberName";

    /**
     * 电话
     */
    public static final String memberPhone ="memberPhone";

    /**
     * 身份证
     */
    public static final String memberIdnumber ="memberIdnumber";

    /**
     * 住址
     */
    public static final String memberAddress ="memberAddress";
    /**
     * 验证码
     */
    public static final String verifyCode ="verifyCode";

    /**
     * 密码
     */
    public static final String passwd ="memberPassword";
    /**
     * 昵称
     */
    public static final String nickName ="nickName";

    /**
     * 生日
     */
    public static final String memberBirthday ="memberBirthday";

    /**
     * 性别
     */
    public static final String memberSex ="memberSex";

    /**
     * Key for the member image field; as with most of the keys, its value matches the constant
     * name.
     */
    public static final String memberImg ="memberImg";
}
