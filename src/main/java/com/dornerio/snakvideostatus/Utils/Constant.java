/*
 * Holds two string constants used as key names.
 */
package com.dornerio.snakvideostatus.Utils;

public class Constant {
    public static final String AUTO_SAVE_ENABLE = "isAutoSaveEnable";
    public static String DOWNLOAD_VIDEO_COUNT = "download_count";
}
