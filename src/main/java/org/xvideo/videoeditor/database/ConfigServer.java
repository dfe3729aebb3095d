/*
 * Builds the material, ads and codec library addresses by appending fixed paths to SERVER_URL,
 * which is read from the config_server_url string resource when the class first loads. Loading the
 * class therefore needs the application instance to exist. SERVER_URL and token are plain public
 * statics that any code can replace.
 */
package org.xvideo.videoeditor.database;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;

/** Server addresses, all built on the base address of the config_server_url setting. */
public class ConfigServer {
    /** Read from config_server_url; a test may point it at its own server. */
    public static String SERVER_URL = VideoEditorApplication.getInstance().getString(R.string.config_server_url);
    /** Access token of the signed-in account, or null. */
    public static String token;

    /** Material service; the caller appends the action and its parameters. */
    public static String getMaterialUrl() {
        return SERVER_URL + "/api/material?act=";
    }

    /** Help and ads pages; the caller appends the action and its parameters. */
    public static String getAdsUrl() {
        return SERVER_URL + "/api/ads?act=";
    }

    /** The codec library: type 1 for ARMv6, else x86. */
    public static String getSoDownloadUrl(int soType) {
        // Any soType other than 1, including 0, selects the x86 file name.
        return SERVER_URL + "/so/" + (soType == 1 ? "libffmpegv6.so" : "libffmpegx86.so");
    }
}
