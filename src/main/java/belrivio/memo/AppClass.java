/*
 * At startup, sets night mode to follow the system and builds the Room database "memo_database",
 * kept in the public db field for other code to reach.
 */
package belrivio.memo;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.room.Room;

public class AppClass extends Application {

    public AppDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();

        // Dark mode follows the system
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        // ROOM
        db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "memo_database")
                .build();
    }
}
