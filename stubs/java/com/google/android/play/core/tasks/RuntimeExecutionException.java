// Stand-in for com.google.android.play.core.tasks.RuntimeExecutionException (Play Core): thrown by
// Task.getResult() of a failed task.
package com.google.android.play.core.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
