/*
 * Shows a static screen built from the activity_about layout under its own toolbar, titled with
 * the about_private string. The toolbar is installed as the support action bar before the action
 * bar is read back, and the home button closes the screen.
 */
package com.mibetor.tlwriting.setting;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mibetor.tlwriting.R;

public final class AboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_about);
		setTitle(R.string.about_private);
		Toolbar toolbar = findViewById(R.id.about_toolbar);
		setSupportActionBar(toolbar);

		// getSupportActionBar returns the toolbar only because setSupportActionBar ran just above;
		// if it comes back null, both adjustments are skipped.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black_24dp);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The toolbar's home button arrives as android.R.id.home and finishes this activity; every
		// other item goes to the default handling.
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
