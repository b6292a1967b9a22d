/*
 * Mutable value object for one announcement: id, content text, optional link url, and begin and
 * end times held as epoch milliseconds. AnnouncementList fills these from parsed date strings and
 * compares the times against a given instant.
 */
package com.baidu.bdgame.sdk.core;

public class Announcement {
   private String id;
   private String content;
   private String url;
   private long beginTime;
   private long endTime;

   public Announcement() {
   }

   public String getId() {
      return this.id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setBeginTime(long beginTime) {
      this.beginTime = beginTime;
   }

   public String getContent() {
      return this.content;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setEndTime(long endTime) {
      this.endTime = endTime;
   }

   public String getUrl() {
      return this.url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public long getBeginTime() {
      return this.beginTime;
   }

   public long getEndTime() {
      return this.endTime;
   }

   /**
    * A null url prints as an empty string. The begin and end times are left out.
    */
   public String toString() {
      return "Announcement [id:" + this.id + ", content:" + this.content + ", url:" + (this.url == null?"":this.url) + "]";
   }
}
