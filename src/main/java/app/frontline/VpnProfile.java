package app.frontline;

import java.util.UUID;

/**
 * One VPN connection: a UUID, the server's name and its IP.
 */
public class VpnProfile {

    private final UUID mUuid = UUID.randomUUID();
    public final String mName;
    public final String mServerIp;

    public VpnProfile(String name, String serverIp) {
        mName = name;
        mServerIp = serverIp;
    }

    public UUID getUUID() {
        return mUuid;
    }
}
