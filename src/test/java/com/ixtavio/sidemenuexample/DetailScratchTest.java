package com.ixtavio.sidemenuexample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.landetro.model.Journal;

public class DetailScratchTest extends AppTest {
	@Test
	public void smoke() {
		Journal j = new Journal();
		j.setJournalId(1);
		Intent i = new Intent();
		i.putExtra("Journal", j);
		RZ_Info a = Robolectric.buildActivity(RZ_Info.class, i).setup().get();
		LinearLayout pl = a.findViewById(R.id.pl_list);
		waitUntil(() -> pl.getChildCount() > 0 && ((LinearLayout) pl.getChildAt(0).findViewById(R.id.L1)).getChildCount() > 0);
		TextView gcmc = a.findViewById(R.id.gcmc);
		waitUntil(() -> gcmc.getText().length() > 0 && ((LinearLayout) a.findViewById(R.id.list1_nr)).getChildCount() > 0);
		System.out.println("GCMC " + gcmc.getText() + " " + ((TextView) a.findViewById(R.id.pl)).getText() + " " + ((TextView) a.findViewById(R.id.z)).getText());
	}
}
