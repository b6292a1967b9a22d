package com.bridetra.platform.view.splash;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 闪屏基类。
 * 通过Handler延迟设置闪屏图片
 */
public class SplashScreen {
	// 将闪屏显示的图片
	protected ImageView splashImage = null;
	protected static int imageResId = -1;
	protected static boolean stopped = false;

	// 设置Handler用来待执行设置图片的工作
	protected Handler handler = null;

	// 设置最短以及最长显示时间
	protected long minDisplayTime = 1500;
	protected long maxDisplayTime = 4000;

	public SplashScreen(Context context) {
		// Each instance makes its own image with its own context, so no finished Activity is kept.
		if (null == splashImage) {
			splashImage = new ImageView(context);
		}

		if (null == handler) {
			// Construct on a thread with a Looper, because the Handler binds to this thread.
			handler = new Handler();
		}
	}

	// 设置闪屏图片
	protected Runnable imageRunnable = new Runnable() {

		@Override
		public void run() {
			if (!stopped) {
				if (null != splashImage) {
					splashImage.setImageResource(imageResId);
				}
			}
		}
	};
}
