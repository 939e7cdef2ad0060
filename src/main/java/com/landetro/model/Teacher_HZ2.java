/*
 * Carries one user's marking-time statistics as a serializable bean. There are five buckets, named
 * Timer12, Timer24, Timer48, Timer72 and TimerLong, and each holds an int count, a double Per
 * value and two int ordering fields; HasMarked, JOUser and TrueName complete the row. The class
 * only stores what callers set. It never sums the buckets, divides a count by HasMarked or orders
 * rows, so whoever fills it must keep the four values of each bucket in step.
 */
package com.landetro.model;

import java.io.Serializable;

public class Teacher_HZ2 implements Serializable {


	/**
	 * HasMarked is an independent int, and nothing checks that the five bucket counts add up to
	 * it. Counts of 2, 1, 0, 0 and 0 with HasMarked 10 are accepted as given.
	 */
	private int HasMarked;
	/**
	 * Every numeric field is a primitive, so an unset count, Per value or order reads 0 or 0.0,
	 * the same as a real zero.
	 */
	private int Timer12;
	private double Timer12Per;
	private int Timer24;
	private double Timer24Per;
	private int Timer48;
	private double Timer48Per;
	private int Timer72;
	private double Timer72Per;
	private int TimerLong;
	private double TimerLongPer;
	private String JOUser;
	private String TrueName;
	/**
	 * Each bucket has two order fields: one beside the count and one beside the Per value, such as
	 * Timer12Order and Timer12PerOrder. Across the five buckets that makes twenty bucket fields in
	 * all.
	 */
	private int Timer12Order;
	private int Timer12PerOrder;
	private int Timer24Order;
	private int Timer24PerOrder;
	private int Timer48Order;
	private int Timer48PerOrder;
	private int Timer72Order;
	private int Timer72PerOrder;
	private int TimerLongOrder;
	private int TimerLongPerOrder;
	/**
	 * Accessors follow the JavaBeans rule: getTimer12PerOrder gives property "timer12PerOrder" and
	 * getJOUser gives "JOUser". Renaming an accessor changes the name that reflection-based code
	 * sees.
	 */
	public int getHasMarked() {
		return HasMarked;
	}
	public String getJOUser() {
		return JOUser;
	}
	public int getTimer12() {
		return Timer12;
	}
	public int getTimer12Order() {
		return Timer12Order;
	}
	public double getTimer12Per() {
		return Timer12Per;
	}
	public int getTimer12PerOrder() {
		return Timer12PerOrder;
	}
	public int getTimer24() {
		return Timer24;
	}
	public int getTimer24Order() {
		return Timer24Order;
	}
	public double getTimer24Per() {
		return Timer24Per;
	}
	public int getTimer24PerOrder() {
		return Timer24PerOrder;
	}
	public int getTimer48() {
		return Timer48;
	}
	public int getTimer48Order() {
		return Timer48Order;
	}
	public double getTimer48Per() {
		return Timer48Per;
	}
	public int getTimer48PerOrder() {
		return Timer48PerOrder;
	}
	public int getTimer72() {
		return Timer72;
	}
	public int getTimer72Order() {
		return Timer72Order;
	}
	public double getTimer72Per() {
		return Timer72Per;
	}
	public int getTimer72PerOrder() {
		return Timer72PerOrder;
	}
	public int getTimerLong() {
		return TimerLong;
	}
	public int getTimerLongOrder() {
		return TimerLongOrder;
	}
	public double getTimerLongPer() {
		return TimerLongPer;
	}
	public int getTimerLongPerOrder() {
		return TimerLongPerOrder;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setHasMarked(int hasMarked) {
		HasMarked = hasMarked;
	}
	public void setJOUser(String jOUser) {
		JOUser = jOUser;
	}
	public void setTimer12(int timer12) {
		Timer12 = timer12;
	}
	public void setTimer12Order(int timer12Order) {
		Timer12Order = timer12Order;
	}
	public void setTimer12Per(double timer12Per) {
		Timer12Per = timer12Per;
	}
	public void setTimer12PerOrder(int timer12PerOrder) {
		Timer12PerOrder = timer12PerOrder;
	}
	public void setTimer24(int timer24) {
		Timer24 = timer24;
	}
	public void setTimer24Order(int timer24Order) {
		Timer24Order = timer24Order;
	}
	public void setTimer24Per(double timer24Per) {
		Timer24Per = timer24Per;
	}
	public void setTimer24PerOrder(int timer24PerOrder) {
		Timer24PerOrder = timer24PerOrder;
	}

	public void setTimer48(int timer48) {
		Timer48 = timer48;
	}
	public void setTimer48Order(int timer48Order) {
		Timer48Order = timer48Order;
	}
	public void setTimer48Per(double timer48Per) {
		Timer48Per = timer48Per;
	}
	public void setTimer48PerOrder(int timer48PerOrder) {
		Timer48PerOrder = timer48PerOrder;
	}
	public void setTimer72(int timer72) {
		Timer72 = timer72;
	}
	public void setTimer72Order(int timer72Order) {
		Timer72Order = timer72Order;
	}
	public void setTimer72Per(double timer72Per) {
		Timer72Per = timer72Per;
	}
	public void setTimer72PerOrder(int timer72PerOrder) {
		Timer72PerOrder = timer72PerOrder;
	}
	public void setTimerLong(int timerLong) {
		TimerLong = timerLong;
	}
	public void setTimerLongOrder(int timerLongOrder) {
		TimerLongOrder = timerLongOrder;
	}
	public void setTimerLongPer(double timerLongPer) {
		TimerLongPer = timerLongPer;
	}
	public void setTimerLongPerOrder(int timerLongPerOrder) {
		TimerLongPerOrder = timerLongPerOrder;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

}
