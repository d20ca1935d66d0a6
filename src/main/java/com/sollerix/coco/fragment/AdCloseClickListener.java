/*
 * Closes the ad strip on MyMoreFragment: it logs the close, saves the show date through
 * AdShowPrefs, then hides the layout.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.g.AdShowPrefs;

class AdCloseClickListener implements View.OnClickListener {

    final MyMoreFragment fragment;

    AdCloseClickListener(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.context, "621_MyMoreFragment", "广告-关闭");
        AdShowPrefs adShowPrefs = new AdShowPrefs(fragment.context);
        adShowPrefs.saveShowDate();
        // GONE rather than INVISIBLE, so the strip also stops taking layout space.
        fragment.adLayout.setVisibility(View.GONE);
    }
}
