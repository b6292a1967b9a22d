package com.baidu.bdgame.sdk.core;

/**
 * Pairs a Balance with a state. State starts at STATE_IDLE, and setState accepts any int
 * unchecked.
 */
public class RequestHolder {
   private Balance balance;
   private int state = STATE_IDLE;
   public static final int STATE_IDLE = 0;
   public static final int STATE_RUNNING = 1;
   public static final int STATE_DONE = 2;

   public Balance getBalance() {
      return this.balance;
   }

   public void setBalance(Balance balance) {
      this.balance = balance;
   }

   public int getState() {
      return this.state;
   }

   public void setState(int state) {
      this.state = state;
   }
}
