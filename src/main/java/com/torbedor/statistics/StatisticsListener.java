/*
 * Handles the reply to a statistics request. A reply is decrypted with the session key of the
 * latest request. A common.status of "0" removes the queue head, so any other status keeps the
 * event to be sent again. After both kinds of result, and after parse errors, the next queue check
 * is posted two seconds later.
 */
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
  public final void onResult(int code, Object data)
  {
    switch (code)
    {
    // Any other code posts no further check.
    default: 
      break;
    case NO_RESULT: 
      this.owner.handler.postDelayed(this.owner.checkRunnable, 2000L);//2秒后执行 
      break;
    case RESULT: 
      try
      {
        String plain = CipherUtil.decrypt((String)data, this.owner.sessionKey);
        JSONObject answer = (JSONObject)new JSONTokener(plain).nextValue();
        JSONObject common = answer.getJSONObject("common");
        String status = common.getString("status");
        if (status.equalsIgnoreCase("0")) {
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
