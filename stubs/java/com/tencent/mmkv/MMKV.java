/*
 * A small replacement of the MMKV library (com.tencent.mmkv), holding only the members this app
 * calls. The served MMKV needs its native library, which cannot load on the JVM; this one keeps
 * each store in memory for the life of the process.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A typed key-value store. Each mmap id names one store, shared by every caller in the process;
 * defaultMMKV() works before initialize(). Encoding null removes the key.
 */
public final class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";

    private static final Map<String, MMKV> STORES = new ConcurrentHashMap<>();

    private final Map<String, Object> mValues = new ConcurrentHashMap<>();

    private MMKV() {
    }

    /** Returns the root directory of the stores (files/mmkv). */
    public static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapId) {
        return STORES.computeIfAbsent(mmapId, id -> new MMKV());
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    /** Empties this store. */
    public void clearAll() {
        mValues.clear();
    }

    private boolean put(String key, Object value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
        return true;
    }
}
