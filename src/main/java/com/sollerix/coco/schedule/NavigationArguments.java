package com.sollerix.coco.schedule;

/**
 * Label and text colour of one map app entry in the navigation dialog. Only the activity is final.
 */
class NavigationArguments {
    final AMapNavigationActivity activity;
    String label;
    String textColor;
    public NavigationArguments(AMapNavigationActivity activity, String label, String textColor) {
        this.activity = activity;
        this.label = label;
        this.textColor = textColor;
    }
}
