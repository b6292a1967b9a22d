/*
 * Static entry points that pass game SDK setup, login, anti-addiction and teardown to DkPlatform,
 * plus callback classes that read its JSON result strings. Each callback's a(String) parses the
 * text, pulls out one integer code, and maps it onto an IResponse code or a PlatformSdkBridge
 * call. init builds settings from a BDGameSDKSetting and passes an InitCallback; login passes a
 * LoginCallback; initAntiAddiction passes an AntiAddictionCallback. BrideTraLoginAdapter is not
 * used by these entry points; it wraps a ChannelHandler and is toggled through setCallbackEnabled.
 */
package com.baidu.bdgame.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.bdgame.sdk.account.ChannelControl;
import com.baidu.bdgame.sdk.account.ChannelHandler;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.IDKSDKCallBack;

import org.json.JSONObject;

public class SdkInitializer {
   private SdkInitializer() {
   }

   /**
    * Sets the online category, the app id as a decimal string and the app key. PORTRAIT selects
    * DkPlatformSettings.b, and every other orientation falls to the default branch and selects
    * DkPlatformSettings.a.
    */
   private static DkPlatformSettings buildSettings(BDGameSDKSetting setting) {
      DkPlatformSettings settings = new DkPlatformSettings();
      settings.a(DkPlatformSettings.GameCategory.ONLINE_Game);
      settings.a(String.valueOf(setting.getAppID()));
      settings.b(setting.getAppKey());
      BDGameSDKSetting.Orientation orientation = setting.getOrientation();
      switch(orientation) {
      case PORTRAIT:
         settings.a(DkPlatformSettings.b);
         break;
      default:
         settings.a(DkPlatformSettings.a);
      }

      return settings;
   }

   public static void initPlatform(FrontiaApplication application) {
      DkPlatform.a(application);
   }

