package com.ixtavio.sidemenuexample;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void aboutShowsVersion() {
		About a = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("1.0", ((TextView) a.findViewById(R.id.Text7)).getText().toString());
	}
}
