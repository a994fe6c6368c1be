/*
 * Provides a shared ZERO instance; the constructor accepts two longs and keeps neither.
 */
package unnamed;

public final class LongPair {

    public static final LongPair ZERO = new LongPair(0L, 0L);

    public LongPair(long x, long y) {
    }
}
