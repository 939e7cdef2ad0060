package com.pgyersdk.javabean;

/**
 * Stand-in of the Pgyer update service's description of a new version (no registry serves it):
 * its release note and the address of its package.
 */
public class AppBean {

	private String releaseNote;
	private String downloadURL;

	public AppBean(String releaseNote, String downloadURL) {
		this.releaseNote = releaseNote;
		this.downloadURL = downloadURL;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
