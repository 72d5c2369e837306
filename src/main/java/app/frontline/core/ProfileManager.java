/*
 * A synchronized, process-wide registry of VpnProfile objects keyed by UUID string and kept in
 * insertion order; OpenVpnService resolves the UUID from its start intent through get.
 */
package app.frontline.core;

import app.frontline.VpnProfile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The VPN profiles of this process, by UUID.
 */
public class ProfileManager {

    private static final Map<String, VpnProfile> PROFILES = new LinkedHashMap<>();

    /**
     * Scans in insertion order, so when names repeat the oldest profile wins; returns null when no
     * name matches.
     */
    public static synchronized VpnProfile getProfileByName(String name) {
        for (VpnProfile profile : PROFILES.values()) {
            if (profile.mName.equals(name)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Each call adds a new entry with a fresh random UUID, even for a name and IP already stored.
     */
    public static synchronized VpnProfile createWithName(String ip, String name) {
        VpnProfile profile = new VpnProfile(name, ip);
        PROFILES.put(profile.getUUID().toString(), profile);
        return profile;
    }

    public static synchronized VpnProfile get(String uuid) {
        return PROFILES.get(uuid);
    }

    /**
     * After clearing, any UUID handed out earlier no longer resolves, so a start request for it
     * does nothing.
     */
    public static synchronized void ClearProfiles() {
        PROFILES.clear();
    }
}
