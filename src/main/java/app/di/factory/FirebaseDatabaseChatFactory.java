/*
 * Creates a Realtime Database handle on a secondary FirebaseApp named "db_web_chat". It uses the
 * web app id and API key from AppConstants but the chat database URL. FirebaseDatabaseWebFactory
 * uses the same id and key with another URL and app name.
 */
package app.di.factory;

import android.content.Context;

import com.qualarel.zumbaanywhere.AppConstants;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.FirebaseDatabase;

import javax.inject.Provider;

public final class FirebaseDatabaseChatFactory implements Provider {
    public final FirebaseModule firebaseModule;

    public final Provider<Context> contextProvider;

    public FirebaseDatabaseChatFactory(FirebaseModule firebaseModule,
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
                .setDatabaseUrl(AppConstants.INSTANCE.getChatFirebaseDbUrl())
                .build();
        // Separate named app so the chat database can live beside the default one
        FirebaseApp app = FirebaseApp.initializeApp(context, options, "db_web_chat");
        // FirebaseApp.initializeApp throws IllegalStateException if an app named "db_web_chat"
        // already exists, so get succeeds only once per process and later callers need that first
        // result.
        return FirebaseDatabase.getInstance(app);
    }
}
