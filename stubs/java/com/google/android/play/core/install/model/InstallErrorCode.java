// Stand-in for com.google.android.play.core.install.model.InstallErrorCode (Play Core).
package com.google.android.play.core.install.model;

/**
 * Only some of Play Core's codes.
 */
public @interface InstallErrorCode {
    int NO_ERROR = 0;
    int ERROR_UNKNOWN = -2;
    int ERROR_INVALID_REQUEST = -3;
    int ERROR_DOWNLOAD_NOT_PRESENT = -7;
    int ERROR_INSTALL_NOT_ALLOWED = -6;
}
