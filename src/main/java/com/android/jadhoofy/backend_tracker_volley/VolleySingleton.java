package com.android.jadhoofy.backend_tracker_volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole app, kept on the application context, with two image loaders
 * over it: one that keeps decoded bitmaps in memory and one that leaves images to the queue's
 * disk cache only.
 */
public class VolleySingleton
{
    private static VolleySingleton mInstance = null;
    private Context mcontext;
    private RequestQueue mrequestQueue;
    private ImageLoader mimageLoader_memory;
    private ImageLoader mimageLoader_disk;

    private VolleySingleton(Context context)
    {
        mcontext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VolleySingleton getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    /**
     * The queue is made on first use; Volley starts it with its disk cache under the cache dir.
     */
    public synchronized RequestQueue getmrequestQueue()
    {
        if (mrequestQueue == null)
        {
            mrequestQueue = Volley.newRequestQueue(mcontext);
        }
        return mrequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag)
    {
        req.setTag(tag);
        getmrequestQueue().add(req);
    }

    public void cancellRequest(String tag)
    {
        Log.v(VolleySingleton.class.getSimpleName(), "requests cancelled for tag : " + tag);
        getmrequestQueue().cancelAll(tag);
    }

    public void stoprequestQueue()
    {
        getmrequestQueue().stop();
    }

    public void startrequestQueue()
    {
        getmrequestQueue().start();
    }

    /**
     * Bitmaps stay in an in-memory cache of an eighth of the heap, counted in kilobytes.
     */
    public synchronized ImageLoader getimageLoader_memory()
    {
        if (mimageLoader_memory == null)
        {
            final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            mimageLoader_memory = new ImageLoader(getmrequestQueue(), new ImageLoader.ImageCache()
            {
                private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(cacheSize)
                {
                    @Override
                    protected int sizeOf(String key, Bitmap bitmap)
                    {
                        return bitmap.getByteCount() / 1024;
                    }
                };

                @Override
                public Bitmap getBitmap(String url)
                {
                    return mCache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap)
                {
                    mCache.put(url, bitmap);
                }
            });
        }
        return mimageLoader_memory;
    }

    /**
     * No bitmap is kept in memory; a repeated image comes back from the queue's disk cache.
     */
    public synchronized ImageLoader getimageLoader_disk()
    {
        if (mimageLoader_disk == null)
        {
            mimageLoader_disk = new ImageLoader(getmrequestQueue(), new ImageLoader.ImageCache()
            {
                @Override
                public Bitmap getBitmap(String url)
                {
                    return null;
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap)
                {
                }
            });
        }
        return mimageLoader_disk;
    }
}
