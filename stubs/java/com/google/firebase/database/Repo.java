// Part of the firebase-database stand-in (no public class of the library): the in-memory database
// behind one database URL. The tree is immutable and replaced on every write (copy on write along
// the written path), so each listener's old and new data can be compared; value and child events
// are delivered on the main looper, as the library delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Unlike the library, which calls onCancelled when the server refuses a read, nothing here ever
 * calls a listener's onCancelled. There is no server: reads and writes touch only the in-memory
 * tree of this process, so listeners see only data written in the same process.
 */
final class Repo {
    private static final Map<String, Repo> REPOS = new HashMap<>();

    static Repo forUrl(String url) {
        synchronized (REPOS) {
            Repo repo = REPOS.get(url);
            if (repo == null) {
                repo = new Repo(url);
                REPOS.put(url, repo);
            }
            return repo;
        }
    }

    static void clearAll() {
        synchronized (REPOS) {
            for (Repo repo : REPOS.values()) {
                repo.clear();
            }
        }
    }

    final String url;
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private Repo(String url) {
        this.url = url;
    }

    private synchronized void clear() {
        for (Registration registration : registrations) {
            registration.active = false;
        }
        registrations.clear();
        root = null;
    }

    synchronized Object read(List<String> path) {
        return nodeAt(root, path);
    }

    /** Writes the stored form of a value (null removes) and raises the events it causes. */
    synchronized void write(List<String> path, Object value) {
        Object oldRoot = root;
        root = replace(oldRoot, path, 0, value);
        for (Registration registration : new ArrayList<>(registrations)) {
            Object oldNode = nodeAt(oldRoot, registration.path());
            Object newNode = nodeAt(root, registration.path());
            if (!Objects.equals(oldNode, newNode)) {
                registration.raise(oldNode, newNode);
            }
        }
    }

    synchronized void add(Registration registration) {
        registrations.add(registration);
        registration.raiseInitial(nodeAt(root, registration.path()));
    }

    synchronized void remove(List<String> path, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path().equals(path)) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = ValueMapper.newNode();
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        String key = path.get(depth);
        Object child = replace(copy.get(key), path, depth + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : Collections.unmodifiableSortedMap(copy);
    }

    @SuppressWarnings("unchecked")
    static SortedMap<String, Object> children(Object node) {
        if (node instanceof SortedMap) {
            return (SortedMap<String, Object>) node;
        }
        return Collections.emptySortedMap();
    }

    /** Runs on the main looper if the listener is still registered then. */
    static void post(Registration registration, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration.active) {
                event.run();
            }
        });
    }

    abstract static class Registration {
        final Query query;
        final Object listener;
        volatile boolean active = true;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        List<String> path() {
            return query.path;
        }

        abstract void raiseInitial(Object node);

        abstract void raise(Object oldNode, Object newNode);
    }

    static final class ValueRegistration extends Registration {
        private final ValueEventListener valueListener;
        private final boolean once;

        ValueRegistration(Query query, ValueEventListener listener, boolean once) {
            super(query, listener);
            this.valueListener = listener;
            this.once = once;
        }

        @Override
        void raiseInitial(Object node) {
            raise(null, node);
        }

        @Override
        void raise(Object oldNode, Object newNode) {
            DataSnapshot snapshot = new DataSnapshot(query.getRef(), newNode);
            post(this, () -> {
                if (once) {
                    query.repo.remove(path(), listener);
                }
                valueListener.onDataChange(snapshot);
            });
        }
    }

    static final class ChildRegistration extends Registration {
        private final ChildEventListener childListener;

        ChildRegistration(Query query, ChildEventListener listener) {
            super(query, listener);
            this.childListener = listener;
        }

        @Override
        void raiseInitial(Object node) {
            raise(null, node);
        }

        @Override
        void raise(Object oldNode, Object newNode) {
            SortedMap<String, Object> oldChildren = children(oldNode);
            SortedMap<String, Object> newChildren = children(newNode);
            DatabaseReference ref = query.getRef();
            for (Map.Entry<String, Object> entry : oldChildren.entrySet()) {
                if (!newChildren.containsKey(entry.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(ref.child(entry.getKey()), entry.getValue());
                    post(this, () -> childListener.onChildRemoved(snapshot));
                }
            }
            // Like the library: removals first, then additions, then changes, each in key order.
            for (boolean added : new boolean[]{true, false}) {
                String previousKey = null;
                for (Map.Entry<String, Object> entry : newChildren.entrySet()) {
                    String key = entry.getKey();
                    String previous = previousKey;
                    previousKey = key;
                    boolean isNew = !oldChildren.containsKey(key);
                    if (added != isNew || (!isNew && Objects.equals(oldChildren.get(key), entry.getValue()))) {
                        continue;
                    }
                    DataSnapshot snapshot = new DataSnapshot(ref.child(key), entry.getValue());
                    if (isNew) {
                        post(this, () -> childListener.onChildAdded(snapshot, previous));
                    } else {
                        post(this, () -> childListener.onChildChanged(snapshot, previous));
                    }
                }
            }
        }
    }
}
