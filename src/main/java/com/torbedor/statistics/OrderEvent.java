/*
 * Holds the fields of one order for the statistics: ids, costs, product, type, status, time and
 * user, plus the owning ZyGameStatistics.
 */
package com.torbedor.statistics;

final class OrderEvent
{
  final ZyGameStatistics owner;
  public String orderId;
  public String relateOrderId;
  public int cost;
  public int actualCost;
  public String productId;
  public String productName;
  public String type;
  public String status;
  public String createTime;
  public String userId;
  public String userName;
  OrderEvent(ZyGameStatistics ref)
  {
	  owner = ref;
  }
}
