/*
 * Wraps the continuation of a coroutine waiting on a MutexImpl and forwards most calls unchanged
 * to the delegate. Both resume paths clear the mutex owner and attach a CancelHandler. That way a
 * waiter cancelled after being handed the lock unlocks it again.
 */
package app.sync;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Waiter;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.sync.MutexImpl;

public final class DelegatingWaiter implements CancellableContinuation, Waiter {
    public final MutexImpl mutex;
    public final CancellableContinuationImpl delegate;

    public DelegatingWaiter(MutexImpl mutex, CancellableContinuationImpl delegate) {
        this.mutex = mutex;
        this.delegate = delegate;
    }

    @Override
    public final void invokeOnCancellation(Segment segment, int index) {
        this.delegate.invokeOnCancellation(segment, index);
    }

    @Override
    public final Symbol tryResume(Object value, Function1 onCancellation) {
        // The resumed value must be Unit; any other type fails this cast.
        Unit unit = (Unit) value;
        MutexImpl mutex = this.mutex;
        // Kind 1 makes cancellation clear the owner before unlocking. The owner is cleared here
        // only when the delegate accepted the resume and returned a non-null token.
        Symbol token = this.delegate.tryResume(unit, new CancelHandler(mutex, this, 1));
        if (token != null) {
            MutexImpl.owner$FU.set(mutex, null);
        }
        return token;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }

    @Override
    public final void resume(Object value, Function1 onCancellation) {
        // The owner is cleared before resuming, and the handler passed here uses kind 0, which
        // only unlocks.
        MutexImpl.owner$FU.set(this.mutex, null);
        this.delegate.resume(Unit.INSTANCE, new CancelHandler(this.mutex, this, 0));
    }

    @Override
    public final void completeResume(Object token) {
        this.delegate.completeResume(token);
    }
}
