// Stand-in for the host framework's logger, which is not to be had: hands on to android.util.Log.
package com.ijunhai.sdk.common.util;

public class Log
{
  public static void d(String msg) {
    android.util.Log.d("channelapi", msg);
  }
}
