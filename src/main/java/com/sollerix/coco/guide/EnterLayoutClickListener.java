/*
 * Handles a tap on the last vertical guide page's enter area. It stops the enter icon's animation,
 * records in IntroPrefs that the intro is hidden, then calls onStartupReady on the host. The host
 * must be a Login activity, or the cast fails.
 */
package com.sollerix.coco.guide;

import android.view.View;
import android.widget.ImageView;

import com.sollerix.coco.Login;
import com.sollerix.coco.g.IntroPrefs;

class EnterLayoutClickListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;
    final ImageView imageView;

    EnterLayoutClickListener(GuidePagerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.cancelAnimation(imageView);
        new IntroPrefs(adapter.fragment.getActivity()).hide();
        ((Login) adapter.fragment.getActivity()).onStartupReady();
    }
}
