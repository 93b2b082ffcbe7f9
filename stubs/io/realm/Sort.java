/*
 * Stand-in for Realm's Sort (io.realm): the order that RealmResults.sort takes.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
