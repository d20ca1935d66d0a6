/*
 * when the welcome step finishes, shows the add-button tip on the list fragment at index 0 if that
 * fragment is attached, whatever the refreshed flag says
 */
package com.sollerix.coco;

import com.sollerix.coco.fragment.MyListFragment;
import com.sollerix.coco.manager.WelcomeFinishedListener;

class MyListRefreshListener implements WelcomeFinishedListener {
    final MainTab tab;

    MyListRefreshListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onFinished(boolean refreshed) {
        MyListFragment myListFragment = (MyListFragment) tab.fragments.get(0);
        if (myListFragment.isAdded()) {
            myListFragment.showAddButtonTip();
        }
    }
}
