/*
 * Null and zero-length strings both count as empty; AnalyticsRequest relies on this to skip pairs.
 */
package game;

/** String helpers. */
final class Strings {
	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
