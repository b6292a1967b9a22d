/*
 * Runs one upload batch: it prepares the batch from its source, then starts a separate
 * UploadWorker thread for each paired ReportInfo and for each single ReportInfo, all tagged "0".
 * The batch is finished at once through UploadManager when no worker is started, or when
 * preparation throws a CloudException, which is logged.
 */
package com.tencent.cloudsdk;

import com.tencent.cloudsdk.common.record.debug.WnsClientLog;

import java.util.Iterator;

class DispatchTask implements Runnable
{
  final UploadBatch batch;

  DispatchTask(UploadBatch batch)
  {
    this.batch = batch;
  }
  
  @Override
  public void run()
  {
    try
    {
      UploadBatch.prepare(this.batch, this.batch.source);
      // A batch left with no entries and exactly one single info is finished here without starting
      // any worker.
      if ((this.batch.entries.size() == 0) && (this.batch.singleInfos.size() == 1))
      {
        UploadManager.getInstance().finish(this.batch.batchKey);
        return;
      }
      // each pair is uploaded by its own worker
      Iterator<ReportInfo> keys = this.batch.infoPairs.keySet().iterator();
      while (keys.hasNext())
      {
        ReportInfo keyInfo = keys.next();
        ReportInfo valueInfo = this.batch.infoPairs.get(keyInfo);
        new Thread(new UploadWorker(this.batch, keyInfo.id, keyInfo, valueInfo, "0")).start();
      }
      Iterator<ReportInfo> singles = this.batch.singleInfos.iterator();
      while (singles.hasNext())
      {
        ReportInfo reportInfo = singles.next();
        new Thread(new UploadWorker(this.batch, reportInfo.id, null, reportInfo, "0")).start();
      }
      // The batch is finished here only when neither loop started a worker.
      if (this.batch.infoPairs.size() + this.batch.singleInfos.size() == 0) {
        UploadManager.getInstance().finish(this.batch.batchKey);
      }
      return;
    }
    catch (CloudException e)
    {
      WnsClientLog.e(UploadBatch.TAG, e.getMessage(), e);
      UploadManager.getInstance().finish(this.batch.batchKey);
    }
  }
}
