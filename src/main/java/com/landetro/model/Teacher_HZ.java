/*
 * Carries one user's marking statistics for a summary row: counts, averages and ratios, each
 * paired with an int ordering field, plus JOUser and TrueName to identify the row. The bean only
 * stores what a caller sets and computes no value or order from another.
 */
package com.landetro.model;

import java.io.Serializable;

public class Teacher_HZ implements Serializable {

	/**
	 * HasMarked and NoMarked are independent ints that default to 0. Nothing derives one from the
	 * other or from markProgress.
	 */
	private int HasMarked;
	private int HasMarkedOrder;
	private int NoMarked;
	/**
	 * AverageWords and ExcellentPer are doubles while their Order companions are ints. A caller
	 * filling the row sets each value and its order separately and must keep them consistent
	 * itself.
	 */
	private double AverageWords;
	private int AverageWordsOrder;
	private int MarkWords;
	private int MarkWordsOrder;
	/**
	 * ExcellentCount and ExcellentPer are stored apart. With ExcellentCount set to 3,
	 * getExcellentPer still returns whatever was last set, or 0.0 if nothing was.
	 */
	private int ExcellentCount;
	private double ExcellentPer;
	private int ExcellentPerOrder;
	/**
	 * This field and myJounal start lower-case, but their accessors still give properties
	 * "markProgress" and "myJounal". That matches the others' decapitalised form, e.g. getHasMarked gives
	 * "hasMarked".
	 */
	private double markProgress;
	private int myJounal;
	/**
	 * JOUser keeps a two-capital prefix, so its accessors give property "JOUser" unchanged, unlike
	 * "trueName" from getTrueName.
	 */
	private String JOUser;
	private String TrueName;

	public double getAverageWords() {
		return AverageWords;
	}

	public int getAverageWordsOrder() {
		return AverageWordsOrder;
	}

	public int getExcellentCount() {
		return ExcellentCount;
	}

	public double getExcellentPer() {
		return ExcellentPer;
	}

	public int getExcellentPerOrder() {
		return ExcellentPerOrder;
	}

	public int getHasMarked() {
		return HasMarked;
	}

	public int getHasMarkedOrder() {
		return HasMarkedOrder;
	}

	public String getJOUser() {
		return JOUser;
	}

	public double getMarkProgress() {
		return markProgress;
	}

	public int getMarkWords() {
		return MarkWords;
	}

	public int getMarkWordsOrder() {
		return MarkWordsOrder;
	}

	public int getMyJounal() {
		return myJounal;
	}

	public int getNoMarked() {
		return NoMarked;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setAverageWords(double averageWords) {
		AverageWords = averageWords;
	}

	public void setAverageWordsOrder(int averageWordsOrder) {
		AverageWordsOrder = averageWordsOrder;
	}

	public void setExcellentCount(int excellentCount) {
		ExcellentCount = excellentCount;
	}

	public void setExcellentPer(double excellentPer) {
		ExcellentPer = excellentPer;
	}

	public void setExcellentPerOrder(int excellentPerOrder) {
		ExcellentPerOrder = excellentPerOrder;
	}

	public void setHasMarked(int hasMarked) {
		HasMarked = hasMarked;
	}

	public void setHasMarkedOrder(int hasMarkedOrder) {
		HasMarkedOrder = hasMarkedOrder;
	}

	public void setJOUser(String jOUser) {
		JOUser = jOUser;
	}

	public void setMarkProgress(double markProgress) {
		this.markProgress = markProgress;
	}

	public void setMarkWords(int markWords) {
		MarkWords = markWords;
	}

	public void setMarkWordsOrder(int markWordsOrder) {
		MarkWordsOrder = markWordsOrder;
	}

	public void setMyJounal(int myJounal) {
		this.myJounal = myJounal;
	}

	public void setNoMarked(int noMarked) {
		NoMarked = noMarked;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

}
