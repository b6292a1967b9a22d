package com.bridetra.platform.adapter;

import android.widget.ImageView;

/** The image list's adapter: its rows' views, which ImageLoader fills. */
public class ImageListAdapter {

	/** A row's views: the image, tagged with the url it shows. */
	public static class ViewHolder {
		public ImageView imageView;
	}
}
