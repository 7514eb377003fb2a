package app.list;

import T1.c_2;
import T1.m_2;

import X1.d_2;

import Z1.h_2;

import app.wifi.WifiBand;

import h2.q_2;

import java.util.List;

/**
 * Suspend lambda that returns the network list it receives; the band argument is ignored.
 */
public final class ResultCollector extends h_2 implements q_2 {
    /** The list returned when the lambda runs. */
    public List values;
    /**
     * Both kinds behave the same; kind is only carried into the copy that e builds.
     */
    public final int kind;

	public ResultCollector(int arity, d_2 continuation, int kind) {
        this.kind = kind;
        super(arity, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2, Object obj3) {
    	switch (this.kind) {
    		case 0:
    			List value = (List) obj;
    			WifiBand band = (WifiBand) obj2;
    			d_2 continuation = (d_2) obj3;
    			// Each call builds a fresh collector that holds the list, so the receiver's own
    			// values are never overwritten.
    			ResultCollector collector = new ResultCollector(3, continuation, 0);
    			collector.values = value;
    			Object unit = m_2.a;
    			c_2.o0(unit);
    			return collector.values;
    		default:
    			List list = (List) obj;
    			WifiBand band2 = (WifiBand) obj2;
    			d_2 continuationCopy = (d_2) obj3;
    			ResultCollector collector2 = new ResultCollector(3, continuationCopy, 1);
    			collector2.values = list;
    			Object unit2 = m_2.a;
    			c_2.o0(unit2);
    			return collector2.values;
    	}
    }

    @Override
    public final Object k(Object obj) {
        switch (this.kind) {
            case 0:
                c_2.o0(obj);
                return this.values;
            default:
            	c_2.o0(obj);
            	return this.values;
        }
    }
}
