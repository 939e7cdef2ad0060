/*
 * Holds two groups of user data, fields prefixed D and fields prefixed A, plus OpTime,
 * UserHeadImage and JournalCount, as a mutable bean that extends BaseEntity and is serializable.
 * Each setter stores its argument unchanged and each getter returns it. No method reads another
 * field, so the A and D groups are never checked against each other.
 */
package com.landetro.model;

import com.cyrevia.slideview.beans.BaseEntity;

import java.io.Serializable;

public class studentbean extends BaseEntity implements Serializable {

    private String AUser;
    /**
     * AcceptUserId, DemandUserId, AUMajorId and JournalCount are ints that read 0 until set. The
     * remaining fields are Strings that read null.
     */
    private int AcceptUserId;
    private String DUser;
    private String DUName;
    private int DemandUserId;
    private String AUName;
    private String AUSchoolName;
    private int AUMajorId;
    private String AUMajor;
    /**
     * AUSCCId is a String while AUMajorId is an int, so AUSCCId can be null but AUMajorId cannot
     * and reads 0 instead.
     */
    private String AUSCCId;
    private String AUSCC;
    /**
     * OpTime is kept as text, and no parsing or format check happens here.
     */
    private String OpTime;

    private String UserHeadImage;
    /**
     * JournalCount is independent of every other field, and nothing here recomputes it.
     */
    private int JournalCount;

    public void setDemandUserId(int DemandUserId) {
        this.DemandUserId = DemandUserId;
    }

    public int getDemandUserId() {
        return DemandUserId;
    }

    public void setDUser(String DUser) {
        this.DUser = DUser;
    }

    public String getDUser() {
        return DUser;
    }

    public void setDUName(String DUName) {
        this.DUName = DUName;
    }

    public String getDUName() {
        return DUName;
    }

    public void setAcceptUserId(int AcceptUserId) {
        this.AcceptUserId = AcceptUserId;
    }

    public int getAcceptUserId() {
        return AcceptUserId;
    }

    public void setAUser(String AUser) {
        this.AUser = AUser;
    }

    public String getAUser() {
        return AUser;
    }

    public void setAUName(String AUName) {
        this.AUName = AUName;
    }

    public String getAUName() {
        return AUName;
    }

    public void setAUSchoolName(String AUSchoolName) {
        this.AUSchoolName = AUSchoolName;
    }

    public String getAUSchoolName() {
        return AUSchoolName;
    }

    public void setAUMajorId(int AUMajorId) {
        this.AUMajorId = AUMajorId;
    }

    public int getAUMajorId() {
        return AUMajorId;
    }

    public void setAUMajor(String AUMajor) {
        this.AUMajor = AUMajor;
    }

    public String getAUMajor() {
        return AUMajor;
    }

    public void setAUSCCId(String AUSCCId) {
        this.AUSCCId = AUSCCId;
    }

    public String getAUSCCId() {
        return AUSCCId;
    }

    public void setAUSCC(String AUSCC) {
        this.AUSCC = AUSCC;
    }

    public String getAUSCC() {
        return AUSCC;
    }

    public void setOpTime(String OpTime) {
        this.OpTime = OpTime;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setUserHeadImage(String UserHeadImage) {
        this.UserHeadImage = UserHeadImage;
    }

    public String getUserHeadImage() {
        return UserHeadImage;
    }

    public void setJournalCount(int JournalCount) {
        this.JournalCount = JournalCount;
    }

    public int getJournalCount() {
        return JournalCount;
    }

}
