/*
 * A Kotlin suspend lambda of three arguments (a network list, a WifiBand and a continuation) that
 * hands the list back unchanged. invoke builds a fresh instance bound to the given continuation,
 * stores the list in it, and returns that list at once without suspending. invokeSuspend returns
 * the stored list after rethrowing any failure carried in its result.
 */
package app.list;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import wifi.WifiBand;

import java.util.List;

/**
 * Suspend lambda that returns the network list it receives; the band argument is ignored.
 */
public final class ResultCollector extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /** The list returned when the lambda runs. */
    public List values;
    /**
     * Both kinds behave the same; kind is only carried into the copy that invoke builds.
     */
    public final int kind;

	public ResultCollector(int arity, Continuation continuation, int kind) {
        // Arity 3 matches the three parameters invoke accepts, counting the continuation.
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object listArg, Object bandArg, Object completionArg) {
    	switch (this.kind) {
    		case 0:
    			List value = (List) listArg;
    			WifiBand band = (WifiBand) bandArg;
    			Continuation continuation = (Continuation) completionArg;
    			ResultCollector collector = new ResultCollector(3, continuation, 0);
    			collector.values = value;
    			Object unit = Unit.INSTANCE;
    			// Unit is not a failure result, so this check passes and does not throw.
    			ResultKt.throwOnFailure(unit);
    			return collector.values;
    		default:
    			List list = (List) listArg;
    			WifiBand band2 = (WifiBand) bandArg;
    			Continuation continuationCopy = (Continuation) completionArg;
    			ResultCollector collector2 = new ResultCollector(3, continuationCopy, 1);
    			collector2.values = list;
    			Object unit2 = Unit.INSTANCE;
    			ResultKt.throwOnFailure(unit2);
    			return collector2.values;
    	}
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0:
                // A failed Result throws its exception here before values is returned.
                ResultKt.throwOnFailure(result);
                return this.values;
            default:
            	ResultKt.throwOnFailure(result);
            	return this.values;
        }
    }
}
