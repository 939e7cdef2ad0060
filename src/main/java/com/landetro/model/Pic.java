package com.landetro.model;

/**
 * The pictures of the journal RZ_Edit edits: their URLs and the names of their files.
 */
public class Pic {

	private String[] urls;
	private String[] urls_key;

	public void setUrls(String[] urls){
		this.urls = urls;
	}
	public String[] getUrls(){
		return urls;
	}
	public void setUrls_key(String[] urls_key){
		this.urls_key = urls_key;
	}
	public String[] getUrls_key(){
		return urls_key;
	}
}