   public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> initResponse) {
      Log.i("DKPlatform", "Version: " + DkPlatform.e());
      DkPlatformSettings settings = buildSettings(setting);
      // The callback keeps the setting and response so that its success path can run
      // PlatformSdkBridge.init with the same setting.
      SdkInitializer.InitCallback callback = SdkInitializer.InitCallback.create(activity, setting, initResponse);
      DkPlatform.a(activity, settings, callback);
   }

   public static void initAntiAddiction(Context context, IResponse<Void> response) {
      IDKSDKCallBack callback = SdkInitializer.AntiAddictionCallback.create(context, response);
      DkPlatform.b(callback);
   }

   /**
    * The context is not used, and exitGame simply delegates here.
    */
   public static void destroy(Context context) {
      DkPlatform.a();
   }

   public static void login(Context context, IResponse<Void> response) {
      IDKSDKCallBack callback = SdkInitializer.LoginCallback.create(context, response);
      DkPlatform.a(callback);
   }

   public static void exitGame(Context context) {
      destroy(context);
   }

   public static void setDebugMode(boolean debug) {
      DkPlatform.a(debug);
   }

   public static class LoginCallback extends IDKSDKCallBack {
      private IResponse<Void> response;
      private Context context;

      private LoginCallback(Context context, IResponse<Void> response) {
         this.response = response;
         this.context = context;
      }

      public static SdkInitializer.LoginCallback create(Context context, IResponse<Void> response) {
         return new SdkInitializer.LoginCallback(context, response);
      }

      /**
       * Resets the bridge login state before reporting, even when response is null. Failure is
       * reported as -21 with a localized message.
       */
      private void onLoginFailed(String errMsg) {
         PlatformSdkBridge.resetLogin(this.context);
         if(this.response != null) {
            this.response.onResponse(-21, errMsg, null);
         }

      }

      /**
       * Records the login with AccountStore, passing null, then reports 0 with the localized
       * success text.
       */
      private void onLoginSuccess() {
         AccountStore.onLoginSuccess(this.context, null);
         if(this.response != null) {
            this.response.onResponse(0, ResourceUtils.getString(this.context, "bd_game_login_success"), null);
         }

      }

      @Override
      public void a(String result) {
         int code;
         try {
            JSONObject json = new JSONObject(result);
            code = json.getInt("state_code");
         } catch (Exception ex) {
            ex.printStackTrace();
            this.onLoginFailed(ResourceUtils.getString(this.context, "bd_game_login_suspend_window_fail"));
            return;
         }

         if(code == 1021) {
            this.onLoginSuccess();
         } else {
            this.onLoginFailed(ResourceUtils.getString(this.context, "bd_game_login_suspend_window_fail"));
         }

      }
   }

   /**
    * Channel control that reacts to a result string. On state_code 1004 it passes this adapter and
    * its context to the ChannelHandler.
    */
   public static class BrideTraLoginAdapter extends IDKSDKCallBack implements ChannelControl {
      private Context context;
      private ChannelHandler listener;

      public BrideTraLoginAdapter(Context context, ChannelHandler listener) {
         this.context = context;
         this.listener = listener;
      }

      @Override
      public void exit() {
         DkPlatform.c();
      }

      @Override
      public void a(String result) {
         int code;
         try {
            JSONObject json = new JSONObject(result);
            code = json.getInt("state_code");
         } catch (Exception ex) {
            ex.printStackTrace();
            return;
         }

         if(code == 1004 && this.listener != null) {
            this.listener.handle(this.context, this);
         }

      }

      @Override
      public void setCallbackEnabled(boolean addOrRemove) {
         if(addOrRemove) {
            DkPlatform.c(this);
         } else {
            DkPlatform.c(null);
         }

      }

      @Override
      public String getChannelId() {
         return "BrideTra";
      }
   }

   static class AntiAddictionCallback extends IDKSDKCallBack {
      private Context context;
      private IResponse<Void> response;

      private AntiAddictionCallback(Context context, IResponse<Void> response) {
         this.context = context;
         this.response = response;
      }

      public static SdkInitializer.AntiAddictionCallback create(Context context, IResponse<Void> response) {
         return new SdkInitializer.AntiAddictionCallback(context, response);
      }

      @Override
      public void a(String result) {
         int code;
         try {
            JSONObject json = new JSONObject(result);
            code = json.getInt("state_code");
         } catch (Exception ex) {
            ex.printStackTrace();
            return;
         }

         if(code == 2005) {
            PlatformSdkBridge.loginMode(this.context, PlatformSdkBridge.MODE_LOGIN, this.response);
         } else if(code == 2006) {
            PlatformSdkBridge.addListener(this.context, new ApiCallback<Void>() {
               @Override
               public void onResult(int statusCode, String message, Void data) {
                  PlatformSdkBridge.loginMode(AntiAddictionCallback.this.context, PlatformSdkBridge.MODE_LOGOUT, AntiAddictionCallback.this.response);
               }
            });
         }

      }
   }

   static class InitCallback extends IDKSDKCallBack {
      private BDGameSDKSetting setting;
      private IResponse<Void> response;
      private Context context;

      public static SdkInitializer.InitCallback create(Context context, BDGameSDKSetting setting, IResponse<Void> response) {
         return new SdkInitializer.InitCallback(context, setting, response);
      }

      private InitCallback(Context context, BDGameSDKSetting setting, IResponse<Void> response) {
         this.setting = setting;
         this.response = response;
         // Keeps the application context instead of the passed Activity, so this callback holds no
         // reference to the Activity.
         this.context = context.getApplicationContext();
      }

      /**
       * Marks the SDK state as initialized before replying with code 0.
       */
      private void onInitSuccess() {
         SdkStateManager.getInstance().onInitialized();
         if(this.response != null) {
            this.response.onResponse(0, ResourceUtils.getString(this.context, "bd_game_init_success"), null);
         }

      }

      private void onInitFailure() {
         if(this.response != null) {
            this.response.onResponse(-10, ResourceUtils.getString(this.context, "bd_game_init_fail"), null);
         }

      }

      private void startInit() {
         PlatformSdkBridge.init(this.context, this.setting);
      }

      @Override
      public void a(String result) {
         int code;
         try {
            JSONObject json = new JSONObject(result);
            code = json.getInt("init_state");
         } catch (Exception ex) {
            this.onInitFailure();
            return;
         }

         switch(code) {
         case 1:
            // The bridge is initialized before SdkStateManager is told and before response
            // receives 0.
            this.startInit();
            this.onInitSuccess();
            break;
         default:
            this.onInitFailure();
         }

      }
   }
}
