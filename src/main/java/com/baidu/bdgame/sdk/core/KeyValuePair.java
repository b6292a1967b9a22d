/*
 * Mutable holder of one string key and one string value, with no validation and the default Object
 * equality.
 */
package com.baidu.bdgame.sdk.core;

public class KeyValuePair {
   private String key;
   private String value;

   public String getKey() {
      return this.key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public String getValue() {
      return this.value;
   }

   public void setValue(String value) {
      this.value = value;
   }
}
