/*
 * Reads GM_APPID and GM_COOPID once, in the constructor, and getConfigInfo makes a new instance
 * per call. Missing values leave appId 0 and coopId empty instead of throwing.
 */
package com.belnedor.sdk.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

// The host app's SDK settings, from its manifest meta-data GM_APPID and GM_COOPID.
public class ConfigInfo
{
  private int appId;
  private String coopId = "";

  public ConfigInfo(Context context) {
    try {
      Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
      if (meta != null) {
        // String.valueOf accepts GM_APPID put as int or as text: 1001 and "1001" both give 1001.
        // If it is absent it reads "null", parseInt throws, and coopId is never read, so it stays
        // "".
        appId = Integer.parseInt(String.valueOf(meta.get("GM_APPID")));
        // An absent GM_COOPID becomes the text "null", not "".
        coopId = String.valueOf(meta.get("GM_COOPID"));
      }
    } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
      android.util.Log.d("GMcenter", "no GM_APPID / GM_COOPID meta-data: " + e);
    }
  }

  public int getAppId() { return appId; }
  public String getCoopId() { return coopId; }
}
