/*
 * Launcher menu: onClick ignores which view was clicked and starts FirstClass, and only the start
 * button is given the listener.
 */
package com.valtemex.fashion.girls.kurti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen and main menu: Start opens the camera screen.
 */
public class SplashActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		findViewById(R.id.start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(SplashActivity.this, FirstClass.class));
	}
}
