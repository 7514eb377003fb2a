package app.sync;

import continuations.BaseContinuation;

public interface ResultSink {
    void accept(Object obj);

    Object prepare(BaseContinuation baseContinuation);
}
