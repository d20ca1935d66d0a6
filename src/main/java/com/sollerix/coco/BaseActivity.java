package com.sollerix.coco;

import android.app.Activity;

/**
 * The base of the app's plain activities.
 */
public class BaseActivity extends Activity {
}
