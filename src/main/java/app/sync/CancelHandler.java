package app.sync;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Cancellation callback for a resumed mutex waiter: kind 0 only unlocks, any other kind clears the
 * owner before unlocking.
 */
public final class CancelHandler extends Lambda implements Function1 {
    public final int kind;
    public final MutexImpl owner;

    public CancelHandler(MutexImpl mutexImpl, DelegatingWaiter delegatingWaiter, int i) {
        super(1);
        this.kind = i;
        this.owner = mutexImpl;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                this.owner.unlock(null);
                return Unit.INSTANCE;
            default:
                MutexImpl.ownerUpdater.set(this.owner, null);
                this.owner.unlock(null);
                return Unit.INSTANCE;
        }
    }
}
