package pkg.android.rootways.myehealth;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
