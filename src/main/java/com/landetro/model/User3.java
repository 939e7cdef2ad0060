/*
 * Holds one person's profile fields (login name, display name, head image, title, duties and
 * remarks) along with unit and operator names, as a serializable bean of get/set pairs with no
 * logic.
 */
package com.landetro.model;

import java.io.Serializable;

public class User3 implements Serializable {

	/**
	 * iu_id and UInfoId are separate ints, both 0 until set. Nothing here ties one to the other.
	 */
	private int iu_id;
	private int UInfoId;
	private String UInfoLoginName;
	private String UInfoHeadImage;
	private String UInfoName;
	private String UInfoTitle;// 专业职称
	private String UInfoDuties;
	private String UInfoRemarks;// 个人简介
	/**
	 * The lower-case fields unitname, opuser and opusername give properties of the same names.
	 * getUInfoHeadImage, by contrast, gives "UInfoHeadImage" unchanged.
	 */
	private String unitname;
	private String opuser;
	private String opusername;

	public String getUInfoHeadImage() {
		return UInfoHeadImage;
	}

	public void setUInfoHeadImage(String uInfoHeadImage) {
		UInfoHeadImage = uInfoHeadImage;
	}

	public void setUInfoLoginName(String UInfoLoginName) {
		this.UInfoLoginName = UInfoLoginName;
	}

	public String getUInfoLoginName() {
		return UInfoLoginName;
	}

	public void setUInfoName(String UInfoName) {
		this.UInfoName = UInfoName;
	}

	public String getUInfoName() {
		return UInfoName;
	}

	public void setUInfoTitle(String UInfoTitle) {
		this.UInfoTitle = UInfoTitle;
	}

	public String getUInfoTitle() {
		return UInfoTitle;
	}

	public void setUInfoDuties(String UInfoDuties) {
		this.UInfoDuties = UInfoDuties;
	}

	public String getUInfoDuties() {
		return UInfoDuties;
	}

	public void setUInfoRemarks(String UInfoRemarks) {
		this.UInfoRemarks = UInfoRemarks;
	}

	public String getUInfoRemarks() {
		return UInfoRemarks;
	}

	public void setOpuser(String opuser) {
		this.opuser = opuser;
	}

	public String getOpuser() {
		return opuser;
	}

	public void setOpusername(String opusername) {
		this.opusername = opusername;
	}

	public String getOpusername() {
		return opusername;
	}

	/**
	 * getIu_id and setIu_id expose property "iu_id", with the underscore kept as is.
	 */
	public void setIu_id(int iu_id) {
		this.iu_id = iu_id;
	}

	public int getIu_id() {
		return iu_id;
	}

	public void setUInfoId(int UInfoId) {
		this.UInfoId = UInfoId;
	}

	public int getUInfoId() {
		return UInfoId;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}

	public String getUnitname() {
		return unitname;
	}

}
