// Part of the firebase-database stand-in (no public class of the library): push ids as the library
// makes them, 8 characters of the time in milliseconds then 12 random characters (incremented for
// pushes in the same millisecond), so ids are unique and sort in the order they were made.
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.Random;

final class PushIdGenerator {
    private PushIdGenerator() {
    }

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static long lastPushTime = 0L;
    private static final int[] LAST_RANDOM_CHARS = new int[12];

    static synchronized String generatePushChildName(long now) {
        // A clock that goes back keeps the last time, so ids still sort in creation order.
        long time = Math.max(now, lastPushTime);
        boolean sameTime = time == lastPushTime;
        lastPushTime = time;

        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (time % 64));
            time = time / 64;
        }
        StringBuilder id = new StringBuilder(20).append(timeChars);
        if (sameTime) {
            increment();
        } else {
            for (int i = 0; i < 12; i++) {
                LAST_RANDOM_CHARS[i] = RANDOM.nextInt(64);
            }
        }
        for (int i = 0; i < 12; i++) {
            id.append(PUSH_CHARS.charAt(LAST_RANDOM_CHARS[i]));
        }
        return id.toString();
    }

    private static void increment() {
        for (int i = 11; i >= 0; i--) {
            if (LAST_RANDOM_CHARS[i] != 63) {
                LAST_RANDOM_CHARS[i]++;
                return;
            }
            LAST_RANDOM_CHARS[i] = 0;
        }
    }
}
