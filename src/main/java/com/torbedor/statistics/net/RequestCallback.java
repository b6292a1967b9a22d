package com.torbedor.statistics.net;

/**
 * Result of a RequestTask, on the main thread: code 5 with the answer's text, or code 0 with null
 * when no answer came.
 */
public interface RequestCallback
{
  int NO_RESULT = 0;
  int RESULT = 5;

  void onResult(int code, Object data);
}
