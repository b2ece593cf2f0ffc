/*
 * Static helpers grouped in nested classes that cannot be instantiated; Text.isEmpty treats null
 * as empty.
 */
package tracking;

public final class Utils {
    private Utils() {
    }

    public static final class Text {
        private Text() {
        }

        /** True for null or "". */
        public static boolean isEmpty(String s) {
            return s == null || s.isEmpty();
        }
    }
}
