/*
 * Keeps decoded bitmaps in four static maps, one per size type, and lets each CachedBitmap
 * describe one image by resource id, by asset path, or as a scaled version of another
 * CachedBitmap. load looks the image up in the map chosen by type. On a miss, or when the cached
 * bitmap has been recycled, it decodes the image through BitmapUtil or scales its source, then
 * stores the result back. Objects with a context use key as the map key and those without use
 * path; put and evict follow the same choice. The static recycle methods recycle the bitmaps of
 * one map, or of all four, and then empty them.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Matrix;

import com.mars.cfwefas02.util.BitmapLinkedMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CachedBitmap {
    
    public static final int TYPE_SMALL = 1;
    public static final int TYPE_MEDIUM = 2;
    public static final int TYPE_LARGE = 3;
    public static final int TYPE_THUMB  = 4;
    
    public String path;
    /**
     * Set only by the scaling constructor; load reads it and evicts it after building the scaled
     * copy.
     */
    public CachedBitmap source; 
    public Context context;
    /**
     * Both scales stay zero in every constructor except the scaling one, and load treats zero for
     * both as unscaled.
     */
    public float scaleX;
    public float scaleY;
    /**
     * Holds the resource id as decimal text for resource-backed objects, so load can turn it back
     * into an int with Integer.parseInt; it is the map key whenever context is non-null.
     */
    public String key;
    public Config config;
    /**
     * Must be one of the TYPE_ constants; any other value matches no case in load, put or evict,
     * so nothing is cached and load decodes again on each call.
     */
    public int type;
    
    public static final String SCALE_PREFIX      = "scale";
    public  static Map<String,  Bitmap> smallCache  = new BitmapLinkedMap<String, Bitmap>(10);
    public  static Map<String,  Bitmap> mediumCache = new BitmapLinkedMap<String, Bitmap>(15);
    public  static Map<String,  Bitmap> largeCache  = new BitmapLinkedMap<String, Bitmap>(50);    
    public  static Map<String,  Bitmap> thumbCache  = new BitmapLinkedMap<String, Bitmap>(20);    
    
    public CachedBitmap( CachedBitmap source, float scaleX, float scaleY ) {
        this.source = source;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // context, config and type are copied so the scaled image goes into the same map and
        // follows the same key-or-path rule as its source.
        this.context = source.context;
        this.config = source.config;
        this.type = source.type;
        // For a source with key "12" and scales 0.5f and 2.0f the key becomes "scale12_0.5_2.0";
        // path is built the same way, so the scaled entry's name differs from the source's own.
        this.key = SCALE_PREFIX + source.key + "_" + scaleX + "_" + scaleY;
        this.path = SCALE_PREFIX + source.path + "_" + scaleX + "_" + scaleY;
    }

    public CachedBitmap( String path, int type ) {
        this.path = path;
        this.type = type;
    }
    
    public CachedBitmap( String path, Config config, int type ) {
        this.path = path;
        this.type = type;
        this.config = config;
        
    }

    public CachedBitmap( Context context, String path, int type ) {
        this.path = path;
        this.context = null;
        this.type = type;
    }

    public CachedBitmap( Context context, String path, Config config, int type ) {
        this.path = path;
        this.context = null;
        this.type = type;
        this.config = config;
    }
    
    public CachedBitmap( Context context, int resourceId, int type ) {
        // The id is kept as text so it can serve as the map key; load parses it back to decode the
        // resource.
        this.key = resourceId + "";
        this.context = context;
        this.type = type;
    }

    public CachedBitmap( Context context, int resourceId, Config config, int type ) {
        this.key = resourceId + "";
        this.context = context;
        this.type = type;
        this.config = config;
        
    }
    
    /**
     * Recycles every bitmap in the four maps and empties them, then asks the VM for a collection;
     * any Bitmap a caller still holds from load is recycled too and must not be drawn afterwards.
     */
    public static void recycleAll() {
        recycleLarge();
        recycleSmall();
        recycleMedium();
        recycleThumb();
        System.gc();
    }
    
    public static void recycleLarge() {     
        Iterator<Entry<String, Bitmap>> it = largeCache.entrySet().iterator();
        while( it.hasNext() ) {
            Entry<String, Bitmap> entry = it.next();            
            Bitmap bitmap = entry.getValue();
            bitmap.recycle();
        }
        largeCache.clear();
    }
    
    public static void recycleThumb() {     
        Iterator<Entry<String, Bitmap>> it = thumbCache.entrySet().iterator();
        while( it.hasNext() ) {
            Entry<String, Bitmap> entry = it.next();            
            Bitmap bitmap = entry.getValue();
            bitmap.recycle();
        }
        thumbCache.clear();
    }
    
    public static void recycleSmall() {
        Iterator<Entry<String, Bitmap>> it = smallCache.entrySet().iterator();
        while( it.hasNext() ) {
            Entry<String, Bitmap> entry = it.next();
            Bitmap bitmap = entry.getValue();
            bitmap.recycle();
        }
        smallCache.clear();
    }
    
    public static void recycleMedium() {
        Iterator<Entry<String, Bitmap>> it = mediumCache.entrySet().iterator();
        while( it.hasNext() ) {
            Entry<String, Bitmap> entry = it.next();
            Bitmap bitmap = entry.getValue();
            bitmap.recycle();
        }
        mediumCache.clear();
    }

    /**
     * Returns the cached bitmap for this object, or builds, caches and returns it; the result
     * stays owned by the cache, so evict or the recycle methods recycle it under the caller.
     */
    public Bitmap load() {
        
        Bitmap image = null;
        switch( type ) {
            
            case TYPE_SMALL:
                // The lookup uses path when context is null and key otherwise; put and evict use
                // the same rule, so an object reads, writes and removes the same entry.
                image = context == null ? smallCache.get( path ) : smallCache.get( key );
                break;
            case TYPE_MEDIUM:
                image = context == null ? mediumCache.get( path ) : mediumCache.get( key );
                break;
            case TYPE_LARGE:
                image = context == null ? largeCache.get( path ) : largeCache.get( key );
                break;              
            case TYPE_THUMB:
                image = context == null ? thumbCache.get( path ) : thumbCache.get( key );
                break;
        }
        
        if ( context != null ) {
            // A recycled bitmap still in the map counts as a miss, so it is decoded again and
            // replaces the stale entry.
            if ( image == null || image.isRecycled() ) {
                // Zero for both scales means a plain resource; config, when set, is passed so the
                // decode uses that pixel format.
                if ( scaleX == 0 && scaleY == 0 ) {
                    image = config == null ? 
                            BitmapUtil.getInstance().loadResource(context, Integer.parseInt( key )) : 
                            BitmapUtil.getInstance().loadResourceWithConfig(context, Integer.parseInt( key ), config );
                    put( key, image );
                } else {
                    // The scaled copy is filtered and cached, then source is evicted, which
                    // recycles src. createBitmap must run before evict, and at scale 1 it can return
                    // src itself, which is then copied. The unscaled source is not kept in the cache
                    // after this.
                    Bitmap src = source.load();
                    Matrix matrix = new Matrix();
                    int w = src.getWidth();
                    int h = src.getHeight();
                    // With scales 0.5 and 0.5 a 200×100 source yields a 100×50 bitmap, with
                    // filtering on because the last argument of createBitmap is true.
                    matrix.postScale(scaleX, scaleY);
                    image = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
                    if ( image == src ) {
                        image = src.copy( src.getConfig(), false );
                    }
                    put( key, image );
                    source.evict();
                }
            }
        } else {
            if ( image == null || image.isRecycled() ) {
                if ( scaleX == 0 && scaleY == 0 ) {   
                    image = config == null ? BitmapUtil.getInstance().loadAsset(path) : BitmapUtil.getInstance().loadAssetWithConfig(path, config );
                    put( path, image );
                } else {
                    // source.load may itself decode the unscaled asset first; only the scaling
                    // constructor sets a source and non-zero scales.
                    Bitmap src = source.load();
                    Matrix matrix = new Matrix();
                    int w = src.getWidth();
                    int h = src.getHeight();
                    matrix.postScale(scaleX, scaleY);
                    image = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
                    if ( image == src ) {
                        image = src.copy( src.getConfig(), false );
                    }
                    put( path, image );
                    source.evict();
                }
            }
        }
        return image;
    }

    /**
     * Stores image under the given key in the map for type; with an unknown type the image is not
     * stored anywhere.
     */
    public void put( String key, Bitmap image ) {
        
        switch( type ) {
            case TYPE_SMALL:
                smallCache.put( key, image );
                break;
            case TYPE_MEDIUM:
                mediumCache.put( key, image );
                break;
            case TYPE_LARGE:
                largeCache.put( key, image );
                break;
            case TYPE_THUMB:
                thumbCache.put( key, image );
                break;
        }
        
    }
    
    
    /**
     * Removes this object's entry by the same key-or-path rule and recycles it; the returned
     * bitmap is already recycled, so it only shows whether anything was cached.
     */
    public Bitmap evict() {
        
        Bitmap image = null;
        switch( type ) {
            case TYPE_SMALL:
                image = context == null ? smallCache.remove( path ) : smallCache.remove( key );
                break;
            case TYPE_MEDIUM:
                image = context == null ? mediumCache.remove( path ) : mediumCache.remove( key );
                break;
            case TYPE_LARGE:
                image = context == null ? largeCache.remove( path ) : largeCache.remove( key );
                break;              
            case TYPE_THUMB:
                image = context == null ? thumbCache.remove( path ) : thumbCache.remove( key );
                break;
        }        
       
        if (  image != null )  {
            image.recycle();
        }
        
        return image;
        
    }

}
