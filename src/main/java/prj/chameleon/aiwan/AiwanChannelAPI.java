/*
 * Adapts GMcenter login, logout, payment and role reporting to the SingleSDK channel interface by
 * turning GMcenter's string results into integer codes on an IDispatcherCb. init must run first:
 * it obtains the GMcenter instance, registers the login and init listeners, and calls its
 * onCreate. Afterwards, login, logout and buy store their callbacks in fields that those listeners
 * read when GMcenter reports back. Lifecycle methods forward to the superclass and, once init has
 * set mCenter, to GMcenter.
 */
package prj.chameleon.aiwan;

import android.app.Activity;
import android.content.Intent;

import com.ijunhai.sdk.common.util.Log;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.PayListener;

import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class AiwanChannelAPI extends SingleSDKChannelAPI.SingleSDK
{
  private GMcenter mCenter;
  private IDispatcherCb loginCb;
  private IDispatcherCb payCb;
  private IDispatcherCb logoutCb;

  public void init(final Activity context, boolean isDebug, final IDispatcherCb cb)
  {
    Log.d("aiwan init");
    mCenter = GMcenter.getInstance(context);

    mCenter.setLoginListener(new LoginListener()
    {
      // Only "1" counts as success; uid and name are the fixed strings "uid" and "name", and only
      // the session id comes from GMcenter. loginCb is assigned in login and is called here
      // without a null check, so this path relies on login having run first.
      public void loginSuccessed(String code)
      {
        Log.d("aiwan loginSuccessed code = " + code);
        if ("1".equals(code))
        {
          Log.d("aiwan login success");
          userInfo = new UserInfo();
          userInfo.uid = "uid";
          userInfo.name = "name";
          userInfo.sessionID = mCenter.getSid();
          JSONObject extras = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mGameChannelId, false, "");

          loginCb.onFinished(0, extras);
          Log.d("userInfo = " + userInfo);

          mCenter.showFloatingView(context);
        }
        else
        {
          Log.d("aiwan login fail");
          loginCb.onFinished(4, null);
        }
      }

      // A pending logout gets 22 or 23 and is then cleared, so each logout call is answered once.
      // A successful logout with nothing pending goes to accountActionListener instead, and a
      // failure with nothing pending is dropped.
      public void logoutSuccessed(String code)
      {
        Log.d("aiwan logoutSuccessed code = " + code);
        if ("1".equals(code)) {
          if (logoutCb != null) {
            Log.d("aiwan logout success 退出游戏成功");
            logoutCb.onFinished(22, null);
            logoutCb = null;
          } else if (accountActionListener != null) {
            Log.d("aiwan onAccountLogout");
            accountActionListener.onAccountLogout();
          }
        } else if (logoutCb != null) {
          Log.d("aiwan logout fail 退出游戏失败");
          logoutCb.onFinished(23, null);
          logoutCb = null;
        }
      }
      // Cancelling reports the same 4 as a failed login; any result other than "1" produces no
      // callback.
      public void logcancelSuccessed(String code) {
        Log.d("aiwan logcancelSuccessed code = " + code);
        if ("1".equals(code)) {
          Log.d("aiwan login fail 取消登录");
          loginCb.onFinished(4, null);
        }
      }
    });
    mCenter.setInitListener(new InitListener()
    {
      public void onSuccess(int code)
      {
        Log.d("aiwan onSuccess code = " + code);
        Log.d("aiwan init success");
        // The init callback is answered only here and in onFailure, with 0 or 4.
        cb.onFinished(0, null);
      }

      public void onFailure(int code, String errMsg)
      {
        Log.d("aiwan onFailure code = " + code + " , errMsg = " + errMsg);
        Log.d("aiwan init fail");
        cb.onFinished(4, null);
      }
    });
    mCenter.onCreate(context);
  }

  public void login(Activity context, IDispatcherCb cb, IAccountActionListener actionListener)
  {
    Log.d("aiwan login");
    loginCb = cb;
    // loginCb is stored before checkLogin, so the login listener can find it.
    super.login(context, cb, actionListener);
    mCenter.checkLogin();
  }

  public void logout(Activity context, IDispatcherCb cb)
  {
    Log.d("aiwan logout");
    logoutCb = cb;
    mCenter.logout();
  }

  /**
   * Treats a charge as buying one item named by currencyName with an empty product id; rate and
   * allowUserChange are ignored.
   */
  public void charge(Activity context, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb)
  {
    buy(context, orderId, roleId, roleName, serverId, currencyName, "", payInfo, 1, realPayMoney, notifyUrl, cb);
  }

  public void buy(Activity context, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, final IDispatcherCb cb)
  {
    Log.d("aiwan buy");
    payCb = cb;
    // realPayMoney is divided by 100 as a float, so 650 becomes 6.5, and orderId fills two
    // argument positions. The listener reads the payCb field rather than cb, so a second buy made
    // before the first result arrives sends that first result to the newer callback.
    mCenter.pay(context, realPayMoney / 100.0F, productName, serverId, roleId, orderId, orderId, new PayListener()
    {
      public void paySuccessed(String result, String orderid) {
        if ("1".equals(result)) {
          Log.d("aiwan buy success");
          payCb.onFinished(0, null);
        }
        else {
          Log.d("aiwan buy fail");
          payCb.onFinished(11, null);
        }
      }
      public void payGoBack() {
        Log.d("aiwan buy cancel");
        payCb.onFinished(12, null);
      }
    });
  }

  public void exit(Activity context, IDispatcherCb cb)
  {
    Log.d("aiwan exit");

    // Reports 26 at once without calling GMcenter.
    cb.onFinished(26, null);
  }

  public void uploadUserData(Activity activity, JSONObject extraData)
  {
    super.uploadUserData(activity, extraData);
    String sID = extraData.optString("serverID");
    String sName = extraData.optString("serverName");
    String rID = extraData.optString("roleID");
    String rName = extraData.optString("roleName");
    String rLv = extraData.optString("roleLevel");
    String rCreateTime = extraData.optString("role_create_time");

    // Role data is submitted only for actions 1, 2 and 3. A missing action reads as 0 through
    // optInt and sends nothing, and missing string fields arrive as empty strings via optString.
    switch (extraData.optInt("action"))
    {
    case 1:
    case 2:
    case 3:
      mCenter.submitRoleInfo(sID, sName, rID, rName, rLv, rCreateTime);
    }
  }

  public void onCreate(Activity context)
  {
    Log.d("aiwan onCreate");
    // GMcenter.onCreate is called from init, not from here.
    super.onCreate(context);
  }

  public void onStart(Activity context)
  {
    Log.d("aiwan onStart");
    super.onStart(context);
    // mCenter is set only in init, so each forward to GMcenter is skipped until init has run.
    if (mCenter != null)
      mCenter.onStart(context);
  }

  public void onPause(Activity context)
  {
    Log.d("aiwan onPause");
    super.onPause(context);
    if (mCenter != null) {
      mCenter.onPause(context);
      // The floating view is hidden while paused and shown again in onResume.
      mCenter.hideFloatingView(context);
    }
  }

  public void onResume(Activity context, IDispatcherCb cb)
  {
    Log.d("aiwan onResume");
    super.onResume(context, cb);
    if (mCenter != null) {
      mCenter.onResume(context);
      mCenter.showFloatingView(context);
    }
  }

  public void onStop(Activity context)
  {
    Log.d("aiwan onStop");
    super.onStop(context);
    if (mCenter != null)
      mCenter.onStop(context);
  }

  public void onDestroy(Activity context)
  {
    Log.d("aiwan onDestroy");
    if (mCenter != null) {
      // exitGame runs before GMcenter's onDestroy, and the superclass is told last.
      mCenter.exitGame(context);
      mCenter.onDestroy(context);
    }
    super.onDestroy(context);
  }

  public void onRestart(Activity context)
  {
    Log.d("aiwan onRestart");
    super.onRestart(context);
    if (mCenter != null)
      mCenter.onRestart(context);
  }

  public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data)
  {
    Log.d("aiwan onActivityResult");
    super.onActivityResult(context, requestCode, resultCode, data);
    if (mCenter != null)
      mCenter.onActivityResult(context, requestCode, resultCode, data);
  }

  public void onNewIntent(Activity context, Intent data)
  {
    Log.d("aiwan onNewIntent");
    super.onNewIntent(context, data);
  }
}
