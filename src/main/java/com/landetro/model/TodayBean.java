/*
 * Holds one record of id, title, content, publish date, type, read count and remark as a
 * serializable bean of get/set pairs with no logic.
 */
package com.landetro.model;

import java.io.Serializable;

public class TodayBean implements Serializable {

    private int MId;
    private String MTitle;
    private String MContent;
    /**
     * MPublishDate is kept as a String, so any date parsing or formatting happens outside this
     * bean, and the value is returned exactly as set.
     */
    private String MPublishDate;
    private int MType;
    private int MReadCount;
    private String MRemark;

    public void setMId(int MId) {
        this.MId = MId;
    }

    /**
     * Getters such as getMId and getMTitle yield properties "MId" and "MTitle" unchanged, since
     * their first two letters are capitals.
     */
    public int getMId() {
        return MId;
    }

    public void setMTitle(String MTitle) {
        this.MTitle = MTitle;
    }

    public String getMContent() {
        return MContent;
    }

    public void setMContent(String mContent) {
        MContent = mContent;
    }

    public String getMTitle() {
        return MTitle;
    }

    public void setMPublishDate(String MPublishDate) {
        this.MPublishDate = MPublishDate;
    }

    public String getMPublishDate() {
        return MPublishDate;
    }

    public void setMType(int MType) {
        this.MType = MType;
    }

    public int getMType() {
        return MType;
    }

    public void setMReadCount(int MReadCount) {
        this.MReadCount = MReadCount;
    }

    public int getMReadCount() {
        return MReadCount;
    }

    public void setMRemark(String MRemark) {
        this.MRemark = MRemark;
    }

    public String getMRemark() {
        return MRemark;
    }
}
