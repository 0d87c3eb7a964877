/*
 * GMcenter.onCreate calls onSuccess(1), or onFailure with the server's status, which is -1 on a
 * transport failure.
 */
package com.belnedor.sdk.listener;

public interface InitListener
{
  void onSuccess(int code);

  void onFailure(int code, String errMsg);
}
