package com.melnelio.dwjx.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.server.bean.operation.HomeAdvertisement;

import java.util.LinkedList;

/**
 * Data kept between launches: the home advertisements, a JSON array in SharedPreferences.
 */
public class CacheManager {

    public static final String PREFS_NAME = "cache_manager";
    public static final String KEY_HOME_ADVERTISEMENT = "home_advertisement";

    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * The stored home advertisements; empty when none are stored.
     */
    public LinkedList<HomeAdvertisement> getHomeAdvertisement() {
        String json = XltApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_HOME_ADVERTISEMENT, null);
        LinkedList<HomeAdvertisement> ads = null;
        try {
            ads = new Gson().fromJson(json, new TypeToken<LinkedList<HomeAdvertisement>>() {
            }.getType());
        } catch (JsonParseException e) {
            // an unreadable cache counts as empty
        }
        return ads != null ? ads : new LinkedList<>();
    }
}
