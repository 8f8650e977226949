package coke.wallpaper.manypics.lwp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
