/*
 * Builds the parameter map for each server request and the two OAuth token exchanges, then hands
 * the map to a new HttpTask with a numeric request code and the caller's ResponseCallback. Every
 * method follows the same path: fill a map, pick a code (a literal or an entry of primaryCodes),
 * construct the task and call execute with an empty Void array. Every method returns void, so the
 * callback is the only way a caller can receive a response. The only fields are the static final
 * URL list and code tables, so the methods can be called in any order.
 */
package com.belnedor.sdk.util;

import android.content.Context;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.RoleInfo;
import com.belnedor.sdk.util.HttpTask.ResponseCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequests
{
  // Request URLs, indexed by request code
  static final String[] urls = {
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.weibo.com/oauth2/access_token", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://graph.qq.com/oauth2.0/token", "https://graph.qq.com/oauth2.0/me",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3", "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3",
    "https://api.gamesdk.example/sdkapi.php?sdkversion=5.3"
  };
  /**
   * Positions 0 to 17 hold their own index, position 18 holds 23 and position 19 holds 33, so
   * primaryCodes[5] passes 5 and primaryCodes[19] passes 33. Several methods pass literal codes
   * instead; getLoginKey's literal 23 is the same value as primaryCodes[18].
   */
  static final int[] primaryCodes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 23, 33 };
  static final int[] secondaryCodes = { 18, 21, 18, 19, 20, 30, 31, 32, 34 };
  static final int[] emptyCodes = new int[0];


  /**
   * Sends ac=version with the three identifiers under primaryCodes[1], which is 1. The arguments
   * are put as given, so a null argument becomes a null value, which HashMap accepts.
   */
  public static void checkVersion(Context context, ResponseCallback callback, String appid, String coopid, String version) {
    HashMap<String, String> params = new HashMap(4);
    params.put("ac", "version");
    params.put("appid", appid);
    params.put("coopid", coopid);
    params.put("version", version);
    new HttpTask(context, primaryCodes[1], callback, params).execute(new Void[0]);
  }

  /**
   * Sends ac=barurl and the app id only, under code 5.
   */
  public static void getBarUrl(Context context, ResponseCallback callback, String appid) {
    HashMap map = new HashMap<String, String>(2);
    map.put("ac", "barurl");
    map.put("appid", appid);
    new HttpTask(context, primaryCodes[5], callback, map).execute(new Void[0]);
  }
  /**
   * Sends the caller's params string under code 3, together with an sdkversion entry equal to the
   * one in the sdkapi.php addresses in urls. No ac entry is added.
   */
  public static void submitParams(Context context, ResponseCallback callback, String params) {
    HashMap map = new HashMap<String, String>(2);
    map.put("params", params);
    map.put("sdkversion", "5.3");
    new HttpTask(context, primaryCodes[3], callback, map).execute(new Void[0]);
  }
  /**
   * Sends ac=getyue for the given app and session under the literal code 30; position 30 of urls
   * is one of the sdkapi.php addresses.
   */
  public static void getBalance(Context context, ResponseCallback callback, String appid, String session) {
    HashMap map = new HashMap(3);
    map.put("ac", "getyue");
    map.put("appid", appid);
    map.put("sessionid", session);
    new HttpTask(context, 30, callback, map).execute(new Void[0]);
  }
  /**
   * uid and params are optional: each is added only when it is non-null and non-empty. A call with
   * username "" and params null therefore sends just ac and sdkversion.
   */
  public static void getLoginKey(Context context, ResponseCallback callback, String username, String params) {
    HashMap map = new HashMap(4);
    map.put("ac", "getloginkey");
    if ((username != null) && (!username.equals(""))) {
      map.put("uid", username);
    }
    if ((params != null) && (!params.equals(""))) {
      map.put("params", params);
    }
    map.put("sdkversion", "5.3");
    new HttpTask(context, 23, callback, map).execute(new Void[0]);
  }
  /**
   * The uid argument is stored under the key username; the request uses code 4.
   */
  public static void logout(Context context, ResponseCallback callback, String uid) {
    HashMap params = new HashMap(2);
    params.put("ac", "logout");
    params.put("username", uid);
    new HttpTask(context, primaryCodes[4], callback, params).execute(new Void[0]);
  }

  /**
   * roleinfo must be non-null, because each getter is called on it directly. All nine entries are
   * sent under code 6; the capacity argument 2 only sizes the map at the start, and the map grows
   * as entries are added.
   */
  public static void submitRoleInfo(Context context, ResponseCallback callback, RoleInfo roleinfo, String session) {
    HashMap params = new HashMap(2);
    params.put("ac", "roleinfo");
    params.put("sessionid", session);
    params.put("serverid", roleinfo.getServerId());
    params.put("servername", roleinfo.getServerName());
    params.put("roleid", roleinfo.getRoleId());
    params.put("rolename", roleinfo.getRoleName());
    params.put("rolelevel", roleinfo.getRoleLevel());
    params.put("rolectime", roleinfo.getRoleCreateTime());
    // Concatenating with "" stores the app id in String form.
    params.put("appid", roleinfo.getAppId() + "");

    new HttpTask(context, primaryCodes[6], callback, params).execute(new Void[0]);
  }

  /**
   * Username and session come from the mcenter argument, while the app id comes from the static
   * GMcenter.getConfigInfo(). Both mcenter and that config must therefore be non-null. type is
   * fixed at 2, and the request uses code 7.
   */
  public static void bindAccount(Context context, ResponseCallback callback, GMcenter mcenter, String code, String phone, String countryCode) {
    HashMap params = new HashMap(8);
    params.put("ac", "bindaccount");
    params.put("username", mcenter.getUsername());
    params.put("code", code);
    // The phone argument is sent under the key email.
    params.put("email", phone);
    params.put("countryCode", countryCode);
    params.put("sessionid", mcenter.getSid());
    params.put("appid", GMcenter.getConfigInfo().getAppId() + "");
    params.put("type", "2");
    new HttpTask(context, primaryCodes[7], callback, params).execute(new Void[0]);
  }
  /**
   * Both password fields are sent unchanged under code 11; the two passwords are not compared
   * here.
   */
  public static void resetPassword(Context context, ResponseCallback callback, String code, String phone, String password, String confirmPassword) {
    HashMap params = new HashMap(5);
    params.put("ac", "reset");
    params.put("checkcode", code);
    params.put("email", phone);
    params.put("password", password);
    params.put("password2", confirmPassword);
    new HttpTask(context, primaryCodes[11], callback, params).execute(new Void[0]);
  }

  /**
   * The five single-field senders differ only in request code: 14 here, then 33
   * (primaryCodes[19]), 15, 10 and 16. Each puts the caller's string under params, with no ac
   * entry.
   */
  public static void sendParamsRequest(Context context, ResponseCallback callback, String params) {
    HashMap map = new HashMap<String, String>(2);
    map.put("params", params);
    new HttpTask(context, primaryCodes[14], callback, map).execute(new Void[0]);
  }

  public static void sendExtraParams(Context context, ResponseCallback callback, String params) {
    HashMap map = new HashMap<String, String>(2);
    map.put("params", params);
    new HttpTask(context, primaryCodes[19], callback, map).execute(new Void[0]);
  }
  public static void sendQueryParams(Context context, ResponseCallback callback, String params) {
    HashMap map = new HashMap<String, String>(2);
    map.put("params", params);
    new HttpTask(context, primaryCodes[15], callback, map).execute(new Void[0]);
  }
  public static void sendConfigParams(Context context, ResponseCallback callback, String params) {
    HashMap map = new HashMap<String, String>(2);
    map.put("params", params);
    new HttpTask(context, primaryCodes[10], callback, map).execute(new Void[0]);
  }
  public static void sendStatusParams(Context context, ResponseCallback callback, String params) {
    HashMap map = new HashMap<String, String>(2);
    map.put("params", params);
    new HttpTask(context, primaryCodes[16], callback, map).execute(new Void[0]);
  }

  /**
   * Sends the five OAuth authorization-code fields under the literal code 31; position 31 of urls
   * is the graph.qq.com token address.
   */
  public static void requestAccessToken(Context context, ResponseCallback callback, String client_id, String client_secret, String grant_type, String redirect_url, String code)
  {
    // LinkedHashMap keeps the insertion order grant_type, client_id, redirect_uri, client_secret,
    // code for anything that iterates the map.
    Map map = new LinkedHashMap(5);
    map.put("grant_type", grant_type);
    map.put("client_id", client_id);
    map.put("redirect_uri", redirect_url);
    map.put("client_secret", client_secret);
    map.put("code", code);
    new HttpTask(context, 31, callback, map).execute(new Void[0]);
  }

  /**
   * Sends only the token, under code 32; position 32 of urls is the graph.qq.com me address.
   */
  public static void fetchUserInfo(Context context, ResponseCallback callback, String token) {
    HashMap map = new HashMap(2);
    map.put("access_token", token);
    new HttpTask(context, 32, callback, map).execute(new Void[0]);
  }

  /**
   * Carries the same five fields as requestAccessToken in an unordered HashMap, under
   * primaryCodes[17], which is 17; position 17 of urls is the api.weibo.com token address.
   */
  public static void requestQqToken(Context context, ResponseCallback callback, String client_id, String client_secret, String grant_type, String redirect_url, String code)
  {
    HashMap map = new HashMap(5);
    map.put("client_id", client_id);
    map.put("client_secret", client_secret);
    map.put("grant_type", grant_type);
    map.put("redirect_uri", redirect_url);
    map.put("code", code);
    new HttpTask(context, primaryCodes[17], callback, map).execute(new Void[0]);
  }

  /**
   * Each sendActionNN puts its username argument as the value of ac and sends it under the literal
   * code in its name (22, 34, 21, 18, 19 or 20). None of these codes appears in primaryCodes.
   */
  public static void sendAction22(Context context, ResponseCallback callback, String username) {
    HashMap map = new HashMap(2);
    map.put("ac", username);
    new HttpTask(context, 22, callback, map).execute(new Void[0]);
  }
  public static void sendAction34(Context context, ResponseCallback callback, String username) {
    HashMap map = new HashMap(2);
    map.put("ac", username);
    new HttpTask(context, 34, callback, map).execute(new Void[0]);
  }
  public static void sendAction21(Context context, ResponseCallback callback, String username) {
    HashMap map = new HashMap(2);
    map.put("ac", username);
    new HttpTask(context, 21, callback, map).execute(new Void[0]);
  }
  public static void sendAction18(Context context, ResponseCallback callback, String username) {
    HashMap map = new HashMap(2);
    map.put("ac", username);
    new HttpTask(context, 18, callback, map).execute(new Void[0]);
  }
  public static void sendAction19(Context context, ResponseCallback callback, String username) {
    HashMap map = new HashMap(2);
    map.put("ac", username);
    new HttpTask(context, 19, callback, map).execute(new Void[0]);
  }
  public static void sendAction20(Context context, ResponseCallback callback, String username) {
    HashMap map = new HashMap(2);
    map.put("ac", username);
    new HttpTask(context, 20, callback, map).execute(new Void[0]);
  }
}
