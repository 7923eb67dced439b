package torratec.sharecar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
