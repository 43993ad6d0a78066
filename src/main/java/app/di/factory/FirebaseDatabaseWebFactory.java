/*
 * Creates a Realtime Database handle on a secondary FirebaseApp named "db_web". It is built from
 * the web app id, API key and web database URL in AppConstants, so it runs alongside the default
 * app and the "db_web_chat" app.
 */
package app.di.factory;

import android.content.Context;

import com.qualarel.zumbaanywhere.AppConstants;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.FirebaseDatabase;

import javax.inject.Provider;

public final class FirebaseDatabaseWebFactory implements Provider {
    public final FirebaseModule firebaseModule;

    public final Provider<Context> contextProvider;

    public FirebaseDatabaseWebFactory(FirebaseModule firebaseModule,
                                      Provider<Context> contextProvider) {
        this.firebaseModule = firebaseModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(AppConstants.INSTANCE.getWebFirebaseAppId())
                .setApiKey(AppConstants.INSTANCE.getWebFirebaseApiKey())
                .setDatabaseUrl(AppConstants.INSTANCE.getWebFirebaseDbUrl())
                .build();
        // A second initializeApp with the name "db_web" throws IllegalStateException, so only the
        // first get in a process succeeds. The chat factory uses a distinct name so both apps can
        // coexist.
        FirebaseApp app = FirebaseApp.initializeApp(context, options, "db_web");
        return FirebaseDatabase.getInstance(app);
    }
}
