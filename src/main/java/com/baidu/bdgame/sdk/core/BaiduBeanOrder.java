/*
 * Parcelable record of one order row as parsed by OrderPageRequest: an int order type and six
 * strings for serial, amount, start time, channel, money and item name. It is carried through a
 * Parcel by writeToParcel and CREATOR, which must handle the fields in exactly the same order.
 */
package com.baidu.bdgame.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class BaiduBeanOrder implements Parcelable {
   private int orderType;
   private String orderSerial;
   private String amount;
   private String startDateTime;
   private String channel;
   private String orderMoney;
   private String itemName;

   public BaiduBeanOrder() {
   }

   /**
    * OrderPageRequest builds rows through this constructor after checking that serial, amount,
    * start time and channel are nonempty. Money and item name are passed through unchecked.
    */
   public BaiduBeanOrder(int orderType, String orderSerial, String amount, String startDateTime, String channel, String orderMoney, String itemName) {
      this.orderType = orderType;
      this.orderSerial = orderSerial;
      this.amount = amount;
      this.startDateTime = startDateTime;
      this.channel = channel;
      this.orderMoney = orderMoney;
      this.itemName = itemName;
   }

   public int getOrderType() {
      return this.orderType;
   }

   public void setOrderType(int orderType) {
      this.orderType = orderType;
   }

   public String getOrderSerial() {
      return this.orderSerial;
   }

   public void setOrderSerial(String orderSerial) {
      this.orderSerial = orderSerial;
   }

   public String getAmount() {
      return this.amount;
   }

   public void setAmount(String amount) {
      this.amount = amount;
   }

   public String getStartDateTime() {
      return this.startDateTime;
   }

   public void setStartDateTime(String startDateTime) {
      this.startDateTime = startDateTime;
   }

   public String getChannel() {
      return this.channel;
   }

   public void setChannel(String channel) {
      this.channel = channel;
   }

   public String getOrderMoney() {
      return this.orderMoney;
   }

   public void setOrderMoney(String orderMoney) {
      this.orderMoney = orderMoney;
   }

   public String getItemName() {
      return this.itemName;
   }

   public void setItemName(String itemName) {
      this.itemName = itemName;
   }

   public String toString() {
      return "BaiduBeanOrder {orderType:" + this.orderType + ", orderSerial:" + this.orderSerial + ", amount:" + this.amount + ", startDateTime:" + this.startDateTime + ", channel:" + this.channel + ", orderMoney:" + this.orderMoney + ", itemName:" + this.itemName + "}";
   }

   public int describeContents() {
      return 0;
   }

   /**
    * The write order is fixed: the int first, then serial, amount, start time, channel, money and
    * item name. createFromParcel reads in the same sequence. Swapping any two writes would
    * silently put, for example, the amount into orderSerial on the receiving side. Null strings
    * come back as null.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.orderType);
      parcel.writeString(this.orderSerial);
      parcel.writeString(this.amount);
      parcel.writeString(this.startDateTime);
      parcel.writeString(this.channel);
      parcel.writeString(this.orderMoney);
      parcel.writeString(this.itemName);
   }

   public static final Creator<BaiduBeanOrder> CREATOR = new Creator<BaiduBeanOrder>() {
      public BaiduBeanOrder[] newArray(int size) {
         return new BaiduBeanOrder[size];
      }

      // Fields are assigned directly in writeToParcel's order. A new field has to be added at the
      // same position in both methods.
      public BaiduBeanOrder createFromParcel(Parcel source) {
         BaiduBeanOrder order = new BaiduBeanOrder();
         order.orderType = source.readInt();
         order.orderSerial = source.readString();
         order.amount = source.readString();
         order.startDateTime = source.readString();
         order.channel = source.readString();
         order.orderMoney = source.readString();
         order.itemName = source.readString();
         return order;
      }
   };
}
