/*
 * Holds the NO_OWNER marker symbol, created once when the class loads.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class MutexSupport {
    public static final Symbol NO_OWNER;

    static {
        NO_OWNER = new Symbol("NO_OWNER", 1);
    }
}
