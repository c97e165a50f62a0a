package app.stub;

/**
 * Placeholders for features that are not available in this build.
 */
public class StubUtils {

	/**
	 * Always returns false, so nothing is ever reported as disabled.
	 */
	public static boolean isDisabled() {
		return false;
	}

	public static void noop() {}

}
