// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database): the data at one
// location at one moment; getValue(Class) maps it into the app's model classes.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return node != null;
    }

    /** Map, List, String, Boolean, Long or Double; null when there is no data. */
    public Object getValue() {
        return ValueMapper.export(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.convert(node, valueType);
    }

    /** The children in the database's key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> entry : Repo.children(node).entrySet()) {
            children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
