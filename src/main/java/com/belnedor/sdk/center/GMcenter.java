/*
 * Holds one login session for the host and routes each SDK action to an ApiRequests call, whose
 * reply a Reply subclass splits into status 1 and the rest. onCreate stores the activity and sends
 * the version check to initListener. checkLogin's dialog posts the typed account and keeps the
 * returned uid and sessionid in username and sid, which logout, pay and submitRoleInfo then reuse.
 * getInstance must run before getConfigInfo, and onCreate before checkLogin. Each listener must be
 * set before its request's reply arrives, or the callback throws NullPointerException. The
 * floating button is found again by its TAG, so it needs no field.
 */
package com.belnedor.sdk.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.RoleInfo;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.HttpTask.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

// The SDK centre, one instance per process: version check, login, logout, pay, role info and the floating button.
public class GMcenter
{
  private static final String TAG = "GMcenter";
  /**
   * Created by the first getInstance and kept in this static field from then on.
   */
  private static GMcenter instance;
  private Context context;
  private Activity activity;
  private InitListener initListener;
  private LoginListener loginListener;
  /**
   * Session id from the last successful login; null before it and after a successful logout, and
   * passed as is with pay and role info.
   */
  private String sid;
  /**
   * The uid the server returned at login, sent by logout to name the account.
   */
  private String username;

  public static GMcenter getInstance(Context context) {
    if (instance == null) {
      instance = new GMcenter();
    }
    // Runs on every call, so the stored context is the application context of the latest caller; a
    // null argument throws here.
    instance.context = context.getApplicationContext();
    return instance;
  }

  public static ConfigInfo getConfigInfo() {
    // Static, so it reads the singleton's context: calling it before any getInstance throws
    // NullPointerException. Each call builds a new ConfigInfo and rereads the manifest meta-data.
    return new ConfigInfo(instance.context);
  }

  public void setInitListener(InitListener listener) { initListener = listener; }
  public void setLoginListener(LoginListener listener) { loginListener = listener; }
  public String getSid() { return sid; }
  public String getUsername() { return username; }

  // Hands a reply with status 1 to onOk, any other reply or a failure to onFail.
  private abstract static class Reply implements ResponseCallback
  {
    abstract void onOk(JSONObject reply);

    abstract void onFail(int status, String msg);

    /**
     * Example: {"status":0,"msg":"no live session"} reaches onFail(0, "no live session"). A reply
     * with no status gives optInt 0, so it fails with status 0. A body that is not JSON goes to
     * onFail(-1, body).
     */
    public void onSuccess(int requestCode, String response) {
      try {
        JSONObject reply = new JSONObject(response);
        if (reply.optInt("status") == 1) {
          onOk(reply);
          return;
        }
        onFail(reply.optInt("status"), reply.optString("msg"));
      } catch (JSONException e) {
        onFail(-1, response);
      }
    }

    public void onFailure(int requestCode, String error) {
      // Transport failures use -1 too, so a caller cannot tell them from an unparsable reply by
      // status alone.
      onFail(-1, error);
    }
  }

  public void onCreate(Activity activity) {
    Log.d(TAG, "onCreate");
    // Kept for checkLogin's dialog and EditText; checkLogin before onCreate would build them on a
    // null activity.
    this.activity = activity;
    ConfigInfo config = getConfigInfo();
    String version = null;
    try {
      // Stays null when the package cannot be found, and is then passed on as null.
      version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.d(TAG, "no versionName: " + e);
    }
    // appId + "" turns the int into text; with no GM_APPID meta-data it is "0". Success always
    // reports code 1 to initListener, and failure passes the server's status and msg.
    ApiRequests.checkVersion(activity, new Reply() {
      void onOk(JSONObject reply) { initListener.onSuccess(1); }
      void onFail(int status, String msg) { initListener.onFailure(status, msg); }
    }, config.getAppId() + "", config.getCoopId(), version);
  }

  public void checkLogin() {
    // The last account that logged in, from the private "gmsdk" preferences, prefills the field;
    // it is empty on first use.
    SharedPreferences prefs = context.getSharedPreferences("gmsdk", Context.MODE_PRIVATE);
    EditText account = new EditText(activity);
    account.setText(prefs.getString("account", ""));
    // Not cancelable, so the dialog closes only through a button, and each button reports to
    // loginListener.
    new AlertDialog.Builder(activity).setTitle("Login").setView(account).setCancelable(false)
        .setPositiveButton("Login", (dialog, which) -> ApiRequests.getLoginKey(activity, new Reply() {
          void onOk(JSONObject reply) {
            username = reply.optString("uid");
            sid = reply.optString("sessionid");
            // Saves the uid from the reply, not the typed text, so the next dialog shows what the
            // server returned.
            prefs.edit().putString("account", username).apply();
            loginListener.loginSuccessed("1");
          }
          // Status and message are dropped; the host sees only "0".
          void onFail(int status, String msg) { loginListener.loginSuccessed("0"); }
        }, account.getText().toString(), null))
        .setNegativeButton("Cancel", (dialog, which) -> loginListener.logcancelSuccessed("1"))
        .show();
  }

