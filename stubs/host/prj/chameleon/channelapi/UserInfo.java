// Stand-in for the host channel framework (not to be had): the logged-in user.
package prj.chameleon.channelapi;

public class UserInfo
{
  public String uid;
  public String name;
  public String sessionID;
}
