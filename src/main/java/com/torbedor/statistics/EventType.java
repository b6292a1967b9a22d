/*
 * Kinds of statistics event that can be queued: device activation, login, payment.
 */
package com.torbedor.statistics;

enum  EventType
{
  DevicesActivity, UsrLogin, UsrPay;
  private EventType(){}
}
