/*
 * Loads bitmaps by URL through two in-memory cache tiers, downloading over HTTP on AsyncTasks when
 * both miss. get checks the strong LRU map first, then the soft-reference map that receives
 * entries evicted from it. On a miss, the display methods start a task that downloads on a worker
 * thread, then caches and shows the result on the UI thread. The adapter variants show a bitmap
 * only when the view's tag still equals the URL, so a recycled list row does not get another row's
 * image.
 */
package com.bridetra.platform.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bridetra.platform.adapter.ImageListAdapter;
import com.bridetra.platform.push.PushMessage;
import com.bridetra.platform.push.PushNotifier;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader {

	/**
	 * Access-ordered LinkedHashMap acting as an LRU cache. Because a get reorders entries, even
	 * reads change the map, so every access is synchronized on it.
	 */
	private HashMap<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(
			500, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			// Holds at most 1000 strong entries. On the insert that makes it 1001, the least
			// recently used entry is moved into softCache, where the GC may reclaim it.
			if (size() > 1000) {
				softCache.put(eldest.getKey(), new SoftReference<Bitmap>(
						eldest.getValue()));
				return true;
			}
			return false;
		}
	};

	/**
	 * Second tier of entries evicted from memoryCache. It is concurrent because it is read without
	 * the memoryCache lock.
	 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			500);


	private Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clearCaches();
		}
	};
	private Handler handler = new Handler();

	public ImageLoader() {
	}
	
	private void resetState() {
	}

	/** 
	 *  清除缓存图片
	 */
	private void clearCaches() {
		memoryCache.clear();
		softCache.clear();
	}

	/** 
	 *  获取缓存图片
	 */
	public Bitmap get(String url) {
		// Memory tier first, then soft tier. A soft hit is returned but not moved back into
		// memoryCache.
		Bitmap bitmap = getFromMemoryCache(url);
		if (bitmap != null) {
			return bitmap;
		}
		bitmap = getFromSoftCache(url);
		if (bitmap != null) {
			return bitmap;
		}
		return null;
	}

	/** 
	 *  从软缓存获取图片
	 */
	private Bitmap getFromSoftCache(String url) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> softRef = softCache.get(url);
		if (softRef != null) {
			bitmap = softRef.get();
			// The referent has been collected, so the stale entry is dropped and the call reports
			// a miss.
			if (bitmap == null) {
				softCache.remove(url);
			}
		}
		return bitmap;
	}

	/** 
	 *  从内存缓存获取图片
	 */
	private Bitmap getFromMemoryCache(String url) {
		Bitmap bitmap = null;
		synchronized (memoryCache) {
			bitmap = memoryCache.get(url);
			if (bitmap != null) {
				// Removing and re-putting moves the entry to the most-recently-used end, delaying
				// its eviction.
				memoryCache.remove(url);
				memoryCache.put(url, bitmap);
				return bitmap;
			}
		}
		return null;
	}

	public void displayInAdapter(String url, BaseAdapter adapter,
			ImageListAdapter.ViewHolder holder) {
		resetState();
		Bitmap bitmap = get(url);
		if (bitmap == null) {
			// Nothing is drawn on a miss. The task sets the image later if the tag still matches.
			new AdapterImageTask().execute(url, adapter, holder.imageView);
		} else {
			// The view may have been rebound to another URL, so a cached bitmap is applied only
			// when the tag matches.
			if (url.equals(holder.imageView.getTag()))
				holder.imageView.setImageBitmap(bitmap);
		}
	}

	public void displayInAdapterView(String url, BaseAdapter adapter,
			ImageView v) {
		resetState();
		Bitmap bitmap = get(url);
		if (bitmap == null) {
			new AdapterImageTask().execute(url, adapter, v);
		} else {
			if (url.equals(v.getTag())) {
				v.setImageBitmap(bitmap);
			}
		}
	}

	public void displayImage(String url, ImageView v) {
		Bitmap bitmap = get(url);
		if (bitmap == null) {
			new ImageViewTask().execute(url, v);
		} else {
			v.setImageBitmap(bitmap);
		}
	}

	public void displayImageWithMode(String url, ImageView v, int mode) {
		Bitmap bitmap = get(url);
		if (bitmap == null) {
			// Disk cache key is the decimal hashCode of the URL; for example, "a" gives key "97".
			String key = url != null ? String.valueOf(url.hashCode()) : null;
			bitmap = BitmapFileUtil.loadBitmap(BitmapFileUtil.imageCacheDir, key, 
					null);
		}
		if (bitmap == null) {
			// Mode 2 sets the view's image source. Any other mode sets its background.
			if (mode == 2)
				new ImageViewTask().execute(url, v);
			else
				new BackgroundImageTask().execute(url, v);
		} else {
			if (mode == 2)
				v.setImageBitmap(bitmap);
			else
				v.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	class PushImageTask extends AsyncTask<Object, Void, Bitmap> {
		Context context;
		PushMessage pushMessage;

		@Override
		protected Bitmap doInBackground(Object... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showPushImage(result);
		}

		protected Bitmap loadInBackground(Object... params) {
			context = (Context) params[0];
			pushMessage = (PushMessage) params[1];
			// The downloaded bitmap is passed straight to the notifier and is not put in the
			// cache.
			return downloadBitmap(pushMessage.getImageUrl());
		}

		protected void showPushImage(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			PushNotifier.getInstance(
					context).showNotification(context, bitmap,
					pushMessage);
		}
	}

	public void displayPushImage(Context context,
			PushMessage pushMessage) {
		// On a cache hit the notification is shown at once. Otherwise the task downloads the
		// image, and the notification appears only if that succeeds.
		Bitmap bitmap = get(pushMessage.getImageUrl());
		if (bitmap == null) {
			new PushImageTask().execute(context, pushMessage);
		} else {
			PushNotifier.getInstance(
					context).showNotification(context, bitmap,
					pushMessage);

		}
	}

	public void putInCache(String url, Bitmap bitmap) {
		if (bitmap == null || url == null) {
			return;
		}
		synchronized (memoryCache) {
			// Only the strong tier is written. Inserting past 1000 entries moves the eldest into
			// softCache.
			memoryCache.put(url, bitmap);
		}
	}

	/** 
	 * 通过http请求下载图片
	 */
	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		// A new client is created for each call and closed in the finally block, so no connection
		// state carries over between downloads.
		HttpClient httpClient = AndroidHttpClient.newInstance("Android");
		HttpGet request = null;
		HttpParams httpParams = httpClient.getParams();
		// 连接超时的设置
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 3000);
		try {
			request = new HttpGet(url);
			// Strings without "http" give null with no request sent, although the client is still
			// closed.
			if (!url.contains("http")) {
				return null;
			}
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					try {
						inputStream = httpEntity.getContent();
						// decodeStream returns null for data that is not an image, and the caller
						// treats that like a failed download.
						bitmap = BitmapFactory.decodeStream(inputStream);
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						// The finally block closes the stream and consumes the entity even if
						// decoding throws.
						httpEntity.consumeContent();
					}
				}
			} else {
				// Any non-200 status is logged and returns null.
				Log.d("ImageLoader", "func [loadImage] stateCode=" + statusCode);
			}
		} catch (ClientProtocolException e) {
			// Aborting releases the connection. The method then falls through and returns null.
			request.abort();
			e.printStackTrace();
		} catch (IOException e) {
			request.abort();
			e.printStackTrace();
		} finally {
			((AndroidHttpClient) httpClient).close();
		}
		return bitmap;
	}

	class ImageViewTask extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView imageView;

		@Override
		protected Bitmap doInBackground(Object... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		/**
		 * Runs on the worker thread. url and imageView are stored in fields so that showBitmap,
		 * running later on the UI thread, can use them.
		 */
		protected Bitmap loadInBackground(Object... params) {

			url = (String) params[0];
			imageView = (ImageView) params[1];
			return downloadBitmap(url);

		}

		@SuppressLint("ResourceAsColor")
		protected void showBitmap(Bitmap bitmap) {
			// A failed download leaves the view unchanged.
			if (bitmap == null) {
				return;
			}
			// Cached before display, so later get calls for this URL hit memory.
			putInCache(url, bitmap);
			imageView.setImageBitmap(bitmap);
		}
	}

	class BackgroundImageTask extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView imageView;

		@Override
		protected Bitmap doInBackground(Object... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		protected Bitmap loadInBackground(Object... params) {
			url = (String) params[0];
			imageView = (ImageView) params[1];
			return downloadBitmap(url);

		}

		@SuppressLint("ResourceAsColor")
		@SuppressWarnings("deprecation")
		protected void showBitmap(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			// Same flow as ImageViewTask, except the bitmap is set as the view's background.
			putInCache(url, bitmap);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

		}
	}

	class AdapterImageTask extends AsyncTask<Object, Void, Bitmap> {
		String url;
		BaseAdapter adapter;
		ImageView imageView;

		@Override
		protected Bitmap doInBackground(Object... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		protected Bitmap loadInBackground(Object... params) {
			url = (String) params[0];
			adapter = (BaseAdapter) params[1];
			Bitmap bitmap = downloadBitmap(url);
			// Params are ordered url, adapter, imageView, matching the calls in displayInAdapter
			// and displayInAdapterView.
			imageView = (ImageView) params[2];
			return bitmap;
		}

		protected void showBitmap(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			putInCache(url, bitmap);
			// The tag is checked when the download finishes. If the row was rebound meanwhile, the
			// bitmap is cached but not shown.
			if (url.equals(imageView.getTag())) {
				imageView.setImageDrawable(new BitmapDrawable(bitmap));
			}
		}
	}

}
