// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database): a location in
// the in-memory database of one database URL; writes replace the data there and raise the
// listeners' events, and the returned Task completes on the main looper after them.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, Repo repo, List<String> path) {
        super(database, repo, path);
    }

    /** The last part of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        return new DatabaseReference(database, repo, parsePath(path, pathString));
    }

    /** A child with a new unique key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(PushIdGenerator.generatePushChildName(System.currentTimeMillis()));
    }

    public Task<Void> setValue(Object value) {
        Object stored = ValueMapper.toTree(value);
        TaskCompletionSource<Void> completion = new TaskCompletionSource<>();
        repo.write(path, stored);
        completion.setResult(null);
        return completion.getTask();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        StringBuilder url = new StringBuilder(repo.url);
        for (String key : path) {
            url.append('/').append(key);
        }
        return url.toString();
    }
}
