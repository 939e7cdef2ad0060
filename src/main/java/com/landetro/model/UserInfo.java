/*
 * Holds one user's full profile as a serializable bean. It covers identity and contact strings;
 * the major, school, college and class, each as an id plus a name; tutor fields; activity counts;
 * and a friendship value. Every field is private and reached through one get/set pair that stores
 * and returns the value as is, with no checks or derived values. It shares many field names with
 * TeacherBean but no supertype, so data moves between the two field by field.
 */
package com.landetro.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class. Any field change
 * alters it, and copies serialized earlier then fail to load.
 */
public class UserInfo implements Serializable {
    private int UInfoId;
    private String UInfoLoginName;
    private String UInfoSex;
    private String UInfoName;
    /**
     * UInfoBirthday and UInfoSchoolYear are Strings, so their format is whatever the caller
     * stored; no parsing happens here.
     */
    private String UInfoBirthday;
    /**
     * Each id int sits next to its name string, such as UInfoMajorId with UInfoMajor. Setting one
     * leaves the other unchanged, so callers must update both together.
     */
    private int UInfoMajorId;
    private String UInfoMajor;
    private int UInfoSchoolId;
    private String UInfoSchool;
    private int UInfoCollegeId;
    private String UInfoCollege;
    private int UInfoClassId;
    private String UInfoClass;
    private String UInfoSchoolYear;
    /**
     * Email and phone are stored without checks, so an empty or malformed value is kept exactly as
     * given.
     */
    private String UInfoEmail;
    private String UInfoPhone;
    private String UInfoNickName;
    private String UInfoSignature;
    private String UInfoHeadImage;
    private String UInfoTitle;
    private String UInfoDuties;
    /**
     * UITutor is a String while the other ids here are ints, so comparing it with an int id needs
     * a conversion first.
     */
    private String UITutor;//导师id
    private String UITutorName;//导师名字
    /**
     * All counts from here on are ints that start at 0, so an unset count reads like a real zero.
     * Nothing relates JounalExCount to JounalCount.
     */
    private int JounalCount;
    private int JounalExCount;
    private int UserComCount;//评论数量
    private int UserColCount;//收藏数量
    private int UserLikeCount;//点赞数量
    private int BefriendCount;//好友数量
    /**
     * isMyFriend is a String, not a boolean, so its accessors are getIsMyFriend and setIsMyFriend,
     * exposing property "isMyFriend". A caller must read the text value rather than test a flag.
     */
    private String isMyFriend;

    /**
     * Accessors follow the JavaBeans rule: getUInfoId gives "UInfoId" and getUITutor gives
     * "UITutor", since their first two letters are capitals, while getJounalCount gives
     * "jounalCount".
     */
    public void setUInfoId(int UInfoId) {
        this.UInfoId = UInfoId;
    }

    public int getUInfoId() {
        return UInfoId;
    }

    public void setUInfoLoginName(String UInfoLoginName) {
        this.UInfoLoginName = UInfoLoginName;
    }

    public String getUInfoLoginName() {
        return UInfoLoginName;
    }

    public void setUInfoSex(String UInfoSex) {
        this.UInfoSex = UInfoSex;
    }

    public String getUInfoSex() {
        return UInfoSex;
    }

    public void setUInfoName(String UInfoName) {
        this.UInfoName = UInfoName;
    }

    public String getUInfoName() {
        return UInfoName;
    }

    public void setUInfoBirthday(String UInfoBirthday) {
        this.UInfoBirthday = UInfoBirthday;
    }

    public String getUInfoBirthday() {
        return UInfoBirthday;
    }

    public void setUInfoMajorId(int UInfoMajorId) {
        this.UInfoMajorId = UInfoMajorId;
    }

    public int getUInfoMajorId() {
        return UInfoMajorId;
    }

    public void setUInfoMajor(String UInfoMajor) {
        this.UInfoMajor = UInfoMajor;
    }

    public String getUInfoMajor() {
        return UInfoMajor;
    }

    public void setUInfoSchoolId(int UInfoSchoolId) {
        this.UInfoSchoolId = UInfoSchoolId;
    }

