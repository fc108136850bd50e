/*
 * Defines three static methods that pass their arguments to c_2.a, c_2.b and d_2.c and return
 * those results unchanged.
 */
package app.rx;

import app.rx.c_2;
import app.rx.d_2;
import v8.p_2;

public abstract class OperatorHelper extends d_2 {
    public static n8.d_2 wrapWithContext(p_2 supplier, Object item, n8.d_2 flowable) {
        return c_2.a(supplier, item, flowable);
    }

    public static n8.d_2 wrapSingle(n8.d_2 flowable) {
        return c_2.b(flowable);
    }

    public static Object createEmpty() {
        return d_2.c();
    }

}
