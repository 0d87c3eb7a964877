/*
 * Runs one request per instance. doInBackground builds the body, posts it and returns the body
 * text, or returns null with the reason in error. onPostExecute then calls exactly one callback
 * method. Only null means failure, so an empty 200 reply is delivered through onSuccess.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

// POSTs its params form-encoded to ApiRequests.urls[requestCode]; the reply reaches the callback on the main thread.
// The system property gamesdk.host, when set, takes the place of the URL's scheme and host.
public class HttpTask extends AsyncTask<Void, Void, String>
{
  public interface ResponseCallback
  {
    void onSuccess(int requestCode, String response);

    void onFailure(int requestCode, String error);
  }

  /**
   * Picks the URL from ApiRequests.urls and is handed back to the callback unchanged.
   */
  private final int requestCode;
  private final ResponseCallback callback;
  private final Map<String, String> params;
  /**
   * Set on the worker thread and read in onPostExecute, which AsyncTask runs only after
   * doInBackground returns.
   */
  private String error;

  public HttpTask(Context context, int requestCode, ResponseCallback callback, Map<String, String> params) {
    this.requestCode = requestCode;
    this.callback = callback;
    this.params = params;
  }

  protected String doInBackground(Void... unused) {
    String url = ApiRequests.urls[requestCode];
    String host = System.getProperty("gamesdk.host");
    if (host != null) {
      // Only the scheme and authority are swapped, and path and query stay. host is used as a
      // regex replacement, so a $ or backslash in it takes a special meaning.
      url = url.replaceFirst("^https?://[^/]+", host);
    }
    try {
      StringBuilder body = new StringBuilder();
      for (Map.Entry<String, String> e : params.entrySet()) {
        // A null value drops the pair entirely rather than sending it empty, e.g. {a=1, b=null}
        // gives a=1. Pairs keep the map's iteration order.
        if (e.getValue() == null) continue;
        // The & goes only before the second and later pairs, decided by whether the body is still
        // empty.
        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
            .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
      }
      Log.d("HttpTask", "POST " + url + " " + body);
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      // Allows ten seconds each to connect and to read; a timeout is an IOException and ends up in
      // error.
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      // setDoOutput makes HttpURLConnection send a POST.
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
      // Any other status, e.g. 500, gives the error "HTTP 500", and the body is not read.
      if (conn.getResponseCode() != 200) {
        error = "HTTP " + conn.getResponseCode();
        return null;
      }
      try (InputStream in = conn.getInputStream()) {
        return new String(in.readAllBytes(), "UTF-8");
      }
    } catch (IOException e) {
      error = e.toString();
      return null;
    }
  }

  protected void onPostExecute(String response) {
    Log.d("HttpTask", requestCode + " -> " + (response != null ? response : error));
    // Runs on the main thread.
    if (response != null) {
      callback.onSuccess(requestCode, response);
    } else {
      callback.onFailure(requestCode, error);
    }
  }
}
