// Part of the Play Core stand-in (no public class of the library): the AppUpdateManager of an
// app store that lives in this process. It answers "no update available" until a test's own call
// offers one (setUpdateAvailable); the test then plays the user and the store (userAcceptsUpdate,
// downloadStarts, downloadCompletes, installCompletes, ...), as with Play Core's
// FakeAppUpdateManager. The store's state is shared by every manager in the process, as the one
// store app serves every client; install states reach the registered listeners on the main looper.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.StandInTask;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StandInAppUpdateManager implements AppUpdateManager {
    private static final Object LOCK = new Object();
    private static final List<InstallStateUpdatedListener> LISTENERS = new ArrayList<>();

    private static Integer availableVersionCode;
    private static final Set<Integer> ALLOWED_TYPES = new HashSet<>();
    private static Integer clientVersionStalenessDays;
    private static Integer typeForUpdateInProgress;
    private static boolean confirmationDialogVisible;
    private static boolean immersiveFlowVisible;
    private static int installStatus = InstallStatus.UNKNOWN;
    private static int installErrorCode = InstallErrorCode.NO_ERROR;
    private static long bytesDownloaded;
    private static long totalBytesToDownload;

    private final String packageName;

    StandInAppUpdateManager(Context context) {
        this.packageName = context.getPackageName();
    }

    @Override
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        synchronized (LOCK) {
            int availability;
            if (availableVersionCode == null) {
                availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
            } else if (typeForUpdateInProgress != null
                    && typeForUpdateInProgress == AppUpdateType.IMMEDIATE && isInProgress()) {
                availability = UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
            } else {
                availability = UpdateAvailability.UPDATE_AVAILABLE;
            }
            boolean offered = availability != UpdateAvailability.UPDATE_NOT_AVAILABLE;
            return StandInTask.forResult(new AppUpdateInfo(packageName,
                    availableVersionCode == null ? 0 : availableVersionCode, availability,
                    installStatus, offered ? clientVersionStalenessDays : null,
                    offered && ALLOWED_TYPES.contains(AppUpdateType.FLEXIBLE),
                    offered && ALLOWED_TYPES.contains(AppUpdateType.IMMEDIATE)));
        }
    }

    private static boolean isInProgress() {
        return installStatus == InstallStatus.PENDING || installStatus == InstallStatus.DOWNLOADING
                || installStatus == InstallStatus.DOWNLOADED
                || installStatus == InstallStatus.INSTALLING;
    }

    @Override
    public void registerListener(InstallStateUpdatedListener listener) {
        synchronized (LOCK) {
            LISTENERS.add(listener);
        }
    }

    @Override
    public void unregisterListener(InstallStateUpdatedListener listener) {
        synchronized (LOCK) {
            LISTENERS.remove(listener);
        }
    }

    /** Shows the store's update screen: the confirmation dialog (flexible) or the full-screen flow. */
    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
            Activity activity, int requestCode) {
        // The activity and requestCode are ignored and nothing is shown on screen. This differs
        // from Play Core, which starts the store's screen from the activity and reports the user's
        // choice to onActivityResult under requestCode. Here no result ever arrives; a test
        // answers for the user with userAcceptsUpdate or userRejectsUpdate.
        synchronized (LOCK) {
            if (availableVersionCode == null || !appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
                return false;
            }
            typeForUpdateInProgress = appUpdateType;
            if (appUpdateType == AppUpdateType.FLEXIBLE) {
                confirmationDialogVisible = true;
            } else {
                immersiveFlowVisible = true;
            }
            return true;
        }
    }

    /** Installs a downloaded flexible update. */
    @Override
    public Task<Void> completeUpdate() {
        // Play Core's completeUpdate restarts the app to install the update. Here only the status
        // moves to INSTALLING and the app keeps running; the install ends only when a test calls
        // installCompletes or installFails.
        synchronized (LOCK) {
            if (installStatus != InstallStatus.DOWNLOADED) {
                return StandInTask.forException(
                        new InstallException(InstallErrorCode.ERROR_INVALID_REQUEST));
            }
            changeStatus(InstallStatus.INSTALLING, InstallErrorCode.NO_ERROR);
            return StandInTask.forResult(null);
        }
    }

    private void changeStatus(int status, int errorCode) {
        installStatus = status;
        installErrorCode = errorCode;
        InstallState state = new InstallState(status, bytesDownloaded, totalBytesToDownload,
                errorCode, packageName);
        for (InstallStateUpdatedListener listener : new ArrayList<>(LISTENERS)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (LOCK) {
                    if (!LISTENERS.contains(listener)) {
                        return;
                    }
                }
                listener.onStateUpdate(state);
            });
        }
    }

    // ---- Test hooks: a test plays the store and the user with these.

    /** Offers version availableVersionCode with the given AppUpdateTypes (none given: both). */
    public void setUpdateAvailable(int availableVersionCode, int... allowedUpdateTypes) {
        synchronized (LOCK) {
            StandInAppUpdateManager.availableVersionCode = availableVersionCode;
            ALLOWED_TYPES.clear();
            if (allowedUpdateTypes.length == 0) {
                ALLOWED_TYPES.add(AppUpdateType.FLEXIBLE);
                ALLOWED_TYPES.add(AppUpdateType.IMMEDIATE);
            }
            for (int type : allowedUpdateTypes) {
                ALLOWED_TYPES.add(type);
            }
        }
    }

    /** Back to "no update available", with no update flow, download or install going on. */
    public void setUpdateNotAvailable() {
        synchronized (LOCK) {
            availableVersionCode = null;
            ALLOWED_TYPES.clear();
            clientVersionStalenessDays = null;
            resetFlow();
            installStatus = InstallStatus.UNKNOWN;
            installErrorCode = InstallErrorCode.NO_ERROR;
        }
    }

    private static void resetFlow() {
        typeForUpdateInProgress = null;
        confirmationDialogVisible = false;
        immersiveFlowVisible = false;
        bytesDownloaded = 0;
        totalBytesToDownload = 0;
    }

    public void setClientVersionStalenessDays(Integer days) {
        synchronized (LOCK) {
            clientVersionStalenessDays = days;
        }
    }

    public boolean isConfirmationDialogVisible() {
        synchronized (LOCK) {
            return confirmationDialogVisible;
        }
    }

    public boolean isImmersiveFlowVisible() {
        synchronized (LOCK) {
            return immersiveFlowVisible;
        }
    }

    /** The AppUpdateType of the flow the app started, or null. */
    public Integer getTypeForUpdateInProgress() {
        synchronized (LOCK) {
            return typeForUpdateInProgress;
        }
    }

    /** The user accepts the update screen: the download is queued. */
    public void userAcceptsUpdate() {
        synchronized (LOCK) {
            requireFlowVisible();
            confirmationDialogVisible = false;
            changeStatus(InstallStatus.PENDING, InstallErrorCode.NO_ERROR);
        }
    }

    /** The user declines the update screen. */
    public void userRejectsUpdate() {
        synchronized (LOCK) {
            requireFlowVisible();
            resetFlow();
        }
    }

    public void downloadStarts(long totalBytesToDownload) {
        synchronized (LOCK) {
            requireStatus(InstallStatus.PENDING);
            StandInAppUpdateManager.totalBytesToDownload = totalBytesToDownload;
            bytesDownloaded = 0;
            changeStatus(InstallStatus.DOWNLOADING, InstallErrorCode.NO_ERROR);
        }
    }

    public void setBytesDownloaded(long bytesDownloaded) {
        synchronized (LOCK) {
            requireStatus(InstallStatus.DOWNLOADING);
            StandInAppUpdateManager.bytesDownloaded = bytesDownloaded;
            changeStatus(InstallStatus.DOWNLOADING, InstallErrorCode.NO_ERROR);
        }
    }

    public void downloadCompletes() {
        synchronized (LOCK) {
            requireStatus(InstallStatus.DOWNLOADING);
            bytesDownloaded = totalBytesToDownload;
            changeStatus(InstallStatus.DOWNLOADED, InstallErrorCode.NO_ERROR);
            if (typeForUpdateInProgress != null && typeForUpdateInProgress == AppUpdateType.IMMEDIATE) {
                // The full-screen flow installs by itself; a flexible one waits for completeUpdate.
                changeStatus(InstallStatus.INSTALLING, InstallErrorCode.NO_ERROR);
            }
        }
    }

    public void downloadFails() {
        synchronized (LOCK) {
            requireStatus(InstallStatus.DOWNLOADING);
            changeStatus(InstallStatus.FAILED, InstallErrorCode.ERROR_UNKNOWN);
            resetFlow();
        }
    }

    /** The new version is installed: the store has no update left to offer. */
    public void installCompletes() {
        synchronized (LOCK) {
            requireStatus(InstallStatus.INSTALLING);
            changeStatus(InstallStatus.INSTALLED, InstallErrorCode.NO_ERROR);
            availableVersionCode = null;
            ALLOWED_TYPES.clear();
            resetFlow();
        }
    }

    public void installFails() {
        synchronized (LOCK) {
            requireStatus(InstallStatus.INSTALLING);
            changeStatus(InstallStatus.FAILED, InstallErrorCode.ERROR_UNKNOWN);
            resetFlow();
        }
    }

    private static void requireFlowVisible() {
        if (!confirmationDialogVisible && !immersiveFlowVisible) {
            throw new IllegalStateException("No update screen is showing: the app has not started "
                    + "an update flow.");
        }
    }

    private static void requireStatus(int status) {
        if (installStatus != status) {
            throw new IllegalStateException("The install status is " + installStatus + ", not "
                    + status + ".");
        }
    }
}
