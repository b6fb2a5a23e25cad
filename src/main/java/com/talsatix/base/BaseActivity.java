/*
 * Common base class for activities; it adds no behaviour to Activity.
 */
package com.talsatix.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
