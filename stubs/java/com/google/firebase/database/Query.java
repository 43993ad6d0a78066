// Stand-in for com.google.firebase.database.Query (firebase-database): listening at a location of
// the in-memory database. Value listeners get the location's data now and after every change;
// child listeners get each child added, changed and removed; all on the main looper.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Unlike the library's Query, this one has no ordering, filtering or limiting methods
 * (orderByChild, limitToFirst and the like), so each listener gets the whole location.
 */
public class Query {
    private static final Pattern INVALID_PATH = Pattern.compile("[\\[\\]\\.#$]");

    final Repo repo;
    final List<String> path;
    final FirebaseDatabase database;

    Query(FirebaseDatabase database, Repo repo, List<String> path) {
        this.database = database;
        this.repo = repo;
        this.path = Collections.unmodifiableList(path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.add(new Repo.ValueRegistration(this, listener, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.add(new Repo.ValueRegistration(this, listener, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.add(new Repo.ChildRegistration(this, listener));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.remove(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.remove(path, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, repo, new ArrayList<>(path));
    }

    static List<String> parsePath(List<String> base, String pathString) {
        if (INVALID_PATH.matcher(pathString).find()) {
            throw new DatabaseException("Invalid Firebase Database path: " + pathString
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
        List<String> path = new ArrayList<>(base);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                path.add(segment);
            }
        }
        return path;
    }
}
