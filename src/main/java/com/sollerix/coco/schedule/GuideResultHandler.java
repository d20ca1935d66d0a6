/*
 * Guide result callback that reloads the fragment's draft from its activity; the Boolean passed in
 * is ignored.
 */
package com.sollerix.coco.schedule;

class GuideResultHandler implements GuideResultListener {
    final ScheduleFragment fragment;

    GuideResultHandler(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(Boolean result) {
        fragment.loadFromDraft(fragment.getActivity());
    }
}
