package com.sollerix.coco;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's activities that hold support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
