/*
 * Holds the background timeout of ten minutes (10 × 60 × 1000 = 600000 ms), which the gesture
 * unlock check compares against.
 */
package cn.dorlalor.app;

public final class TimeConstants {

    public static final long BACKGROUND_TIMEOUT = 10 * 60 * 1000L;

}
