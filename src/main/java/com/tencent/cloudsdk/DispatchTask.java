package com.tencent.cloudsdk;

import com.tencent.cloudsdk.common.record.debug.WnsClientLog;

import java.util.Iterator;

class DispatchTask implements Runnable
{
  final UploadBatch batch;

  DispatchTask(UploadBatch paramUploadBatch)
  {
    this.batch = paramUploadBatch;
  }
  
  @Override
  public void run()
  {
    try
    {
      UploadBatch.prepare(this.batch, this.batch.source);
      if ((this.batch.entries.size() == 0) && (this.batch.singleInfos.size() == 1))
      {
        UploadManager.getInstance().finish(this.batch.batchKey);
        return;
      }
      // each pair is uploaded by its own worker
      Iterator localIterator1 = this.batch.infoPairs.keySet().iterator();
      while (localIterator1.hasNext())
      {
        ReportInfo localKeyInfo = (ReportInfo)localIterator1.next();
        ReportInfo localValueInfo = (ReportInfo)this.batch.infoPairs.get(localKeyInfo);
        new Thread(new UploadWorker(this.batch, localKeyInfo.id, localKeyInfo, localValueInfo, "0")).start();
      }
      Iterator localIterator2 = this.batch.singleInfos.iterator();
      while (localIterator2.hasNext())
      {
        ReportInfo localReportInfo = (ReportInfo)localIterator2.next();
        new Thread(new UploadWorker(this.batch, localReportInfo.id, null, localReportInfo, "0")).start();
      }
      if (this.batch.infoPairs.size() + this.batch.singleInfos.size() == 0) {
        UploadManager.getInstance().finish(this.batch.batchKey);
      }
      return;
    }
    catch (CloudException localCloudException)
    {
      WnsClientLog.e(UploadBatch.TAG, localCloudException.getMessage(), localCloudException);
      UploadManager.getInstance().finish(this.batch.batchKey);
    }
  }
}
