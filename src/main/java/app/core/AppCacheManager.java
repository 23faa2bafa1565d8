/*
 * Cache storage that hands file lookup and clearing for a key to FileCache's static methods,
 * reached through one lazily created shared instance.
 */
package app.core;

import android.content.Context;

import java.io.File;

public class AppCacheManager extends BaseCacheStorage {

    public static AppCacheManager instance;

    public static AppCacheManager getInstance(Context context){

        // Once created, later calls return the first instance and ignore the context they pass.
        if(null != instance){
            return instance;
        }

        instance = new AppCacheManager(context);



        return instance;

    }


    public AppCacheManager(Context context) {
        super(context);
    }

    @Override
    public File getCacheFile(String cacheKey) {
        return FileCache.getFile(cacheKey);
    }

    @Override
    public void clearCache(String cacheKey) {
        FileCache.clear(cacheKey);
    }
}
