/*
 * Stand-in for Realm's RealmChangeListener (io.realm): told after each committed write.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
