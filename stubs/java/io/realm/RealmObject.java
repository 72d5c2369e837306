/*
 * Stand-in for Realm's RealmObject (io.realm, not served by any registry reached here).
 * A model class extends it to be kept in the in-memory store of Realm.
 */
package io.realm;

public abstract class RealmObject {

    /** Removes this stored row from the store. */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
