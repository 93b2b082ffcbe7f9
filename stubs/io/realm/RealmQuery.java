/*
 * Stand-in for Realm's RealmQuery (io.realm): filters the rows of one class by field values, the
 * fields read by their names.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    static Object get(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no field " + fieldName, e);
        }
    }

    /**
     * An unknown field throws only once a row is compared, whereas Realm rejects it in equalTo.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    /**
     * Returns a copy taken now, unlike Realm's live results, which follow later commits.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, clazz);
        rows:
        for (RealmObject row : realm.store.rows(clazz)) {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(get(row, fields.get(i)), values.get(i))) {
                    continue rows;
                }
            }
            results.add(clazz.cast(row));
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /** The highest value of the field among the matching rows, or null when there is none. */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : findAll()) {
            Number value = (Number) get(row, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }
}
