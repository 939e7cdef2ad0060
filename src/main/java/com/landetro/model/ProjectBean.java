/*
 * Holds one project record as private fields with getter/setter pairs. Each setter stores its
 * argument unchanged, so no field is validated, trimmed or defaulted. Unset Strings read null and
 * unset ints read 0, which makes an unset IsDefault look the same as an explicit 0. Being
 * Serializable, the whole record travels with the instance.
 */
package com.landetro.model;

import java.io.Serializable;

public class ProjectBean  implements Serializable
{
	private int PrjId;//项目ID
	private String PrjNum;//项目编号
	private String PrjName;//项目名称
	private String PrjAddress;//地址
	private String PracticeUnit;//实习单位
	/**
	 * The start and end times are both plain Strings. Nothing checks their format or that the
	 * start comes before the end.
	 */
	private String PracticeSTime;//实习开始时间
	private String PracticeETime;//实习结束时间
	/**
	 * An int rather than a boolean, so any value is accepted.
	 */
	private int IsDefault;//默认项目
	private String Remark;//备注
	/**
	 * The accessors keep this exact spelling, getRegsiter and setRegsiter, so any lookup by
	 * property name must use it as well.
	 */
	private String Regsiter;//登记人
	private String OpTime;//登记操作时间
	private String TeaName;//对应指导老师
	
	
	public String getTeaName() {
		return TeaName;
	}
	public void setTeaName(String teaName) {
		TeaName = teaName;
	}
	public int getPrjId() {
		return PrjId;
	}
	public void setPrjId(int prjId) {
		PrjId = prjId;
	}
	public String getPrjNum() {
		return PrjNum;
	}
	public void setPrjNum(String prjNum) {
		PrjNum = prjNum;
	}
	public String getPrjName() {
		return PrjName;
	}
	public void setPrjName(String prjName) {
		PrjName = prjName;
	}
	public String getPrjAddress() {
		return PrjAddress;
	}
	public void setPrjAddress(String prjAddress) {
		PrjAddress = prjAddress;
	}
	public String getPracticeUnit() {
		return PracticeUnit;
	}
	public void setPracticeUnit(String practiceUnit) {
		PracticeUnit = practiceUnit;
	}
	public String getPracticeSTime() {
		return PracticeSTime;
	}
	public void setPracticeSTime(String practiceSTime) {
		PracticeSTime = practiceSTime;
	}
	public String getPracticeETime() {
		return PracticeETime;
	}
	public void setPracticeETime(String practiceETime) {
		PracticeETime = practiceETime;
	}
	public int getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getRegsiter() {
		return Regsiter;
	}
	public void setRegsiter(String regsiter) {
		Regsiter = regsiter;
	}
	public String getOpTime() {
		return OpTime;
	}
	public void setOpTime(String opTime) {
		OpTime = opTime;
	}
}
