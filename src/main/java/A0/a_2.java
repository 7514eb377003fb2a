package A0;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide registry that builds each b_2 component once, building its dependencies first.
 */
public final class a_2 {
    public static final Object lock = new Object();
    public static volatile a_2 instance;
    public final Context context;
    public final HashSet discovered;
    public final HashMap initialized;

    public a_2(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is ever used.
     */
    public static a_2 obtain(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new a_2(context);
                }
            }
        }
        return instance;
    }

    public final Object initialize(Class cls, HashSet hashSet) {
        HashMap hashMap = this.initialized;
        boolean tracing = a.a_2.isTracing();
        try {
            if (tracing) {
                a.a_2.beginTrace(cls.getSimpleName());
            }
            // hashSet holds the classes being built on the current path. Reaching one of them
            // again means a dependency cycle.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize ".concat(cls.getName() + ". Cycle detected."));
            }
            // Components already built come from the cache, so each class is built at most once.
            if (hashMap.containsKey(cls)) {
                return hashMap.get(cls);
            }
            hashSet.add(cls);
            try {
                b_2 initializer = (b_2) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                List dependencies = initializer.dependsOn();
                if (!dependencies.isEmpty()) {
                    Iterator it = dependencies.iterator();
                    while (it.hasNext()) {
                        Class dependency = (Class) it.next();
                        if (!hashMap.containsKey(dependency)) {
                            initialize(dependency, hashSet);
                        }
                    }
                }
                Object component = initializer.build(this.context);
                // Dropped from the in-progress set before caching, so later requests see it as
                // done.
                hashSet.remove(cls);
                hashMap.put(cls, component);
                return component;
            } catch (Throwable failure) {
                // Any failure, including a cycle found deeper down, reaches the caller wrapped in
                // c_2.
                throw new c_2(failure);
            }
        } finally {
            Trace.endSection();
        }
    }

    public final void discover(Bundle bundle) {
        String string = this.context.getString(2131886108);
        // A null bundle discovers and builds nothing.
        if (bundle != null) {
            HashSet hashSet = new HashSet();
            try {
                for (String str : bundle.keySet()) {
                    // Only entries whose value equals the string resource count as class names.
                    // Other keys are ignored.
                    if (string.equals(bundle.getString(str, null))) {
                        Class<?> cls = Class.forName(str);
                        if (b_2.class.isAssignableFrom(cls)) {
                            this.discovered.add(cls);
                        }
                    }
                }
                Iterator it = this.discovered.iterator();
                while (it.hasNext()) {
                    // Runs over everything discovered so far, including earlier calls. Classes
                    // already built return from the cache.
                    initialize((Class) it.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                // One unloadable listed class aborts the whole discovery.
                throw new c_2(e);
            }
        }
    }
}
