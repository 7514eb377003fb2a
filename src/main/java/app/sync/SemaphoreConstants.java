package app.sync;

import markers.Marker;

public abstract class SemaphoreConstants {
    /**
     * Read once, at class initialization, from the named system property.
     */
    public static final int MAX_SPIN_CYCLES = internal.SystemProps.intProperty(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    public static final Marker PERMIT = new Marker("PERMIT", 1);
    public static final Marker TAKEN = new Marker("TAKEN", 1);
    public static final Marker BROKEN = new Marker("BROKEN", 1);
    public static final Marker CANCELLED = new Marker("CANCELLED", 1);
    /**
     * Also read once, at class initialization, from its system property.
     */
    public static final int SEGMENT_SIZE = internal.SystemProps.intProperty(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