  /**
   * Sends the stored username, null if nobody has logged in. On failure username and sid are kept,
   * so the session still counts here.
   */
  public void logout() {
    ApiRequests.logout(context, new Reply() {
      void onOk(JSONObject reply) {
        username = null;
        sid = null;
        loginListener.logoutSuccessed("1");
      }
      void onFail(int status, String msg) { loginListener.logoutSuccessed("0"); }
    }, username);
  }

  public void pay(Activity activity, float money, String productName, String serverId, String roleId, String orderId, String extra, PayListener listener) {
    // The order is built before the dialog, with the current sid; org.json's put removes a key
    // given null, so a null sid or null string leaves that key out.
    JSONObject order = new JSONObject();
    try {
      order.put("appid", getConfigInfo().getAppId()).put("sessionid", sid).put("money", money)
          .put("productname", productName).put("serverid", serverId).put("roleid", roleId)
          .put("orderid", orderId).put("extra", extra);
    } catch (JSONException e) {
      // A NaN or infinite money makes put throw JSONException, which is rethrown unchecked before
      // any dialog shows.
      throw new RuntimeException(e);
    }
    // The message joins name and amount, e.g. "gems: 6.0" for money 6. Cancel sends nothing and
    // only calls payGoBack.
    new AlertDialog.Builder(activity).setTitle("Pay").setMessage(productName + ": " + money).setCancelable(false)
        .setPositiveButton("Pay", (dialog, which) -> ApiRequests.submitParams(activity, new Reply() {
          void onOk(JSONObject reply) { listener.paySuccessed("1", orderId); }
          void onFail(int status, String msg) { listener.paySuccessed("0", orderId); }
        }, order.toString()))
        .setNegativeButton("Cancel", (dialog, which) -> listener.payGoBack())
        .show();
  }

  /**
   * The result is only logged, and the host is never told. Before login sid is null and is passed
   * as null.
   */
  public void submitRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime) {
    RoleInfo role = new RoleInfo(serverId, serverName, roleId, roleName, roleLevel, roleCreateTime, getConfigInfo().getAppId());
    ApiRequests.submitRoleInfo(context, new Reply() {
      void onOk(JSONObject reply) { Log.d(TAG, "role info sent: " + reply); }
      void onFail(int status, String msg) { Log.d(TAG, "role info failed: " + msg); }
    }, role, sid);
  }

  public void showFloatingView(Activity activity) {
    // Looking for the tagged view first makes repeated calls add only one button.
    if (activity.getWindow().getDecorView().findViewWithTag(TAG) != null) {
      return;
    }
    Button button = new Button(activity);
    button.setTag(TAG);
    button.setText("GM");
    button.setTextColor(Color.WHITE);
    button.setBackgroundColor(Color.rgb(0, 120, 215));
    // Each click asks the server for the URL afresh and opens the reply's url with ACTION_VIEW; a
    // failure is only logged.
    button.setOnClickListener(v -> ApiRequests.getBarUrl(activity, new Reply() {
      void onOk(JSONObject reply) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(reply.optString("url"))));
      }
      void onFail(int status, String msg) { Log.d(TAG, "bar url failed: " + msg); }
    }, getConfigInfo().getAppId() + ""));
    // addContentView lays the button over the activity's existing content instead of replacing it.
    activity.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public void hideFloatingView(Activity activity) {
    View button = activity.getWindow().getDecorView().findViewWithTag(TAG);
    // Does nothing if no button is shown; otherwise the button is removed from whatever parent
    // addContentView gave it.
    if (button != null) {
      ((ViewGroup) button.getParent()).removeView(button);
    }
  }

  public void exitGame(Activity activity) {
    // Exiting only removes the floating button; no server call is made.
    hideFloatingView(activity);
  }

  /**
   * These lifecycle hooks have empty bodies, so the floating button must be shown and hidden by
   * direct calls.
   */
  public void onStart(Activity activity) {}
  public void onPause(Activity activity) {}
  public void onResume(Activity activity) {}
  public void onStop(Activity activity) {}
  public void onRestart(Activity activity) {}
  public void onDestroy(Activity activity) {}
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
