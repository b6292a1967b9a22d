/*
 * Carries the two values CashOrderRequest extracts from a successful reply: the cash order serial
 * and the parameter string, both checked nonempty there.
 */
package com.baidu.bdgame.sdk.core;

public class CashOrderResponse {
   private String parameter;
   private String cashOrderSerial;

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
}
