/*
 * Runs one session in order: init, login as player1, role upload, the floating button shown on
 * resume and removed on pause, a buy, logout and exit. Each job's callback sets done, and the next
 * job starts only once waitFor sees it.
 */
package prj.chameleon.aiwan;

import static org.robolectric.Shadows.shadowOf;
import static prj.chameleon.aiwan.AiwanChannelAPITest.press;
import static prj.chameleon.aiwan.AiwanChannelAPITest.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import prj.chameleon.channelapi.IDispatcherCb;
import sdkserver.SdkServer;

// Plays the host framework's part against the stand-in server, under Robolectric: drives AiwanChannelAPI
// through its jobs and prints each callback. Run: mvn -B test -Dtest=AiwanHostExample
@RunWith(RobolectricTestRunner.class)
public class AiwanHostExample
{
  /**
   * Cleared by print and set by the callback that print returns.
   */
  boolean done;

  IDispatcherCb print(String job) {
    // Cleared when the callback is made, so print must be called inside the job's own call, just
    // before that job's waitFor.
    done = false;
    return (code, json) -> {
      System.out.println(">> " + job + ": code " + code + " " + json);
      done = true;
    };
  }

  boolean floatingButton(Activity activity) {
    return activity.getWindow().getDecorView().findViewWithTag("GMcenter") != null;
  }

  @Test
  public void run() throws Exception {
    // Echoes android.util.Log output, such as HttpTask's POST lines, to standard output.
    ShadowLog.stream = System.out;
    // Port 0 picks a free port.
    SdkServer server = new SdkServer(0);
    System.setProperty("gamesdk.host", server.url());
    Activity activity = AiwanChannelAPITest.hostActivity();

    AiwanChannelAPI api = new AiwanChannelAPI();
    api.onCreate(activity);
    api.init(activity, false, print("init"));
    waitFor(() -> done);
    // The dialog's view is the account EditText, so the next line types player1 into it before
    // Login is pressed.
    api.login(activity, print("login"), () -> System.out.println(">> account logged out"));
    ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("player1");
    press(AlertDialog.BUTTON_POSITIVE);
    waitFor(() -> done);
    api.uploadUserData(activity, new JSONObject().put("action", 1).put("serverID", "s1").put("serverName", "Server 1")
        .put("roleID", "r1").put("roleName", "Hero").put("roleLevel", "10").put("role_create_time", "1700000000"));
    // uploadUserData has no callback, so this waits for the server's record of it.
    waitFor(() -> server.last.containsKey("roleinfo"));
    System.out.println(">> uploadUserData reached the server: " + server.last.get("roleinfo"));
    api.onResume(activity, print("onResume"));
    System.out.println(">> onResume: floating button shown " + floatingButton(activity));
    api.onPause(activity);
    System.out.println(">> onPause: floating button shown " + floatingButton(activity));
    // server.pay stays false, so the server answers this order unpaid.
    api.buy(activity, "order1", "r1", "Hero", "s1", "60 gems", "gems60", "", 1, 600, "", print("buy"));
    press(AlertDialog.BUTTON_POSITIVE);
    waitFor(() -> done);
    api.logout(activity, print("logout"));
    waitFor(() -> done);
    // exit and onDestroy are not awaited, and the server is then stopped with no delay.
    api.exit(activity, print("exit"));
    api.onDestroy(activity);
    server.http.stop(0);
  }
}
