/*
 * Holds a single guide flag under "punck_share_guide" in the private "punck" file; it reads true
 * until setShareGuide(false) is committed.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class PunckSharePrefs {
    private SharedPreferences prefs;

    public PunckSharePrefs(Context context){
        prefs=context.getSharedPreferences("punck", Context.MODE_PRIVATE);
    }

    public void setShareGuide(boolean isShareGuide){
        prefs.edit().putBoolean("punck_share_guide",isShareGuide).commit();
    }

    public boolean isShareGuide(){
        return prefs.getBoolean("punck_share_guide",true);
    }
}
