package com.landetro.model;

/**
 * A weather choice of RZ_Edit's picker: a drawable id and its name.
 */
public class TQPic {

	private int pic;
	private String showtext;

	public void setPic(int pic){
		this.pic = pic;
	}
	public int getPic(){
		return pic;
	}
	public void setShowtext(String showtext){
		this.showtext = showtext;
	}
	public String getShowtext(){
		return showtext;
	}
}
