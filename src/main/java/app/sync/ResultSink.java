/*
 * Declares two operations: one accepts a value, and the other takes a BaseContinuation and returns
 * an object.
 */
package app.sync;

import continuations.BaseContinuation;

public interface ResultSink {
    void accept(Object value);

    Object prepare(BaseContinuation baseContinuation);
}