    public int getUInfoSchoolId() {
        return UInfoSchoolId;
    }

    public void setUInfoSchool(String UInfoSchool) {
        this.UInfoSchool = UInfoSchool;
    }

    public String getUInfoSchool() {
        return UInfoSchool;
    }

    public void setUInfoCollegeId(int UInfoCollegeId) {
        this.UInfoCollegeId = UInfoCollegeId;
    }

    public int getUInfoCollegeId() {
        return UInfoCollegeId;
    }

    public void setUInfoCollege(String UInfoCollege) {
        this.UInfoCollege = UInfoCollege;
    }

    public String getUInfoCollege() {
        return UInfoCollege;
    }

    public void setUInfoClassId(int UInfoClassId) {
        this.UInfoClassId = UInfoClassId;
    }

    public int getUInfoClassId() {
        return UInfoClassId;
    }

    public void setUInfoClass(String UInfoClass) {
        this.UInfoClass = UInfoClass;
    }

    public String getUInfoClass() {
        return UInfoClass;
    }

    public void setUInfoSchoolYear(String UInfoSchoolYear) {
        this.UInfoSchoolYear = UInfoSchoolYear;
    }

    public String getUInfoSchoolYear() {
        return UInfoSchoolYear;
    }

    public void setUInfoEmail(String UInfoEmail) {
        this.UInfoEmail = UInfoEmail;
    }

    public String getUInfoEmail() {
        return UInfoEmail;
    }

    public void setUInfoPhone(String UInfoPhone) {
        this.UInfoPhone = UInfoPhone;
    }

    public String getUInfoPhone() {
        return UInfoPhone;
    }

    public void setUInfoNickName(String UInfoNickName) {
        this.UInfoNickName = UInfoNickName;
    }

    public String getUInfoNickName() {
        return UInfoNickName;
    }

    public void setUInfoSignature(String UInfoSignature) {
        this.UInfoSignature = UInfoSignature;
    }

    public String getUInfoSignature() {
        return UInfoSignature;
    }

    public void setUInfoHeadImage(String UInfoHeadImage) {
        this.UInfoHeadImage = UInfoHeadImage;
    }

    public String getUInfoHeadImage() {
        return UInfoHeadImage;
    }

    public void setUInfoTitle(String UInfoTitle) {
        this.UInfoTitle = UInfoTitle;
    }

    public String getUInfoTitle() {
        return UInfoTitle;
    }

    public void setUInfoDuties(String UInfoDuties) {
        this.UInfoDuties = UInfoDuties;
    }

    public String getUInfoDuties() {
        return UInfoDuties;
    }

    public void setUITutor(String UITutor) {
        this.UITutor = UITutor;
    }

    public String getUITutor() {
        return UITutor;
    }

    public void setUITutorName(String UITutorName) {
        this.UITutorName = UITutorName;
    }

    public String getUITutorName() {
        return UITutorName;
    }

    public void setJounalCount(int JounalCount) {
        this.JounalCount = JounalCount;
    }

    public int getJounalCount() {
        return JounalCount;
    }

    public void setJounalExCount(int JounalExCount) {
        this.JounalExCount = JounalExCount;
    }

    public int getJounalExCount() {
        return JounalExCount;
    }

    public void setUserComCount(int UserComCount) {
        this.UserComCount = UserComCount;
    }

    public int getUserComCount() {
        return UserComCount;
    }

    public void setUserColCount(int UserColCount) {
        this.UserColCount = UserColCount;
    }

    public int getUserColCount() {
        return UserColCount;
    }

    public void setUserLikeCount(int UserLikeCount) {
        this.UserLikeCount = UserLikeCount;
    }

    public int getUserLikeCount() {
        return UserLikeCount;
    }

    /**
     * BefriendCount is set independently of isMyFriend; the bean does not derive one from the
     * other.
     */
    public void setBefriendCount(int BefriendCount) {
        this.BefriendCount = BefriendCount;
    }

    public int getBefriendCount() {
        return BefriendCount;
    }

    public void setIsMyFriend(String isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public String getIsMyFriend() {
        return isMyFriend;
    }
}
