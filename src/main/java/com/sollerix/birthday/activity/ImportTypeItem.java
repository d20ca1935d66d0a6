/*
 * Plain holder for one import choice: a type code, an icon resource and a label resource.
 */
package com.sollerix.birthday.activity;

class ImportTypeItem {

    int type;
    int iconRes;
    int textRes;
    final ImportTypeActivity activity;

    ImportTypeItem(ImportTypeActivity importTypeActivity){
        activity = importTypeActivity;
    }
}
