// Stand-in for com.google.android.play.core.install.InstallException (Play Core): a refused
// install request, with its InstallErrorCode.
package com.google.android.play.core.install;

public class InstallException extends Exception {
    private final int errorCode;

    public InstallException(int errorCode) {
        super("Install Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
