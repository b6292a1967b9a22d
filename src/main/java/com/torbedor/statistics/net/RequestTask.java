/*
 * Each send call runs one HTTP GET on a new thread and reports back through mainHandler, so
 * RequestCallback.onResult runs on the main looper. The body is read only for a 200 answer; any
 * other status or any exception gives NO_RESULT with null.
 */
package com.torbedor.statistics.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends one GET request in the background and hands the answer to its callback on the main thread. */
public class RequestTask
{
  private final RequestCallback callback;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public RequestTask(RequestCallback callback)
  {
    this.callback = callback;
  }

  public void send(final String url)
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        String body = null;
        try
        {
          HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
          // Both waits are capped at 10 seconds, so a silent server ends as NO_RESULT instead of
          // holding the thread.
          conn.setConnectTimeout(10000);
          conn.setReadTimeout(10000);
          if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
          {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream; the loop also stops on 0, and each chunk
            // of up to 4096 bytes is appended.
            for (int n; (n = in.read(buf)) > 0;) {
              out.write(buf, 0, n);
            }
            in.close();
            body = out.toString("UTF-8");
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        // body is copied into a final local because the posted Runnable can only capture final or
        // effectively final variables, and body is reassigned.
        final String result = body;
        mainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (result == null) {
              callback.onResult(RequestCallback.NO_RESULT, null);
            } else {
              callback.onResult(RequestCallback.RESULT, result);
            }
          }
        });
      }
    }).start();
  }
}
