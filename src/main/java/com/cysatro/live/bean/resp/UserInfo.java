/*
 * Holds a member's profile fields with Lombok-generated accessors, and converts gender between the
 * Chinese labels 男 and 女 and the MemberFiled integer codes in both directions.
 */
package com.cysatro.live.bean.resp;

import android.text.TextUtils;

import com.cysatro.live.bean.request.MemberFiled;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class UserInfo {
    private String memberAddress;
    private String memberBirthday;
    private String memberId;
    private String memberIdnumber;
    private String memberImg;
    private String memberName;
    private String memberPhone;
    private String nickName;
    private int memberSex;

    /**
     * TextUtils.equals accepts null, so a null or unmatched label falls through to the unknown
     * code instead of throwing.
     */
    public static int getGenderValue(String gender) {
        if(TextUtils.equals("男", gender))
            return MemberFiled.GENDER_MALE;
        else if(TextUtils.equals("女", gender))
            return MemberFiled.GENDER_FEMALE;
        return MemberFiled.GENDER_UNKOWN;
    }

    public static String getGenderString(int sex) {
        if(sex==MemberFiled.GENDER_MALE)
            return "男";
        if(sex==MemberFiled.GENDER_FEMALE)
            return "女";
        // Any other code, including GENDER_UNKOWN, falls back to the unknown label.
        return "未知";
    }
}
