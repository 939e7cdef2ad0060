/*
 * Data holder for one face reply: a face id, its Mark and the res_code string, with plain getters
 * and setters and a toString for logging.
 */
package com.ralvovan.eyekeysdk.entity;

public class FaceMark {
    private String face_id;
    private Mark mark;
    private String res_code;

    public String getFace_id() {
        return face_id;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    public Mark getMark() {
        return mark;
    }

    public void setMark(Mark mark) {
        this.mark = mark;
    }

    public String getRes_code() {
        return res_code;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    /**
     * Fields that are null print as the text null; mark is rendered through string concatenation,
     * which calls its own toString.
     */
    @Override
    public String toString() {
        return "FaceMark{" +
                "face_id='" + face_id + '\'' +
                ", mark=" + mark +
                ", res_code='" + res_code + '\'' +
                '}';
    }
}
