/*
 * Holds the user id and name that a login event reports.
 */
package com.torbedor.statistics;

final class LoginInfo
{
  final ZyGameStatistics owner;
  public String userId;
  public String userName;
  LoginInfo(ZyGameStatistics ref)
  {
	  owner = ref;
  }
}
