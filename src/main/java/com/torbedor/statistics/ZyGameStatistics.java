/*
 * Singleton that queues statistics events (first device activation, daily login, payment) and
 * sends them one at a time over HTTP. init must run first: it creates the queue, builds the common
 * parameters carried by every request and starts a Handler loop. In that loop StatusCheckTask
 * sends the queue head, and StatisticsListener removes it on a success status and schedules the
 * next check. Each request wraps the common block and the event options in JSON, encrypts them
 * with a fresh random session key, and appends that key encrypted with the sign key. Adding and
 * removing queue entries are synchronized.
 */
package com.torbedor.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.torbedor.statistics.net.RequestTask;
import com.torbedor.statistics.util.CipherUtil;
import com.torbedor.statistics.util.LOG;
import com.torbedor.statistics.util.Util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ZyGameStatistics
{
  private static ZyGameStatistics instance;
  private final String sdkVersion = "1.1";
  private final String baseUrl = "http://bi.example:56000/bi/api/";
  private final String deviceApiPath = "device.do?jsonStr=";
  private final String tokenApiPath = "checkToken.do?jsonStr=";
  private final String orderApiPath = "order.do?jsonStr=";
  /**
   * Each new URL overwrites this key, so a reply is always decrypted with the key of the most
   * recent request.
   */
  String sessionKey;
  /**
   * Events are kept in arrival order and only index 0 is ever sent; it is removed only on a
   * success reply. The list is null until init.
   */
  ArrayList<PendingEvent> pending;
  /**
   * The shared "common" block of every request, rebuilt in init; login may update its game server
   * fields.
   */
  private JSONObject commonParams;
  private String signKey;
  private RequestTask request;
  /**
   * new Handler() binds to the Looper of the thread that first creates the instance, and all
   * checks run on that thread.
   */
  Handler handler = new Handler();
  /**
   * The one polling runnable; the same reference is posted everywhere, so release can remove it.
   */
  Runnable checkRunnable = new StatusCheckTask(this);
  
  private String buildUrl(String apiPath, String json)
  {
    // The session key is eight digits in the range 10000000 to 19999999; nextInt returning 345,
    // for example, gives "10000345".
    this.sessionKey = ("" + (10000000 + new SecureRandom().nextInt(10000000)));
    // The payload is encrypted with the session key, and the session key is encrypted with signKey
    // and sent as dk. signKey is null until the end of init.
    return baseUrl + apiPath + CipherUtil.encrypt(json, this.sessionKey) + "&dk=" + CipherUtil.encrypt(this.sessionKey, this.signKey);
  }
  
  /**
   * Puts the options under "options" next to the shared common block; returns null if building the
   * JSON throws.
   */
  private String buildRequestJson(JSONObject options)
  {
    String json = null;
    try
    {
      JSONObject request = new JSONObject();
      request.put("common", this.commonParams);
      request.put("options", options);
      json = request.toString();
    }
    catch (Exception localException)
    {
    }
    return json;
  }
  
  private synchronized void enqueue(PendingEvent e)
  {
    this.pending.add(e);//追加一个元素到队列中
  }
  
  /**
   * Every send builds a new RequestTask with its own listener, and the reference to the previous
   * task is dropped.
   */
  private void sendRequest(String url)
  {
    if (this.request != null )
    {
    	this.request = null;
    }
    this.request = new RequestTask(new StatisticsListener(this));
    this.request.send(url);
  }
  
  /**
   * Sends empty options, so only the common block describes the device. It always returns true,
   * which stops StatusCheckTask from posting itself again.
   */
  final boolean reportDevices()
  {
    try
    {
      String json = buildRequestJson(new JSONObject());
      String url = buildUrl(deviceApiPath, json);
      sendRequest(url);
    }
    catch (Exception localException)
    {
    }
    return true;
  }
  
  // sends the first queued event; false when the queue is empty
  static boolean sendFirstPending(ZyGameStatistics statistics)
  {
    // true ends StatusCheckTask's own retry; false happens only for an empty queue. The head is
    // not removed here, and an unknown type also returns true.
    boolean flag = false;
    if (statistics.pending.size() != 0)
    {
      PendingEvent event = statistics.pending.get(0);//取第一个元素
      if (event.type == EventType.DevicesActivity) {
        flag = statistics.reportDevices();
      } else if (event.type == EventType.UsrLogin) {
        flag = statistics.reportLogin((LoginInfo)event.data);
      } else if (event.type == EventType.UsrPay) {
        flag = statistics.reportOrder((OrderEvent)event.data);
      } else {
        flag = true;
      }
    }
    return flag;
  }
  
  /**
   * The options carry only the user id and name; the game server is sent in the common block.
   */
  private boolean reportLogin(LoginInfo loginInfo)
  {
    try
    {
      JSONObject objInfo = new JSONObject();
      objInfo.put("userId", loginInfo.userId);
      objInfo.put("userName", loginInfo.userName);
      String json = buildRequestJson(objInfo);
      String url = buildUrl(tokenApiPath, json);
      sendRequest(url);
    }
    catch (Exception localException)
    {
    }
    return true;
  }
  
  /**
   * Each OrderEvent field filled by onPayEvent is copied into the options under the same name.
   */
  private boolean reportOrder(OrderEvent orderEvent)
  {
    try
    {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("orderId", orderEvent.orderId);
      jsonObject.put("relateOrderId", orderEvent.relateOrderId);
      jsonObject.put("cost", orderEvent.cost);
      jsonObject.put("actualCost", orderEvent.actualCost);
      jsonObject.put("productId", orderEvent.productId);
      jsonObject.put("productName", orderEvent.productName);
      jsonObject.put("type", orderEvent.type);
      jsonObject.put("status", orderEvent.status);
      jsonObject.put("createTime", orderEvent.createTime);
      jsonObject.put("userId",orderEvent.userId);
      jsonObject.put("userName", orderEvent.userName);
      String json = buildRequestJson(jsonObject);
      String url = buildUrl(orderApiPath, json);
      sendRequest(url);
    }
    catch (Exception localException)
    {
    }
    return true;
  }
  
  private static String nullToEmpty(String value)
  {
    if (value == null) {
      value = "";
    }
    return value;
  }
  
  /**
   * Runs after a success status and removes the event that was just sent, which is still the head.
   */
  final synchronized void dropFirstPending()
  {
    this.pending.remove(0);
  }
  
  /**
   * Creates the instance lazily under the class lock, checking again inside the lock so that
   * concurrent first calls create only one.
   */
  public static ZyGameStatistics getInstance()
  {
    if (instance == null) {
      synchronized (ZyGameStatistics.class)
      {
        if (instance == null) {
          instance = new ZyGameStatistics();
        }
      }
    }
    return instance;
  }
  
  public void init(Context context, String appId, String channelId, String signKey)
  {
   LOG.setSystemOutToFile();//设置从输出到文件追加的数据
    
    LOG.I("init", "init" 
    + "appId=" + appId + "channelId=" + channelId + "\n");
    
    
    // An existing queue is kept when init runs again, so queued events survive; the common
    // parameters are rebuilt each time.
    if (this.pending == null) {
      this.pending = new ArrayList<PendingEvent>();
    }
    
    this.commonParams = new JSONObject();
    JSONObject deviceobj;
    try
    {
      this.commonParams.putOpt("channelId", channelId);
      this.commonParams.putOpt("deviceGroupId", "android");
      this.commonParams.putOpt("gameServerId", "");
      this.commonParams.putOpt("gameServerName", "");
      this.commonParams.putOpt("appId", appId);
      this.commonParams.putOpt("sdkVersion", sdkVersion);
       deviceobj = new JSONObject();
      deviceobj.put("mac", "");
      deviceobj.put("idfa", "");
      deviceobj.put("deviceUniqueId", "");
      deviceobj.put("phoneNum", "");
      
      // The IMEI is the only device identifier filled in; the others are sent empty.
      deviceobj.put("imei", nullToEmpty(Util.getImei(context)));
      this.commonParams.put("device", deviceobj);
    }
    catch (Exception localException)
    {
    }
    
    SharedPreferences sp = context.getSharedPreferences("com.torbedor.statistics", Context.MODE_PRIVATE);
    // Device activation is queued only on the first init on this install. The flag is stored as
    // soon as the event is queued, before any send succeeds.
    if (!sp.getBoolean("zy_statstics_activity", false))
    {
      enqueue(new PendingEvent(this, EventType.DevicesActivity));//添加了设备信息事件
      Util.setSetting(
      context.getSharedPreferences("com.torbedor.statistics", Context.MODE_PRIVATE), "zy_statstics_activity", true);
    }
    // Starts the poll loop two seconds later.
    this.handler.postDelayed(this.checkRunnable, 2000L);
    this.signKey = signKey;
  }
  
  public void onLoginSuccess(Context context, String userId, String userName, String gameServerId, String gameServerName)
  {
    LOG.I("onLoginSuccess", "onLoginSuccess:"+userId);
    boolean flag = false;
    // Server fields change only when an id is given; onResumeEvent passes null, so the last values
    // are kept.
    if (gameServerId != null)
    {
      try
      {
        this.commonParams.putOpt("gameServerId", nullToEmpty(gameServerId));
        this.commonParams.putOpt("gameServerName", nullToEmpty(gameServerName));
      }
      catch (Exception localException1) {}
    }
    // MONTH is zero-based, so the value is year*10000 + (month-1)*100 + day. It still grows
    // strictly from day to day, because one month step adds 100, more than any day, which is all
    // the comparison needs.
    Calendar calendar = Calendar.getInstance();
    //%04d 为格式化输入参数为4个字符  %02d 为格式化输入参数为2个字符
    int today = Integer.parseInt(String.format("%04d%02d%02d", calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
    SharedPreferences sp = context.getSharedPreferences("com.torbedor.statistics", Context.MODE_PRIVATE);
    // The last reported day is stored under the user id itself; it is 0 when never stored, so the
    // first login always reports.
    int lastReported = sp.getInt(userId, 0);
    // At most one login event per user per day is queued. The day is saved when the event is
    // queued, not when the send succeeds.
    if (today > lastReported)
    {
      flag = true;
      Util.setSetting(context.getSharedPreferences("com.torbedor.statistics", Context.MODE_PRIVATE), userId, today);
    }
    if (flag)
    {
    	LOG.I("onLoginSuccess", "onLoginSuccess0x1111");
      PendingEvent event = new PendingEvent(this,EventType.UsrLogin);
      ((LoginInfo)event.data).userName = nullToEmpty(userName);
      ((LoginInfo)event.data).userId = nullToEmpty(userId);
      enqueue(event);
    }
  }
  
  public void onPayEvent(String userId, String userName, String orderId, String relateOrderId, int cost, int actualCost, String productId, String productName, String type, String status, String createTime)
  {
    try
    {
      LOG.I("onPayEvent","onPayEvent"
    		  +"usrId="+userId
    		  +"usrName="+userName
    		  +"orderId="+orderId
    		  +"relateOrderId="+relateOrderId
    		  +"cost="+cost
    		  +"actualCost="+actualCost
    		  +"productId="+productId
    		  +"productName="+productName
    		  +"type="+type
    		  +"status="+status
    		  +"createTime="+createTime+"\n");
    	PendingEvent event = new PendingEvent(this, EventType.UsrPay);
      ((OrderEvent)event.data).userName = nullToEmpty(userName);
      ((OrderEvent)event.data).userId = nullToEmpty(userId);
      ((OrderEvent)event.data).orderId = nullToEmpty(orderId);
      ((OrderEvent)event.data).relateOrderId = nullToEmpty(relateOrderId);
      ((OrderEvent)event.data).cost = cost;
      ((OrderEvent)event.data).actualCost = actualCost;
      ((OrderEvent)event.data).productId = nullToEmpty(productId);
      ((OrderEvent)event.data).productName = nullToEmpty(productName);
      ((OrderEvent)event.data).type = nullToEmpty(type);
      // Unlike the other text fields, a null or empty status becomes "1" rather than "".
      if ((status != null) && (status.length() != 0)) {
        ((OrderEvent)event.data).status = status;
      } else {
        ((OrderEvent)event.data).status = "1";
      }
      ((OrderEvent)event.data).createTime = nullToEmpty(createTime);
      // Payments are queued with no daily limit; any exception while building the event drops it
      // silently.
      enqueue(event);
    }
    catch (Exception localException) {}
  }
  
  public void onResumeEvent(Context context, String userId, String userName)
  {
    LOG.I("onResumeEvent","onLoginSuccess\n");
    //这里也是触发了上面的onLoginSuccess 函数
    if((userId !=null) && (userId.length() !=0) )
    {
    	this.onLoginSuccess(context,userId,userName,null,null);
    }
    
  }
  
  public void release()
  {
    // Removes only pending posts of the poll runnable; the queue and the singleton are kept, and
    // init posts it again.
    this.handler.removeCallbacks(this.checkRunnable);
  }
}
