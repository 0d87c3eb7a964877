// Stand-in for the host channel framework (not to be had): the callback it hands to the plug-in.
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb
{
  void onFinished(int retCode, JSONObject data);
}
