/*
 * Snapshot of a platform PayOrderInfo taken through fromPayOrderInfo, which is the only way to
 * create one because the constructor is private. It copies the cooperator serial, product name,
 * ratio and price in cents, and records once whether the price was above zero.
 */
package com.baidu.bdgame.sdk.core;

import com.baidu.platformsdk.PayOrderInfo;

public class PaymentOrder {
   private String orderSerial;
   private String productName;
   private long totalPriceCent;
   private int ratio;
   private boolean hasPositivePrice;
   /**
    * Starts at 0 and is not set by fromPayOrderInfo; only setUpdateTime changes it.
    */
   private long updateTime = 0L;

   private PaymentOrder() {
   }

   public static PaymentOrder fromPayOrderInfo(PayOrderInfo payOrderInfo) {
      PaymentOrder order = new PaymentOrder();
      order.setOrderSerial(payOrderInfo.getCooperatorOrderSerial());
      order.setProductName(payOrderInfo.getProductName());
      order.setRatio(payOrderInfo.getRatio());
      order.setTotalPriceCent(payOrderInfo.getTotalPriceCent());
      // The flag is computed only here. A later setTotalPriceCent does not update it, so
      // isPositivePrice reflects the price at creation time. A price of 0 or less gives false.
      if(payOrderInfo.getTotalPriceCent() > 0L) {
         order.hasPositivePrice = true;
      } else {
         order.hasPositivePrice = false;
      }

      return order;
   }

   public boolean isPositivePrice() {
      return this.hasPositivePrice;
   }

   public String getOrderSerial() {
      return this.orderSerial;
   }

   public void setOrderSerial(String orderSerial) {
      this.orderSerial = orderSerial;
   }

   public String getProductName() {
      return this.productName;
   }

   public void setProductName(String productName) {
      this.productName = productName;
   }

   public long getTotalPriceCent() {
      return this.totalPriceCent;
   }

   public void setTotalPriceCent(long totalPriceCent) {
      this.totalPriceCent = totalPriceCent;
   }

   public int getRatio() {
      return this.ratio;
   }

   public void setRatio(int ratio) {
      this.ratio = ratio;
   }

   public long getUpdateTime() {
      return this.updateTime;
   }

   public void setUpdateTime(long updateTime) {
      this.updateTime = updateTime;
   }
}
