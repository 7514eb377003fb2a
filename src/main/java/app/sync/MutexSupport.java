package app.sync;

import markers.Marker;

public abstract class MutexSupport {
    /**
     * Sentinel marker for a mutex that has no recorded owner.
     */
    public static final Marker NO_OWNER;

    static {
        NO_OWNER = new Marker("NO_OWNER", 1);
    }
}
