/* Stand-in for Play Games: the signed-in player's id (made once per install) and a record of
   unlocked achievements. */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Games {
    public static class Players {
        public static synchronized String getCurrentPlayerId(GoogleApiClient client) {
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            SharedPreferences prefs = client.getContext().getSharedPreferences("games", Context.MODE_PRIVATE);
            String id = prefs.getString("player_id", null);
            if (id == null) {
                // Random per install here; the real id belongs to the signed-in account.
                id = String.format(Locale.US, "g%019d", new SecureRandom().nextLong() & Long.MAX_VALUE);
                prefs.edit().putString("player_id", id).commit();
            }
            return id;
        }
    }

    public static class Achievements {
        public static final List<String> UNLOCKED = Collections.synchronizedList(new ArrayList<String>());

        public static void unlock(GoogleApiClient client, String achievementId) {
            // Only recorded here, not sent to Play Games.
            UNLOCKED.add(achievementId);
        }
    }
}
