/*
 * Null and zero-length strings both count as empty, so callers need no separate null check.
 */
package app.game;

final class TextHelper {
    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
