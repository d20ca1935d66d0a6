/*
 * Handles the experience button: records in IntroPrefs that the intro is hidden, then hands
 * control to the host activity, which must be a Login.
 */
package com.sollerix.coco.guide;

import android.view.View;

import com.sollerix.coco.Login;
import com.sollerix.coco.g.IntroPrefs;

class EnterClickListener implements View.OnClickListener {
    final GuideFragment fragment;

    EnterClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new IntroPrefs(fragment.getActivity()).hide();
        ((Login) fragment.getActivity()).onStartupReady();

    }
}
