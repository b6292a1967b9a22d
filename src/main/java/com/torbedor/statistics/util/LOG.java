/*
 * Log lines go through System.out. setSystemOutToFile swaps System.out for a stream that writes
 * each byte both to the previous console stream and to zy_statistics.log in java.io.tmpdir.
 */
package com.torbedor.statistics.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/** Log of the statistics SDK. setSystemOutToFile appends all that is printed to System.out to a file too. */
public class LOG
{
  private static final String FILE_NAME = "zy_statistics.log";
  private static PrintStream tee;

  public static synchronized void setSystemOutToFile()
  {
    // A second call while tee is still installed does nothing, so the file is not opened twice and
    // the tee is not wrapped in itself.
    if (tee != null && System.out == tee) {
      return;
    }
    try
    {
      final PrintStream console = System.out;
      // Opened in append mode, so lines from earlier runs are kept.
      final OutputStream file = new FileOutputStream(new File(System.getProperty("java.io.tmpdir"), FILE_NAME), true);
      tee = new PrintStream(new OutputStream()
      {
        @Override
        public void write(int b) throws IOException
        {
          console.write(b);
          file.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException
        {
          console.write(b, off, len);
          file.write(b, off, len);
        }

        @Override
        public void flush() throws IOException
        {
          console.flush();
          file.flush();
        }
      }, true);
      System.setOut(tee);
    }
    catch (IOException e)
    {
      Log.e("LOG", "cannot open " + FILE_NAME, e);
    }
  }

  public static void I(String tag, String msg)
  {
    System.out.println(tag + ": " + msg);
  }
}
