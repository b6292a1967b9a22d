/*
 * Turns a JSON response into a list of announcements and answers which ones are live at a given
 * instant. parse walks the "AnnounceList" array and requires an id, content, begin time and end
 * time on each entry. It converts the two time strings to epoch milliseconds through parseDate and
 * wraps the result. getActiveAnnouncements then filters that list by time and returns content/url
 * pairs. Instances come only from parse, because the constructor is private.
 */
package com.baidu.bdgame.sdk.core;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementList {
   private List<Announcement> announcements;

   private AnnouncementList() {
   }

   // Returns null when the list is absent or any entry lacks a required field.
   public static AnnouncementList parse(JSONObject response) {
      // optJSONArray yields null when the key is missing or is not an array, which leads to the
      // null return at the end.
      JSONArray array = response.optJSONArray("AnnounceList");
      if(array != null) {
         List<Announcement> announcements = new ArrayList<Announcement>();

         try {
            for(int i = 0; i < array.length(); ++i) {
               // getJSONObject throws for an element that is not an object. The catch below then
               // returns null, so one bad entry discards the whole list.
               JSONObject announcement = array.getJSONObject(i);
               String announcementId = announcement.optString("AnnounceId");
               if(TextUtils.isEmpty(announcementId)) {
                  return null;
               }

               String announcementContent = announcement.optString("Content");
               if(TextUtils.isEmpty(announcementContent)) {
                  return null;
               }

               // LinkUrl is optional; optString gives an empty string when it is absent.
               String announcementUrl = announcement.optString("LinkUrl");
               String beginTimeStr = announcement.optString("BeginTime");
               if(TextUtils.isEmpty(beginTimeStr)) {
                  return null;
               }

               String endTimeStr = announcement.optString("EndTime");
               if(TextUtils.isEmpty(endTimeStr)) {
                  return null;
               }

               Announcement ann = new Announcement();
               ann.setId(announcementId);
               ann.setContent(announcementContent);
               ann.setUrl(announcementUrl);
               ann.setBeginTime(parseDate(beginTimeStr));
               ann.setEndTime(parseDate(endTimeStr));
               announcements.add(ann);
            }

            AnnouncementList list = new AnnouncementList();
            list.setAnnouncements(announcements);
            return list;
         } catch (JSONException ex) {
            return null;
         }
      } else {
         return null;
      }
   }

   @SuppressLint({"SimpleDateFormat"})
   private static long parseDate(String dateStr) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      long date = 0L;

      try {
         date = sdf.parse(dateStr).getTime();
      } catch (ParseException ex) {
         ex.printStackTrace();
      }

      return date;
   }

   public List<NameValuePair> getActiveAnnouncements(long date) {
      List<NameValuePair> activeList = new ArrayList<NameValuePair>(2);
      if(this.announcements == null) {
         return activeList;
      } else {
         for(int i = 0; i < this.announcements.size(); ++i) {
            Announcement announcement = this.announcements.get(i);
            // Both bounds are inclusive: with begin 1000 and end 2000, instants 1000 and 2000
            // match, but 2001 does not.
            if(announcement.getBeginTime() <= date && announcement.getEndTime() >= date) {
               NameValuePair item = new NameValuePair();
               item.setKey(announcement.getContent());
               item.setValue(announcement.getUrl());
               activeList.add(item);
            }
         }

         return activeList;
      }
   }

   private void setAnnouncements(List<Announcement> announcements) {
      this.announcements = announcements;
   }
}
