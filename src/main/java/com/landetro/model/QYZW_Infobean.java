/*
 * Serializable holder of ten string fields with one getter and setter each. Its accessor names
 * match the getters QYZW_ListAdapter calls on ZGTZ, such as getPositon and getUnitName.
 */
package com.landetro.model;

import java.io.Serializable;

public class QYZW_Infobean implements Serializable {

	/**
	 * The field and its accessors share the spelling Positon, so renaming one side breaks the
	 * getPositon/setPositon property pair.
	 */
	private String Positon;
	private String UnitName;
	private String OpTime;
	/**
	 * Salary, RecruitNum and the other fields are plain text, so any format passes unchecked.
	 */
	private String Salary;
	private String PDescription;
	private String Location;
	private String EduBackground;
	private String Experience;
	private String RType;
	/**
	 * Like every field here, RecruitNum stays null until its setter runs.
	 */
	private String RecruitNum;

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
	public void setOpTime(String OpTime){
		this.OpTime = OpTime;
	}
	public String getOpTime(){
		return OpTime;
	}
	public void setSalary(String Salary){
		this.Salary = Salary;
	}
	public String getSalary(){
		return Salary;
	}
	public void setPDescription(String PDescription){
		this.PDescription = PDescription;
	}
	public String getPDescription(){
		return PDescription;
	}
	public void setLocation(String Location){
		this.Location = Location;
	}
	public String getLocation(){
		return Location;
	}
	public void setEduBackground(String EduBackground){
		this.EduBackground = EduBackground;
	}
	public String getEduBackground(){
		return EduBackground;
	}
	public void setExperience(String Experience){
		this.Experience = Experience;
	}
	public String getExperience(){
		return Experience;
	}
	public void setRType(String RType){
		this.RType = RType;
	}
	public String getRType(){
		return RType;
	}
	public void setRecruitNum(String RecruitNum){
		this.RecruitNum = RecruitNum;
	}
	public String getRecruitNum(){
		return RecruitNum;
	}
}
