// Stand-in for the host channel framework (not to be had): builds the login JSON from its arguments.
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker
{
  public static JSONObject makeLoginResponse(String uid, String name, String session, String channel, Boolean guest, String others) {
    JSONObject json = new JSONObject();
    try {
      json.put("uid", uid).put("name", name).put("session", session).put("channel", channel)
          .put("guest", guest).put("others", others);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    return json;
  }
}
