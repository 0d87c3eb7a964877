/*
 * GMcenter passes "1" or "0" with the caller's order id, and payGoBack when Cancel is pressed.
 */
package com.belnedor.sdk.listener;

public interface PayListener
{
  void paySuccessed(String result, String orderid);

  void payGoBack();
}
