package app.sync;

import coroutines.CancellableContinuation;
import coroutines.ExecutorHolder;
import coroutines.Waiter;

import internal.Segment;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import markers.Marker;

/**
 * Wraps a waiter so resuming it also updates the mutex owner; other calls pass straight to the
 * delegate.
 */
public final class DelegatingWaiter implements CancellableContinuation, Waiter {
    public final MutexImpl owner;
    public final ExecutorHolder delegate;

    public DelegatingWaiter(MutexImpl owner, ExecutorHolder delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void invokeOnCancellation(Segment segment, int i) {
        this.delegate.invokeOnCancellation(segment, i);
    }

    @Override
    public final Marker tryResume(Object obj, Function1 function1) {
        Unit unit = (Unit) obj;
        MutexImpl ownerRef = this.owner;
        // If the resumed coroutine is cancelled later, this handler clears the owner and unlocks.
        Marker token = this.delegate.attemptResume(unit, new CancelHandler(ownerRef, this, 1));
        // The owner is cleared only when the resume attempt succeeded; a null token leaves it as
        // it was.
        if (token != null) {
            MutexImpl.ownerUpdater.set(ownerRef, null);
        }
        return token;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }

    @Override
    public final void resume(Object obj, Function1 function1) {
        // The passed value and handler are ignored; it always resumes with Unit and a handler that
        // unlocks on cancellation.
        MutexImpl.ownerUpdater.set(this.owner, null);
        this.delegate.resume(Unit.INSTANCE, new CancelHandler(this.owner, this, 0));
    }

    @Override
    public final void completeResume(Object obj) {
        this.delegate.completeResume(obj);
    }
}
