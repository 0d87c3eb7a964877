// Stand-in for the host channel framework (not to be had): told when the account logs out.
package prj.chameleon.channelapi;

public interface IAccountActionListener
{
  void onAccountLogout();
}
