/*
 * Loads pictures on a pool of three threads and keeps every decoded bitmap in memory by address
 * for the life of the loader. show tags the view with the address, and downLoader then either
 * returns a cached bitmap at once or fetches in the background. A fetched bitmap is cached and
 * handed to the listener on the main thread. The cache is written only on the main thread and read
 * on the caller's thread, so show belongs on the main thread.
 */
package com.zenvabex.dmgame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the main thread and keeps each one it has loaded. The address is the
 * ImageView's tag.
 */
public class AsyncImageLoader {
	private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private ExecutorService service = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is not needed: pictures are fetched from the site and kept in memory.
	 */
	public AsyncImageLoader(Context context) {
	}

	/**
	 * @return the bitmap at once when it was loaded before; otherwise null, and the listener gets
	 *         it on the main thread once it has been fetched
	 */
	public Bitmap downLoader(final ImageView imageView, final ImageLoaderlistener listener) {
		final String url = (String) imageView.getTag();
		if (cache.containsKey(url)) {
			return cache.get(url);
		}
		service.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = HttpUtils.httpGetBytes(url);
					// A non-200 answer stores nothing and calls no listener, so the view stays
					// empty; the next show for that address tries the fetch again.
					if (data == null) {
						return;
					}
					// Two requests for the same address made before the first one finishes both
					// fetch it, since the cache is filled only when a result arrives.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					handler.post(new Runnable() {
						@Override
						public void run() {
							cache.put(url, bitmap);
							listener.onImageLoader(bitmap, imageView);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}

	/**
	 * Shows the picture at url in imageView, as CommentXListViewAdapter does: the tag holds the
	 * address the view wants now, so a picture that arrives for a view that was reused since is
	 * dropped.
	 */
	public void show(ImageView imageView, final String url) {
		imageView.setImageBitmap(null);
		imageView.setTag(url);
		Bitmap bitmap = downLoader(imageView, new ImageLoaderlistener() {
			@Override
			public void onImageLoader(Bitmap bitmap, ImageView imageView) {
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	public interface ImageLoaderlistener {
		void onImageLoader(Bitmap bitmap, ImageView imageView);
	}
}
