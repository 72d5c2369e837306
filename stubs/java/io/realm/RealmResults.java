/*
 * Stand-in for Realm's RealmResults (io.realm, not served by any registry reached here).
 * A snapshot list of the stored rows that a query matched, in insertion order.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
}
