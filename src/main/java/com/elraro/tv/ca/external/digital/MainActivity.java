/*
 * Activity that runs only the base creation step and sets no content view.
 */
package com.elraro.tv.ca.external.digital;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
