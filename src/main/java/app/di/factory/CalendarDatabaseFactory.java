/*
 * Opens the Room database for CalendarDatabase in the file "calendar-events". Each get builds a
 * new database object over that same file.
 */
package app.di.factory;

import android.content.Context;

import androidx.room.Room;

import com.qualarel.zumbaanywhere.database.CalendarDatabase;

import javax.inject.Provider;

public final class CalendarDatabaseFactory implements Provider {
    public final DatabaseModule databaseModule;

    public final Provider<Context> contextProvider;

    public CalendarDatabaseFactory(DatabaseModule databaseModule,
                                   Provider<Context> contextProvider) {
        this.databaseModule = databaseModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        // No migration is added to the builder, so if the schema version changes without one, Room
        // throws when the database is first opened.
        return Room.databaseBuilder(context, CalendarDatabase.class, "calendar-events").build();
    }
}
