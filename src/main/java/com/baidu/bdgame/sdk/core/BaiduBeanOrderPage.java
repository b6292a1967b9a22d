/*
 * Parcelable page of order rows plus the page count reported by the server, produced by
 * OrderPageRequest. The list is written with writeList and rebuilt with readArrayList using
 * BaiduBeanOrder's class loader, so each element is restored through BaiduBeanOrder's own CREATOR.
 */
package com.baidu.bdgame.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaiduBeanOrderPage implements Parcelable {
   private List<BaiduBeanOrder> orders;
   private int totalPage;

   public BaiduBeanOrderPage() {
   }

   public BaiduBeanOrderPage(List<BaiduBeanOrder> orders, int totalPage) {
      this.orders = orders;
      this.totalPage = totalPage;
   }

   public List<BaiduBeanOrder> getOrders() {
      return this.orders;
   }

   public void setOrders(List<BaiduBeanOrder> orders) {
      this.orders = orders;
   }

   public int getTotalPage() {
      return this.totalPage;
   }

   public void setTotalPage(int totalPage) {
      this.totalPage = totalPage;
   }

   public String toString() {
      return "BaiduBeanOrderPage {orderList:" + this.orders + ", totalPage:" + this.totalPage + "}";
   }

   public int describeContents() {
      return 0;
   }

   /**
    * A null list is written as a marker and comes back as null rather than as an empty list.
    * totalPage must follow the list, because createFromParcel reads it second.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeList(this.orders);
      parcel.writeInt(this.totalPage);
   }

   public static final Creator<BaiduBeanOrderPage> CREATOR = new Creator<BaiduBeanOrderPage>() {
      public BaiduBeanOrderPage[] newArray(int size) {
         return new BaiduBeanOrderPage[size];
      }

      public BaiduBeanOrderPage createFromParcel(Parcel source) {
         BaiduBeanOrderPage page = new BaiduBeanOrderPage();
         page.orders = source.readArrayList(BaiduBeanOrder.class.getClassLoader());
         page.totalPage = source.readInt();
         return page;
      }
   };
}
