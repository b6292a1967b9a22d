/*
 * Holds what PayOrderRequest extracts from a successful reply: the cash order serial and the
 * parameter string, both checked nonempty there. It also holds a channel id that PayOrderRequest
 * sets to a fixed literal.
 */
package com.baidu.bdgame.sdk.core;

public class ChannelCashOrderResponse {
   private String parameter;
   private String cashOrderSerial;
   private String channelId;

   public String getParameter() {
      return this.parameter;
   }

   public void setParameter(String parameter) {
      this.parameter = parameter;
   }

   public String getCashOrderSerial() {
      return this.cashOrderSerial;
   }

   public void setCashOrderSerial(String cashOrderSerial) {
      this.cashOrderSerial = cashOrderSerial;
   }

   public String getChannelId() {
      return this.channelId;
   }

   public void setChannelId(String channelId) {
      this.channelId = channelId;
   }
}
