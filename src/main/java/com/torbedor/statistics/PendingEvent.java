/*
 * A queued statistics event whose payload depends on its type. Device activation has no payload, a
 * login gets an empty LoginInfo and a payment gets an empty OrderEvent, which the caller fills
 * before queuing.
 */
package com.torbedor.statistics;

final class PendingEvent
{
  EventType type;
  Object data;
  final ZyGameStatistics owner;
  public PendingEvent(ZyGameStatistics ref,EventType type)
  {
      owner = ref;
      this.type =type;
      if (this.type == EventType.DevicesActivity)
        this.data = null;
      else if (this.type == EventType.UsrLogin)
        this.data = new LoginInfo(ref);
      else if (this.type == EventType.UsrPay)
        this.data = new OrderEvent(ref);
      
  }
}
