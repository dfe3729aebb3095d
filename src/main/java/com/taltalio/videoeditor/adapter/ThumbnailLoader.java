/*
 * Static helper the adapters share to show thumbnails. show serves from an in-memory cache keyed
 * by path, or else sets the placeholder and queues load on one background thread; the result is
 * cached and posted to the view only if the view's tag still holds that path. Videos are known by
 * their file ending and get a micro thumbnail from the platform; other files are decoded as
 * images, shrunk by a whole factor based on 160 pixels on the long side.
 */
package com.taltalio.videoeditor.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Small thumbnails of picture and video files, made off the UI thread and kept in memory. */
class ThumbnailLoader {

    /**
     * LruCache's default size counts entries, so this holds 64 bitmaps whatever their size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);
    /**
     * One worker thread, so loads run one at a time in the order requested.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    static boolean isVideo(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov") || p.endsWith(".mkv")
                || p.endsWith(".avi") || p.endsWith(".webm") || p.endsWith(".ts") || p.endsWith(".m4v");
    }

    static Bitmap load(String path) {
        if (isVideo(path)) {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // First pass read only the size; for a 1920x1080 picture 1920/160 gives 12, which the
        // decoder rounds down to a power of two, 8; a picture smaller than 160 pixels gives 0,
        // raised to 1.
        o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 160);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    /** Shows the thumbnail of path in view once made; the view keeps its placeholder until then. */
    static void show(final ImageView view, final String path, int placeholder) {
        // The tag records the path this view wants now; rebinding a recycled view changes it, so a
        // pending load for the old path won't set its image.
        view.setTag(path);
        Bitmap cached = path == null ? null : CACHE.get(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(placeholder);
        if (path == null) {
            return;
        }
        WORKER.execute(new Runnable() {
            public void run() {
                final Bitmap b = load(path);
                // A failed load caches nothing, so the placeholder stays and the next show for
                // this path tries again.
                if (b == null) {
                    return;
                }
                // LruCache is synchronized, so this put on the worker thread can run while the UI
                // thread reads the cache.
                CACHE.put(path, b);
                view.post(new Runnable() {
                    public void run() {
                        // Runs on the UI thread through post, after the view may already have been
                        // rebound to another path.
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(b);
                        }
                    }
                });
            }
        });
    }

    static void clear() {
        CACHE.evictAll();
    }
}
