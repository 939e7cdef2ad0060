/*
 * Bundles one JDetail object with three counters, four per-viewer int flags and a head image
 * string. Each member has a plain getter and setter with no checks, and the class is Serializable.
 */
package com.landetro.model;

import java.io.Serializable;

public class Journal_Info implements Serializable {

	/**
	 * This field shares the name of its type. Where a bare JDetail could mean either, Java picks
	 * the variable, so a static access written as JDetail.x inside this class would go through the
	 * field.
	 */
	private JDetail JDetail;
	private int LikCount;
	private int ColCount;
	private int ComCount;
	/**
	 * These flags are ints that accept any value and read 0 until set.
	 */
	private int isselfpublish;
	private int isselfLike;
	private int isselfCollect;
	private int isselfComent;
	private String userHead;//当前用户头像
	
	public void setJDetail(JDetail JDetail) {
		this.JDetail = JDetail;
	}
	public JDetail getJDetail() {
		return JDetail;
	}

	public void setLikCount(int LikCount) {
		this.LikCount = LikCount;
	}
	public int getLikCount() {
		return LikCount;
	}

	public void setColCount(int ColCount) {
		this.ColCount = ColCount;
	}
	public int getColCount() {
		return ColCount;
	}

	public void setComCount(int ComCount) {
		this.ComCount = ComCount;
	}
	public int getComCount() {
		return ComCount;
	}

	public void setIsselfpublish(int isselfpublish) {
		this.isselfpublish = isselfpublish;
	}
	public int getIsselfpublish() {
		return isselfpublish;
	}

	public void setIsselfLike(int isselfLike) {
		this.isselfLike = isselfLike;
	}
	public int getIsselfLike() {
		return isselfLike;
	}

	public void setIsselfCollect(int isselfCollect) {
		this.isselfCollect = isselfCollect;
	}
	public int getIsselfCollect() {
		return isselfCollect;
	}

	public void setIsselfComent(int isselfComent) {
		this.isselfComent = isselfComent;
	}
	public int getIsselfComent() {
		return isselfComent;
	}
	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
	public String getUserHead() {
		return userHead;
	}
}
