/*
 * Holds one teacher's profile and journal tallies as a plain serializable bean. Every field is
 * private and reached only through its matching get/set pair, with no checks, derived values or
 * logic between them. Reflection-based code names the properties by the JavaBeans rule: getUInfoId
 * yields "UInfoId", kept as is because its first two letters are capitals, while getJounalCount
 * yields "jounalCount".
 */
package com.landetro.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and copies serialized earlier then fail to
 * deserialize.
 */
public class TeacherBean implements Serializable {
    private int UInfoId;
    private String UInfoLoginName;
    private String UInfoSex;
    private String UInfoName;
    /**
     * Each id sits beside its display string: UInfoMajorId with UInfoMajor, and likewise for
     * school, college and class. Nothing here keeps a pair in step, so setting one leaves the
     * other unchanged.
     */
    private int UInfoMajorId;
    private String UInfoMajor;
    private int UInfoSchoolId;
    private String UInfoSchool;
    private int UInfoCollegeId;
    private String UInfoCollege;
    private int UInfoClassId;
    private String UInfoClass;
    private String UInfoHeadImage;
    /**
     * The journal and student counts are primitives that start at 0, so an unset count reads the
     * same as a real zero. The bean never checks that ReadJounalCount plus UnReadJounalCount
     * equals JounalCount; for example, 5, 3 and 1 are all accepted together.
     */
    private int JounalCount;
    private int ReadJounalCount;
    private int UnReadJounalCount;
    private int StudentCount;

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

    public void setUInfoHeadImage(String UInfoHeadImage) {
        this.UInfoHeadImage = UInfoHeadImage;
    }

    public String getUInfoHeadImage() {
        return UInfoHeadImage;
    }

    public void setJounalCount(int JounalCount) {
        this.JounalCount = JounalCount;
    }

    public int getJounalCount() {
        return JounalCount;
    }

    public void setReadJounalCount(int ReadJounalCount) {
        this.ReadJounalCount = ReadJounalCount;
    }

    public int getReadJounalCount() {
        return ReadJounalCount;
    }

    public void setUnReadJounalCount(int UnReadJounalCount) {
        this.UnReadJounalCount = UnReadJounalCount;
    }

    public int getUnReadJounalCount() {
        return UnReadJounalCount;
    }

    public void setStudentCount(int StudentCount) {
        this.StudentCount = StudentCount;
    }

    public int getStudentCount() {
        return StudentCount;
    }
}
