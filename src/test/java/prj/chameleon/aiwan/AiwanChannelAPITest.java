/*
 * Before each test the plug-in is created and initialised on a host activity whose meta-data gives
 * GM_APPID 1001 and GM_COOPID 7, and init must report 0. cb keeps the last code and data, and
 * result() waits for a code and clears it. Dialogs are answered through the latest AlertDialog's
 * buttons. The tests expect 0 for success, 4 for failed init or cancelled login, 11 for an unpaid
 * order, 12 for a cancelled one, 22 for logout and 26 for exit.
 */
package prj.chameleon.aiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import com.belnedor.sdk.center.GMcenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import prj.chameleon.channelapi.IDispatcherCb;
import sdkserver.SdkServer;

// Drives the plug-in as the host framework does, against the stand-in SDK server.
@RunWith(RobolectricTestRunner.class)
public class AiwanChannelAPITest
{
  /**
   * Shared by all tests; pay is reset in init, but sessions and last are not.
   */
  static SdkServer server;
  Activity activity;
  AiwanChannelAPI api;
  /**
   * Boxed, so null means no result yet.
   */
  Integer code;
  JSONObject data;
  final IDispatcherCb cb = (c, d) -> { code = c; data = d; };

  @BeforeClass
  public static void startServer() throws Exception {
    server = new SdkServer(0);
  }

  /**
   * Polls up to 1000 times, 10 ms apart, for about 10 s in all. Each pass runs the main looper's
   * queued tasks, where HttpTask's onPostExecute is delivered under Robolectric. Fails with "timed
   * out" if the condition is still false. ApiRequestsTest and AiwanHostExample use it too.
   */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  int result() throws InterruptedException {
    waitFor(() -> code != null);
    // Unboxes before clearing, so the code returned is the one waited for.
    int c = code;
    code = null;
    return c;
  }

  static void press(int button) {
    // A dialog must already have been shown; performClick runs that button's listener as a tap
    // would.
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
  }

  // An activity of a host app whose manifest gives GM_APPID 1001 and GM_COOPID 7.
  public static Activity hostActivity() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Bundle meta = new Bundle();
    meta.putInt("GM_APPID", 1001);
    meta.putString("GM_COOPID", "7");
    // Robolectric's package info is changed in place, so ConfigInfo's getApplicationInfo with
    // GET_META_DATA sees these values.
    shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
    return activity;
  }

  @Before
  public void init() throws Exception {
    System.setProperty("gamesdk.host", server.url());
    // Orders come back unpaid unless a test turns pay on.
    server.pay = false;
    activity = hostActivity();
    api = new AiwanChannelAPI();
    api.onCreate(activity);
    api.init(activity, false, cb);
    assertEquals(0, result());
    // The version request must carry the coopid from the meta-data.
    assertEquals("7", server.last.get("version").get("coopid"));
  }

  void login() throws Exception {
    api.login(activity, cb, null);
    press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(0, result());
  }

  @Test
  public void initFailsWhenServerDoesNotAnswer() throws Exception {
    System.setProperty("gamesdk.host", "http://127.0.0.1:1");
    api.init(activity, false, cb);
    assertEquals(4, result());
  }

  @Test
  public void loginGivesServerSessionAndCancelFails() throws Exception {
    login();
    String session = data.getString("session");
    // The session handed to the host must be one the server holds.
    assertTrue(server.sessions.containsKey(session));
    api.login(activity, cb, null);
    press(AlertDialog.BUTTON_NEGATIVE);
    // Cancelling login is expected to give 4, not a success code.
    assertEquals(4, result());
  }

  @Test
  public void logoutEndsSession() throws Exception {
    login();
    String session = data.getString("session");
    api.logout(activity, cb);
    assertEquals(22, result());
    // Logout must also end the session on the server.
    assertFalse(server.sessions.containsKey(session));
    boolean[] told = {false};
    // Logs in again with an action listener, then logs out through GMcenter directly: the listener
    // must be told, and cb must get no code.
    api.login(activity, cb, () -> told[0] = true);
    press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(0, result());
    GMcenter.getInstance(activity).logout();
    waitFor(() -> told[0]);
    assertNull(code);
  }

  @Test
  public void buyPaidUnpaidAndCancelled() throws Exception {
    login();
    // pay is false, so the server answers unpaid and buy is expected to give 11.
    api.buy(activity, "o1", "r1", "hero", "s1", "gems", "p1", "", 1, 600, "", cb);
    press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(11, result());
    // The order reaches the server as a JSON string in params, holding the order id.
    assertTrue(server.last.get("params").get("params").contains("\"orderid\":\"o1\""));
    server.pay = true;
    // With pay on, charge is expected to give 0.
    api.charge(activity, "o2", "r1", "hero", "s1", "gems", "", 10, 600, false, "", cb);
    press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(0, result());
    api.buy(activity, "o3", "r1", "hero", "s1", "gems", "p1", "", 1, 600, "", cb);
    press(AlertDialog.BUTTON_NEGATIVE);
    // Cancelling the pay dialog is expected to give 12.
    assertEquals(12, result());
  }

  @Test
  public void uploadUserDataSendsRole() throws Exception {
    login();
    // Drops any earlier roleinfo, so the wait below sees only this upload.
    server.last.remove("roleinfo");
    api.uploadUserData(activity, new JSONObject().put("action", 1).put("serverID", "s1").put("roleID", "r9").put("roleLevel", "3"));
    // uploadUserData reports nothing back, so the test waits on the server's record instead.
    waitFor(() -> server.last.containsKey("roleinfo"));
    assertEquals("r9", server.last.get("roleinfo").get("roleid"));
    // appid comes from the manifest meta-data, not from the JSON passed in.
    assertEquals("1001", server.last.get("roleinfo").get("appid"));
  }

  @Test
  public void floatingButtonOpensBarUrl() throws Exception {
    api.onResume(activity, cb);
    View button = activity.getWindow().getDecorView().findViewWithTag("GMcenter");
    assertNotNull(button);
    button.performClick();
    // The click asks the server for the bar URL, and the activity is started only after the reply
    // is handled.
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    assertEquals(server.url() + "/bar?appid=1001", shadowOf(activity).getNextStartedActivity().getDataString());
    api.onPause(activity);
    // onPause is expected to remove the button again.
    assertNull(activity.getWindow().getDecorView().findViewWithTag("GMcenter"));
  }

  @Test
  public void exitFinishes() throws Exception {
    api.exit(activity, cb);
    assertEquals(26, result());
  }
}
