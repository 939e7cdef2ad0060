/*
 * Holds one record of eight properties as a mutable, serializable bean. Each setter stores its
 * argument unchanged and each getter returns it, with no validation or derived state. Instances
 * are collected in the rows list of ZGTZs.
 */
package com.landetro.model;

import java.io.Serializable;

public class ZGTZ implements Serializable {

	/**
	 * RecruitId is a primitive int, so it reads 0 until setRecruitId is called and can never be
	 * null, unlike the String fields.
	 */
	private int RecruitId;
	private String Positon;
	private String UnitName;
	private String Experience;
	private String EduBackground;
	private String Salary;
	private String Location;
	/**
	 * OpTime is kept as a String rather than parsed, so text in any format passes through as it
	 * was given.
	 */
	private String OpTime;

	public void setRecruitId(int RecruitId){
		this.RecruitId = RecruitId;
	}
	public int getRecruitId(){
		return RecruitId;
	}
	public void setPositon(String Positon){
		this.Positon = Positon;
	}
	public String getPositon(){
		return Positon;
	}
	public void setUnitName(String UnitName){
		this.UnitName = UnitName;
	}
	public String getUnitName(){
		return UnitName;
	}
	public void setExperience(String Experience){
		this.Experience = Experience;
	}
	public String getExperience(){
		return Experience;
	}
	public void setEduBackground(String EduBackground){
		this.EduBackground = EduBackground;
	}
	public String getEduBackground(){
		return EduBackground;
	}
	public void setSalary(String Salary){
		this.Salary = Salary;
	}
	public String getSalary(){
		return Salary;
	}
	public void setLocation(String Location){
		this.Location = Location;
	}
	public String getLocation(){
		return Location;
	}
	public void setOpTime(String OpTime){
		this.OpTime = OpTime;
	}
	public String getOpTime(){
		return OpTime;
	}
}
