/*
 * Produces a user-agent string of the form "Android/<versionName>" from the app's own package
 * info. For versionName "2.3.1" the result is "Android/2.3.1".
 */
package app.di.factory;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Provider;

public final class UserAgentFactory implements Provider {
    public final NetworkModule networkModule;

    public final Provider<Context> contextProvider;

    public UserAgentFactory(NetworkModule networkModule,
                            Provider<Context> contextProvider) {
        this.networkModule = networkModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        String versionName;
        try {
            // Flag 0 asks for no extra package data. NameNotFoundException is rethrown unchecked
            // because Provider.get cannot declare it, and a null versionName formats as
            // "Android/null".
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not find package name.", e);
        }
        return String.format("Android/%s", versionName);
    }
}
