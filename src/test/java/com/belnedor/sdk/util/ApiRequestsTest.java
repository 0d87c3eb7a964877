/*
 * Shares one SdkServer, started on a free port before the first test, and points HttpTask at it
 * through gamesdk.host before each test. cb stores each reply in response or error. reply() waits
 * with AiwanChannelAPITest.waitFor, fails on any error and clears response, so a test issues one
 * call and takes its reply before the next.
 */
package com.belnedor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prj.chameleon.aiwan.AiwanChannelAPITest.waitFor;

import android.content.Context;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.HttpTask.ResponseCallback;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

// Each public call of ApiRequests against the stand-in server: the fields it sends, and the reply its callback gets.
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest
{
  /**
   * Never stopped here, so its sessions and last requests carry over between tests.
   */
  static SdkServer server;
  final Context context = RuntimeEnvironment.getApplication();
  String response;
  String error;
  /**
   * JUnit builds a new instance per test, so response and error start null in each.
   */
  final ResponseCallback cb = new ResponseCallback() {
    public void onSuccess(int requestCode, String r) { response = r; }
    public void onFailure(int requestCode, String e) { error = e; }
  };

  @BeforeClass
  public static void startServer() throws Exception {
    // Port 0 lets the system choose a free port, which url() reports.
    server = new SdkServer(0);
  }

  @Before
  public void setHost() {
    // Reset every time because noAnswerReachesOnFailure points the property at a closed port.
    System.setProperty("gamesdk.host", server.url());
  }

  JSONObject reply() throws Exception {
    waitFor(() -> response != null || error != null);
    // error is never cleared, so after one failure the test cannot go on.
    assertNull(error);
    JSONObject reply = new JSONObject(response);
    // Clearing response lets the next waitFor wait for the next reply instead of returning at
    // once.
    response = null;
    return reply;
  }

  /**
   * Expects getBalance to succeed with a session the server has just issued, and to fail with "no
   * live session" for an unknown one.
   */
  @Test
  public void getBalanceNeedsLiveSession() throws Exception {
    ApiRequests.getLoginKey(context, cb, "", null);
    String session = reply().getString("sessionid");
    ApiRequests.getBalance(context, cb, "1001", session);
    assertEquals(1, reply().getInt("status"));
    ApiRequests.getBalance(context, cb, "1001", "gone");
    JSONObject none = reply();
    assertEquals(0, none.getInt("status"));
    assertEquals("no live session", none.getString("msg"));
  }

  @Test
  public void bindAccountAndResetPassword() throws Exception {
    // Expects status 0 while the request still reaches the server; its fields, kept in last under
    // bindaccount, are checked next.
    ApiRequests.bindAccount(context, cb, GMcenter.getInstance(context), "123", "555-0100", "86");
    assertEquals(0, reply().getInt("status"));
    assertEquals("555-0100", server.last.get("bindaccount").get("email"));
    assertEquals("2", server.last.get("bindaccount").get("type"));
    ApiRequests.resetPassword(context, cb, "123", "555-0100", "pw", "pw2");
    JSONObject reset = reply();
    assertEquals(1, reset.getInt("status"));
    // Expects the server to echo the checkcode and second password given to resetPassword.
    assertEquals("123", reset.getString("checkcode"));
    assertEquals("pw2", reset.getString("password2"));
    // Every built-in URL must be https, so tests reach SdkServer only through the gamesdk.host
    // override.
    for (String url : ApiRequests.urls) assertTrue(url, url.startsWith("https://"));
  }

  // Sends a value of its own through each call; the reply echoes it in that field.
  void echoes(String field, List<Consumer<String>> calls) throws Exception {
    // Values are the field name plus the index, e.g. params0 to params5, so each reply proves that
    // its own call sent its own argument rather than a stale one.
    for (int i = 0; i < calls.size(); i++) {
      calls.get(i).accept(field + i);
      assertEquals(field + i, reply().getString(field));
    }
  }

  @Test
  public void paramsCallsSendTheirParams() throws Exception {
    // None of these values contains "orderid", so the server does not answer them unpaid.
    echoes("params", List.of(p -> ApiRequests.submitParams(context, cb, p),
        p -> ApiRequests.sendParamsRequest(context, cb, p), p -> ApiRequests.sendExtraParams(context, cb, p),
        p -> ApiRequests.sendQueryParams(context, cb, p), p -> ApiRequests.sendConfigParams(context, cb, p),
        p -> ApiRequests.sendStatusParams(context, cb, p)));
  }

  @Test
  public void sendActionCallsSendTheirAction() throws Exception {
    // Each value also becomes the ac, so the server records each call under its own key.
    echoes("ac", List.of(ac -> ApiRequests.sendAction18(context, cb, ac),
        ac -> ApiRequests.sendAction19(context, cb, ac), ac -> ApiRequests.sendAction20(context, cb, ac),
        ac -> ApiRequests.sendAction21(context, cb, ac), ac -> ApiRequests.sendAction22(context, cb, ac),
        ac -> ApiRequests.sendAction34(context, cb, ac)));
  }

  @Test
  public void oauthTokensAndUserInfo() throws Exception {
    // The server answers an /oauth2 request carrying a code with token- plus that code, so
    // token-c1 shows that c1 was sent as the code.
    ApiRequests.requestQqToken(context, cb, "id", "secret", "authorization_code", "http://game/cb", "c1");
    assertEquals("token-c1", reply().getString("access_token"));
    ApiRequests.requestAccessToken(context, cb, "id", "secret", "authorization_code", "http://game/cb", "c2");
    String token = reply().getString("access_token");
    // The server's /oauth2.0/me answers openid- plus the access_token it receives.
    ApiRequests.fetchUserInfo(context, cb, token);
    assertEquals("openid-" + token, reply().getString("openid"));
  }

  @Test
  public void noAnswerReachesOnFailure() throws Exception {
    // Nothing is expected to listen on port 1 of loopback, so the connection fails and HttpTask
    // reports through onFailure.
    System.setProperty("gamesdk.host", "http://127.0.0.1:1");
    ApiRequests.getBarUrl(context, cb, "1001");
    waitFor(() -> error != null);
    assertNull(response);
  }
}
