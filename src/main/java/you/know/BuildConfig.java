package you.know;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
