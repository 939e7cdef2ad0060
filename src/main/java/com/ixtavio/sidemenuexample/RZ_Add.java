package com.ixtavio.sidemenuexample;

import android.os.Bundle;

/**
 * Writes a new journal: RZ_Edit started without a "Journal", so the form starts empty and saving
 * sends jid 0. Choose_Project_List_ListAdapter hands the project to list_Act through setGCMC.
 */
public class RZ_Add extends RZ_Edit {
	// Holds the most recently created instance, set in onCreate. RZ_Edit.onCreate sets
	// RZ_Edit.list_Act to it as well (the two screens are never open together), so PhotosEdit
	// hands a camera shot back to it through getRefresh.
	public static RZ_Add list_Act=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list_Act=this;
	}
}
