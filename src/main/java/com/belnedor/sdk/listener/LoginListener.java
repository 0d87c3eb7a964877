package com.belnedor.sdk.listener;

public interface LoginListener
{
  void loginSuccessed(String isLogin);

  void logoutSuccessed(String isLogOut);

  void logcancelSuccessed(String isLogCancel);
}
