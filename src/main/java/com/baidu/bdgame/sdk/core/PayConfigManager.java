/*
 * Caches the pay channel configuration under the key "bdp_pay" and keeps a stored version string
 * beside it. updateVersion compares a given version with the stored one and, when they differ,
 * refetches the config; it records the new version only if saving succeeded. queryPaymentMethods
 * serves the cached config when one exists. Otherwise it resets the stored version to "0", then
 * requests, caches and parses the config. Both run as tasks through runTask, and both fetches send
 * a PaymentChannelRequest through RequestDispatcher.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;

import com.baidu.bdgame.sdk.internal.PaymentChannelParser;
import com.baidu.bdgame.sdk.internal.PaymentMethod;

import java.util.List;

import org.json.JSONObject;

public class PayConfigManager extends BaseConfigManager {
   private static final String payKey = "bdp_pay";

   /**
    * Missing or unparsable stored text reads as version 0. A null value also lands in the broad
    * catch.
    */
   protected int readStoredVersion(Context context) {
      String v = PrefsStore.getPayVersion(context);
      int version = 0;

      try {
         version = Integer.parseInt(v);
      } catch (Exception ignored) {
      }

      return version;
   }

   protected void storeVersion(Context context, String version) {
      PrefsStore.setPayVersion(context, version);
   }

   // Refreshes the cached pay config when the given version differs from the stored one.
   public void updateVersion(Context context, String versionValue) {
      runTask(new VersionCheckTask(context, versionValue));
   }

   // Delivers the parsed pay config, requesting it from the server when nothing is cached.
   public void queryPaymentMethods(Context context, ApiCallback<List<PaymentMethod>> callback) {
      runTask(new PaymentMethodQueryTask(context, callback));
   }

   private static boolean saveResponse(Context context, JSONObject response) {
      return BaseConfigManager.saveJson(context, response, payKey);
   }

   private static JSONObject getCachedResponse(Context context) {
      return BaseConfigManager.getCachedJson(context, payKey);
   }

   class VersionCheckTask implements Runnable {
      private Context context;
      private String versionValue;

      VersionCheckTask(Context context, String versionValue) {
         this.versionValue = versionValue;
         this.context = context;
      }

      public void run() {
         // The stored value goes through int and back, so a stored "5" matches a given "5", while
         // a given "05" is compared with "5" and triggers a refetch.
         String oldVersionStr = String.valueOf(PayConfigManager.this.readStoredVersion(this.context));
         if(!this.versionValue.equals(oldVersionStr)) {
            this.checkVersion();
         }

      }

      private void checkVersion() {
         PaymentChannelRequest req = PaymentChannelRequest.create(this.context);
         RequestDispatcher.getInstance().enqueue(req, new ApiCallback<JSONObject>() {
            public void onResult(final int code, final String msg, final JSONObject response) {
               // The version is stored only after the response is saved. A failed request or save
               // leaves the old version, so the next call with the same value tries again.
               if(code == 0 && response != null && PayConfigManager.saveResponse(VersionCheckTask.this.context, response)) {
                  PayConfigManager.this.storeVersion(VersionCheckTask.this.context, VersionCheckTask.this.versionValue);
               }

            }
         });
      }
   }

   class PaymentMethodQueryTask implements Runnable {
      private ApiCallback<List<PaymentMethod>> callback;
      private Context context;

      PaymentMethodQueryTask(Context context, ApiCallback<List<PaymentMethod>> callback) {
         this.callback = callback;
         this.context = context;
      }

      public void run() {
         JSONObject payConfig = PayConfigManager.getCachedResponse(this.context);
         // Storing "0" when nothing is cached makes the stored version read as 0. A later
         // updateVersion with any value other than "0" then refetches.
         if(payConfig == null) {
            PayConfigManager.this.storeVersion(this.context, "0");
            this.requestPaymentMethods();
         } else {
            this.deliverPaymentMethods(payConfig);
         }

      }

      private void requestPaymentMethods() {
         final PaymentChannelRequest req = PaymentChannelRequest.create(this.context);
         RequestDispatcher.getInstance().enqueue(req, new ApiCallback<JSONObject>() {
            public void onResult(final int code, final String msg, final JSONObject response) {
               if(code == 0 && response != null) {
                  // The save result is ignored here, and the methods are delivered even if caching
                  // failed.
                  PayConfigManager.saveResponse(PaymentMethodQueryTask.this.context, response);
                  PaymentMethodQueryTask.this.deliverPaymentMethods(response);
               } else {
                  // Failure reports Integer.MIN_VALUE with a null message and null data. The
                  // request's own code and message are not passed on.
                  PaymentMethodQueryTask.this.callback.onResult(Integer.MIN_VALUE, null, null);
               }

            }
         });
      }

      private void deliverPaymentMethods(JSONObject response) {
         PaymentChannelParser parser = new PaymentChannelParser();
         // The config is parsed on every delivery, whether it comes from the cache or a fresh
         // reply, and this path always reports code 0.
         List<PaymentMethod> methods = parser.parseChannels(this.context, response);
         this.callback.onResult(0, null, methods);
      }
   }
}
