/*
 * Carries one person's profile fields, plus RelaStatus and two int counts, as a mutable,
 * serializable bean that addFriendBeans gathers as rows. Each setter stores its argument unchanged
 * and each getter returns it. No method reads another field, so properties can be set in any
 * order.
 */
package com.landetro.model;

import java.io.Serializable;

public class addFriendBean implements Serializable {
	/**
	 * UInfoId, UIJournalCount and UIRole are primitive ints, so an instance whose setters were
	 * never called reports 0 for them rather than null. Callers cannot tell an unset value from a
	 * real zero. The String fields stay null until set, so readers must allow for a missing value.
	 */
	private int UInfoId;
	private String UInfoName;
	private String UInfoLoginName;
	private String UInfoSex;
	private String UInfoMajor;
	private String UInfoSchool;
	private String UInfoCollege;
	private String UInfoClass;
	private String UInfoNickName;
	private String UInfoHeadImage;
	private String UInfoSignature;
	/**
	 * RelaStatus is a free String and no set of values is enforced here, so getRelaStatus returns
	 * whatever text the setter received.
	 */
	private String RelaStatus;
	private int UIJournalCount;
	private int UIRole;
	public void setUInfoId(int UInfoId) {
		this.UInfoId = UInfoId;
	}
	public int getUInfoId() {
		return UInfoId;
	}
	public void setUInfoName(String UInfoName){
		this.UInfoName = UInfoName;
	}
	public String getUInfoName(){
		return UInfoName;
	}
	public void setUInfoLoginName(String UInfoLoginName){
		this.UInfoLoginName = UInfoLoginName;
	}
	public String getUInfoLoginName(){
		return UInfoLoginName;
	}
	public void setUInfoSex(String UInfoSex){
		this.UInfoSex = UInfoSex;
	}
	public String getUInfoSex(){
		return UInfoSex;
	}
	public void setUInfoMajor(String UInfoMajor){
		this.UInfoMajor = UInfoMajor;
	}
	public String getUInfoMajor(){
		return UInfoMajor;
	}
	public void setUInfoSchool(String UInfoSchool){
		this.UInfoSchool = UInfoSchool;
	}
	public String getUInfoSchool(){
		return UInfoSchool;
	}
	public void setUInfoCollege(String UInfoCollege){
		this.UInfoCollege = UInfoCollege;
	}
	public String getUInfoCollege(){
		return UInfoCollege;
	}
	public void setUInfoClass(String UInfoClass){
		this.UInfoClass = UInfoClass;
	}
	public String getUInfoClass(){
		return UInfoClass;
	}
	public void setUInfoNickName(String UInfoNickName){
		this.UInfoNickName = UInfoNickName;
	}
	public String getUInfoNickName(){
		return UInfoNickName;
	}
	public void setUInfoHeadImage(String UInfoHeadImage){
		this.UInfoHeadImage = UInfoHeadImage;
	}
	public String getUInfoHeadImage(){
		return UInfoHeadImage;
	}
	public void setUInfoSignature(String UInfoSignature){
		this.UInfoSignature = UInfoSignature;
	}
	public String getUInfoSignature(){
		return UInfoSignature;
	}
	public void setRelaStatus(String RelaStatus){
		this.RelaStatus = RelaStatus;
	}
	public String getRelaStatus(){
		return RelaStatus;
	}
	public void setUIJournalCount(int UIJournalCount) {
		this.UIJournalCount = UIJournalCount;
	}
	public int getUIJournalCount() {
		return UIJournalCount;
	}
	public void setUIRole(int UIRole) {
		this.UIRole = UIRole;
	}
	public int getUIRole() {
		return UIRole;
	}


	
}
