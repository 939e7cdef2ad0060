/*
 * Serializable holder of summary figures: nine int counts or ranks and three double ratios, each
 * with a plain getter and setter.
 */
package com.landetro.model;

import java.io.Serializable;

public class Student_HZ implements Serializable {

	/**
	 * Every field reads 0 until set, which looks the same as a real zero.
	 */
	private int FansCount;
	private int FriendCount;
	private int MyCangCount;
	private int IdolCount;
	/**
	 * HasMarking and NotMarking are set independently, so their sum is not checked against any
	 * total.
	 */
	private int HasMarking;
	private int NotMarking;
	/**
	 * Each ratio has a matching rank (ZanPer and ZanPerOrder, CangPer and CangPerOrder, PinPer and
	 * PinPerOrder) that is set on its own; nothing derives one from the other.
	 */
	private int ZanPerOrder;
	private int CangPerOrder;
	private int PinPerOrder;
	/**
	 * The ratios are stored as given, with no range check or scaling: a value set as 0.25 comes
	 * back as 0.25.
	 */
	private double ZanPer;
	private double CangPer;
	private double PinPer;

	public void setFansCount(int FansCount){
		this.FansCount = FansCount;
	}
	public int getFansCount(){
		return FansCount;
	}
	public void setFriendCount(int FriendCount){
		this.FriendCount = FriendCount;
	}
	public int getFriendCount(){
		return FriendCount;
	}
	public void setMyCangCount(int MyCangCount){
		this.MyCangCount = MyCangCount;
	}
	public int getMyCangCount(){
		return MyCangCount;
	}
	public void setIdolCount(int IdolCount){
		this.IdolCount = IdolCount;
	}
	public int getIdolCount(){
		return IdolCount;
	}
	public void setHasMarking(int HasMarking){
		this.HasMarking = HasMarking;
	}
	public int getHasMarking(){
		return HasMarking;
	}
	public void setNotMarking(int NotMarking){
		this.NotMarking = NotMarking;
	}
	public int getNotMarking(){
		return NotMarking;
	}
	public void setZanPerOrder(int ZanPerOrder){
		this.ZanPerOrder = ZanPerOrder;
	}
	public int getZanPerOrder(){
		return ZanPerOrder;
	}
	public void setCangPerOrder(int CangPerOrder){
		this.CangPerOrder = CangPerOrder;
	}
	public int getCangPerOrder(){
		return CangPerOrder;
	}
	public void setPinPerOrder(int PinPerOrder){
		this.PinPerOrder = PinPerOrder;
	}
	public int getPinPerOrder(){
		return PinPerOrder;
	}
	public void setZanPer(double ZanPer){
		this.ZanPer = ZanPer;
	}
	public double getZanPer(){
		return ZanPer;
	}
	public void setCangPer(double CangPer){
		this.CangPer = CangPer;
	}
	public double getCangPer(){
		return CangPer;
	}
	public void setPinPer(double PinPer){
		this.PinPer = PinPer;
	}
	public double getPinPer(){
		return PinPer;
	}
}
