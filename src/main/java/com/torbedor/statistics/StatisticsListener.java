package com.torbedor.statistics;

import com.torbedor.statistics.net.RequestCallback;
import com.torbedor.statistics.util.CipherUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

final class StatisticsListener implements RequestCallback
{
  final ZyGameStatistics owner;
  
  StatisticsListener(ZyGameStatistics ref)
  {
	  owner = ref;
  }
  
  @Override
  public final void onResult(int paramInt, Object paramObject)
  {
    switch (paramInt)
    {
    default: 
      break;
    case 0: 
      this.owner.handler.postDelayed(this.owner.checkRunnable, 2000L);//2秒后执行 
      break;
    case 5: 
      try
      {
        String localObject = CipherUtil.decrypt((String)paramObject, this.owner.sessionKey);
        JSONObject localJSONObject2 = (JSONObject)new JSONTokener(localObject).nextValue();
        JSONObject localJSONObject3 = localJSONObject2.getJSONObject("common");
        String str = localJSONObject3.getString("status");
        if (str.equalsIgnoreCase("0")) {
          this.owner.dropFirstPending();
        }
      }
      catch (Exception localException)
      {
    
      }
      this.owner.handler.postDelayed(this.owner.checkRunnable, 2000L);
      break;
    }
  }
}
