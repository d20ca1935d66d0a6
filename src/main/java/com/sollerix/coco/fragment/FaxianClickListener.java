/*
 * Rechecks connectivity on click, stores it in the fragment's networkAvailable field and, only
 * when online, asks the fragment to initialise its web view.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.sollerix.coco.utils.NetworkUtil;

class FaxianClickListener implements View.OnClickListener {
    final FaxianFragment fragment;

    FaxianClickListener(FaxianFragment faxianFragment) {
        this.fragment = faxianFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.networkAvailable = NetworkUtil.isNetworkAvailable(fragment.getActivity());
        if (fragment.networkAvailable) {
            fragment.initWebView();
        }
    }
}
