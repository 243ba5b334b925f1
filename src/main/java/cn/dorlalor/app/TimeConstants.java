package cn.dorlalor.app;

public final class TimeConstants {

    public static final Long BACKGROUND_TIMEOUT = 10 * 60 * 1000L;

}
