/*
 * Shared semaphore constants: four marker symbols for cell states and two sizes read from system
 * properties.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class SemaphoreConstants {
    /**
     * Both sizes can be overridden through the named system properties; otherwise a built-in
     * default applies.
     */
    public static final int MAX_SPIN_CYCLES = internal.SystemProps.intProperty(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    public static final Symbol PERMIT = new Symbol("PERMIT", 1);
    public static final Symbol TAKEN = new Symbol("TAKEN", 1);
    public static final Symbol BROKEN = new Symbol("BROKEN", 1);
    public static final Symbol CANCELLED = new Symbol("CANCELLED", 1);
    public static final int SEGMENT_SIZE = internal.SystemProps.intProperty(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
