/*
 * Creates start-up components from Initializer classes listed in a Bundle, each at most once per
 * process, with every dependency created before the component that needs it. getInstance hands out
 * one shared registry. discoverAndInitialize picks out the bundle keys whose value equals the
 * androidx_startup string resource, records the matching Initializer classes in mDiscovered and
 * passes each one to doInitialize. doInitialize walks dependencies() depth-first, caching each
 * result in mInitialized and tracking the current chain in a set so that cycles are reported.
 * Later requests get the cached component without a second create.
 */
package A0;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.R;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide registry that builds each Initializer component once, building its dependencies first.
 */
public final class AppInitializer {
    /**
     * Guards only the creation of sInstance; the other fields are not locked.
     */
    public static final Object sLock = new Object();
    /**
     * Volatile so a thread reading outside the lock sees a fully constructed instance.
     */
    public static volatile AppInitializer sInstance;
    public final Context mContext;
    /**
     * Initializer classes found in bundles; it grows across calls and is never cleared.
     */
    public final HashSet mDiscovered;
    /**
     * Maps each Initializer class to the object its create returned, and doubles as the "already
     * built" check.
     */
    public final HashMap mInitialized;

    public AppInitializer(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        this.mContext = context.getApplicationContext();
        this.mDiscovered = new HashSet();
        this.mInitialized = new HashMap();
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is ever used.
     */
    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Recursive and depth-first. For example, if A depends on B and B depends on C, the order is
     * instantiate A, instantiate B, instantiate C, C.create, B.create, A.create, and each result
     * is cached as it completes. With A needing B and B needing A, the inner doInitialize(A) finds
     * A still in initializing and throws.
     */
    public final Object doInitialize(Class cls, HashSet initializing) {
        HashMap initialized = this.mInitialized;
        boolean tracing = androidx.tracing.Trace.isEnabled();
        try {
            if (tracing) {
                androidx.tracing.Trace.beginSection(cls.getSimpleName());
            }
            // initializing holds the classes being built on the current path. Reaching one of them
            // again means a dependency cycle.
            if (initializing.contains(cls)) {
                throw new IllegalStateException("Cannot initialize ".concat(cls.getName() + ". Cycle detected."));
            }
            // Components already built come from the cache, so each class is built at most once.
            if (initialized.containsKey(cls)) {
                return initialized.get(cls);
            }
            initializing.add(cls);
            try {
                // Needs a no-argument constructor; any reflection failure is caught below and
                // wrapped.
                Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                List dependencies = initializer.dependencies();
                if (!dependencies.isEmpty()) {
                    Iterator it = dependencies.iterator();
                    while (it.hasNext()) {
                        Class dependency = (Class) it.next();
                        // Skips the recursive call for dependencies that are already cached;
                        // doInitialize would also return them from the cache.
                        if (!initialized.containsKey(dependency)) {
                            doInitialize(dependency, initializing);
                        }
                    }
                }
                // Runs only after every listed dependency has been created, and always receives
                // the application context.
                Object component = initializer.create(this.mContext);
                // Dropped from the in-progress set before caching, so later requests see it as
                // done.
                initializing.remove(cls);
                initialized.put(cls, component);
                return component;
            } catch (Throwable failure) {
                // Any failure, including a cycle found deeper down, reaches the caller wrapped in
                // StartupException.
                throw new StartupException(failure);
            }
        } finally {
            Trace.endSection();
        }
    }

    public final void discoverAndInitialize(Bundle bundle) {
        // Read before the null check, so the resource lookup happens even for a null bundle.
        String startup = this.mContext.getString(R.string.androidx_startup);
        // A null bundle discovers and builds nothing.
        if (bundle != null) {
            // One set shared by every top-level call in this pass; each class leaves it once
            // created, so it only holds the chain currently being built.
            HashSet initializing = new HashSet();
            try {
                for (String key : bundle.keySet()) {
                    // Only entries whose value equals the string resource count as class names.
                    // Other keys are ignored.
                    if (startup.equals(bundle.getString(key, null))) {
                        // Class.forName(String) also initializes the class, so its static
                        // initializers run even if it turns out not to be an Initializer.
                        Class<?> cls = Class.forName(key);
                        // Listed classes that are not Initializer subtypes are dropped silently,
                        // with no error.
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.mDiscovered.add(cls);
                        }
                    }
                }
                Iterator it = this.mDiscovered.iterator();
                while (it.hasNext()) {
                    // Runs over everything discovered so far, including earlier calls. Classes
                    // already built return from the cache.
                    doInitialize((Class) it.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                // One unloadable listed class aborts the whole discovery.
                throw new StartupException(e);
            }
        }
    }
}
