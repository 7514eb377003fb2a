/*
 * Runs as a cancellation callback attached when a mutex waiter is resumed; when invoked, it
 * unlocks the mutex so that the lock is not held for a coroutine cancelled after receiving it.
 * Kind 1 clears the owner field before unlocking, while kind 0 only unlocks.
 */
package app.sync;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.sync.MutexImpl;

public final class CancelHandler extends Lambda implements Function1 {
    public final int kind;
    public final MutexImpl mutex;

    public CancelHandler(MutexImpl mutex, DelegatingWaiter waiter, int kind) {
        super(1);
        this.kind = kind;
        this.mutex = mutex;
    }

    @Override
    public final Object invoke(Object cause) {
        switch (this.kind) {
            case 0:
                this.mutex.unlock(null);
                return Unit.INSTANCE;
            default:
                MutexImpl.owner$FU.set(this.mutex, null);
                this.mutex.unlock(null);
                return Unit.INSTANCE;
        }
    }
}
