/*
 * Wraps a TodayBean list. setRows stores the caller's list itself, so changes made through either
 * reference show in both.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class TodaysBean implements Serializable {
    private List<TodayBean> rows;

    public void setRows(List<TodayBean> rows) {
        this.rows = rows;
    }

    public List<TodayBean> getRows() {
        return rows;
    }

}
