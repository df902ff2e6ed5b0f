package com.melnelio.dwjx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.server.bean.operation.HomeAdvertisement;

import java.util.LinkedList;

/**
 * Data kept between launches: the home advertisements, stored as JSON in SharedPreferences and
 * held in memory once read.
 */
public class CacheManager {

    /** SharedPreferences file of the cache. */
    public static final String PREFS_NAME = "cache_manager";
    /** Key of the home advertisements (a JSON array of HomeAdvertisement). */
    public static final String KEY_HOME_ADVERTISEMENT = "home_advertisement";

    private static CacheManager instance;

    private LinkedList<HomeAdvertisement> homeAdvertisements;
    /** The application the advertisements in memory were read for. */
    private Context loadedFor;

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * The stored home advertisements; empty when none are stored.
     */
    public synchronized LinkedList<HomeAdvertisement> getHomeAdvertisement() {
        Context context = XltApplication.getContext();
        if (homeAdvertisements == null || loadedFor != context) {
            homeAdvertisements = new LinkedList<>();
            loadedFor = context;
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String json = preferences.getString(KEY_HOME_ADVERTISEMENT, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    LinkedList<HomeAdvertisement> stored = new Gson().fromJson(json,
                            new TypeToken<LinkedList<HomeAdvertisement>>() {
                            }.getType());
                    if (stored != null) {
                        homeAdvertisements = stored;
                    }
                } catch (JsonParseException e) {
                    AppLogger.d("bad home advertisement cache: " + e.getMessage());
                }
            }
        }
        return homeAdvertisements;
    }
}
