/*
 * Larger of two ints; on a tie returns the first argument.
 */
package util;

public final class MathUtils {
    private MathUtils() {
    }

    public static int max(int a, int b) {
        return a >= b ? a : b;
    }
}
