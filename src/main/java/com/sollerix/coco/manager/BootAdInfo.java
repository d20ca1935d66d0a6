/*
 * Holds one boot ad's display settings; fields keep these defaults unless the ad's JSON supplies
 * them.
 */
package com.sollerix.coco.manager;

import android.graphics.Bitmap;

public class BootAdInfo {
    public int openWith = 1;
    public String linkUrl = null;
    public String scaleType = "fit";
    public Bitmap bitmap = null;
    public String imagePath = "";
    public long duration = 1500;
}
