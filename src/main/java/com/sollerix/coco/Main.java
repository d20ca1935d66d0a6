/*
 * Forwards straight to the Login screen and finishes, so this activity is not left on the back
 * stack.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.os.Bundle;

public class Main extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Login.class));
        finish();
    }
}
