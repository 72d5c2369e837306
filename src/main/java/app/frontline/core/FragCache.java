package app.frontline.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept per fragment name and key for the life of the process.
 */
public class FragCache {

    private static final Map<String, String> CACHE = new HashMap<>();

    public static synchronized void put(String fragName, String key, String value) {
        CACHE.put(fragName + "/" + key, value);
    }
}
