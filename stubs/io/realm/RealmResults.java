/*
 * Stand-in for Realm's RealmResults (io.realm): the rows that a query found, as a list.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * This list accepts add and remove, unlike Realm, which throws for them.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** A new result ordered by the field; rows with equal values keep their order. */
    public RealmResults<E> sort(final String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(realm, clazz);
        sorted.addAll(this);
        Comparator<E> byField = new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                return ((Comparable<Object>) RealmQuery.get(a, fieldName)).compareTo(RealmQuery.get(b, fieldName));
            }
        };
        Collections.sort(sorted, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(byField) : byField);
        return sorted;
    }

    public boolean deleteAllFromRealm() {
        realm.delete(clazz, this);
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
