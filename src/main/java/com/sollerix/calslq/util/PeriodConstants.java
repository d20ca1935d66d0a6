/*
 * Shared static settings for the period plugin: the data and upload endpoints, the preferences
 * file name, and the upload flag key.
 */
package com.sollerix.calslq.util;

public class PeriodConstants {
    public static String dataUrl = "https://plugins.calendar.example/mobile/plugin/period/getData.do";
    public static String prefName = "slq_preference";
    public static String uploadFlagKey = "isupload";
    public static String uploadUrl = "https://plugins.calendar.example/mobile/plugin/period/uploadData.do";
}
