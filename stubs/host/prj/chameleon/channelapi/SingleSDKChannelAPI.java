// Stand-in for the host channel framework (not to be had): the base class of a single-SDK plug-in,
// with the fields and the calls that the plug-in uses. The host drives the plug-in through them.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI
{
  public abstract static class SingleSDK
  {
    protected UserInfo userInfo;
    protected String mGameChannelId;
    protected IAccountActionListener accountActionListener;

    public void login(Activity context, IDispatcherCb cb, IAccountActionListener actionListener) {
      accountActionListener = actionListener;
    }

    public void uploadUserData(Activity activity, JSONObject extraData) {}
    public void onCreate(Activity context) {}
    public void onStart(Activity context) {}
    public void onPause(Activity context) {}
    public void onResume(Activity context, IDispatcherCb cb) {}
    public void onStop(Activity context) {}
    public void onDestroy(Activity context) {}
    public void onRestart(Activity context) {}
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {}
    public void onNewIntent(Activity context, Intent data) {}
  }
}
