/*
 * Polls the event queue by sending its head. When the queue is empty it checks again two seconds
 * later; after a send, StatisticsListener posts the next check.
 */
package com.torbedor.statistics;

final class StatusCheckTask implements Runnable
{
  StatusCheckTask(ZyGameStatistics ref)
  {
	  this.owner = ref;
  }
  
  @Override
  public final void run()
  {
    try
    {
      if (!ZyGameStatistics.sendFirstPending(this.owner))
      {
        this.owner.handler.postDelayed(this, 2000L);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  final ZyGameStatistics owner;
}
