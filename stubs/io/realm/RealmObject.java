/*
 * Stand-in for Realm's RealmObject (io.realm): the base of every class stored in a Realm.
 */
package io.realm;

public abstract class RealmObject {
}
