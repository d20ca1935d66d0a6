package com.sollerix.coco.schedule;

/**
 * Start and end addresses for the owning navigation activity. Only the activity is final.
 */
class NavigationArguments {
    final AMapNavigationActivity activity;
    String startAddress;
    String endAddress;
    public NavigationArguments(AMapNavigationActivity activity, String startAddress, String endAddress) {
        this.activity = activity;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }
}
