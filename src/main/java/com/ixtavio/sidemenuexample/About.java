/*
 * Shows the about screen and fills the Text7 view with the versionName of the package named by the
 * package_name string resource. If that package is not found, the stack trace is printed and the
 * text is left as it was.
 */
package com.ixtavio.sidemenuexample;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class About extends Activity {
	
	public void btn_back(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView Text7=(TextView) findViewById(R.id.Text7);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getResources().getString(R.string.package_name), 0);
			Text7.setText(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	
}
