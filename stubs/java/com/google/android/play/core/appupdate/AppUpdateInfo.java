// Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (Play Core): what the app
// store says about an update of this app at one moment.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;

public class AppUpdateInfo {
    private final String packageName;
    private final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;
    private final Integer clientVersionStalenessDays;
    private final boolean flexibleAllowed;
    private final boolean immediateAllowed;

    AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability,
            int installStatus, Integer clientVersionStalenessDays, boolean flexibleAllowed,
            boolean immediateAllowed) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.clientVersionStalenessDays = clientVersionStalenessDays;
        this.flexibleAllowed = flexibleAllowed;
        this.immediateAllowed = immediateAllowed;
    }

    public String packageName() {
        return packageName;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** Days since the store first offered the update; null when unknown. */
    public Integer clientVersionStalenessDays() {
        return clientVersionStalenessDays;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        if (appUpdateType == AppUpdateType.FLEXIBLE) {
            return flexibleAllowed;
        }
        return appUpdateType == AppUpdateType.IMMEDIATE && immediateAllowed;
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{packageName=" + packageName + ", availableVersionCode="
                + availableVersionCode + ", updateAvailability=" + updateAvailability
                + ", installStatus=" + installStatus + ", clientVersionStalenessDays="
                + clientVersionStalenessDays + ", flexibleAllowed=" + flexibleAllowed
                + ", immediateAllowed=" + immediateAllowed + "}";
    }
}
