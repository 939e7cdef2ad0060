/*
 * Data holder for one match result: a face id, an integer similarity score, an image id and a
 * person name, each with an unvalidated getter and setter.
 */
package com.ralvovan.eyekeysdk.entity;

public class Result {
    private String face_id;
    /**
     * A primitive int, so an unset value reads 0 rather than null, and no range is enforced here.
     */
    private int similarity;
    private String img_id;
    private String people_name;

    public String getFace_id() {
        return face_id;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    public int getSimilarity() {
        return similarity;
    }

    public void setSimilarity(int similarity) {
        this.similarity = similarity;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getPeople_name() {
        return people_name;
    }

    public void setPeople_name(String people_name) {
        this.people_name = people_name;
    }
}
