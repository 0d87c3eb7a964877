/*
 * GMcenter passes "1" for success and "0" for failure; a cancelled login always gets "1".
 */
package com.belnedor.sdk.listener;

public interface LoginListener
{
  void loginSuccessed(String code);

  void logoutSuccessed(String code);

  void logcancelSuccessed(String code);
}
