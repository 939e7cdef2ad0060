/*
 * Spinner adapter for plain String items; all of its behaviour comes from AbstractSpinerAdapter.
 */
package com.landetro.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
