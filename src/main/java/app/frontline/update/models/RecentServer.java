package app.frontline.update.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A recently used server, keyed like Server by CFId, with its last measured latency.
 */
public class RecentServer extends RealmObject {

    @PrimaryKey
    private String CFId;
    private long letancy;
    private boolean reachable;

    public void setLetancy(long letancy) {
        this.letancy = letancy;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }
}
