package util.errors;

import java.lang.reflect.Method;

import collections.ArrayUtils;

import checks.Checks;

/**
 * Wrapper around {@link Throwable#addSuppressed} that looks the method up
 * reflectively and skips the call when it is not available.
 */
public class SuppressedExceptions {
    /**
     * Adds {@code exception} as a suppressed exception of {@code cause}.
     * Anything thrown by the reflective call is rethrown unchecked.
     *
     * @param cause     The exception that will receive the suppressed exception.
     * @param exception The exception to be suppressed.
     */
    public void addSuppressedSafe(Throwable cause, Throwable exception) {
        try {
            Checks.checkParameterNotNull(cause, "cause");
            Checks.checkParameterNotNull(exception, "exception");
            // The lookup runs once, in SuppressedMethods' static initializer on first use. When no
            // addSuppressed(Throwable) exists, the field is null and the call is skipped.
            Method addSuppressed = SuppressedMethods.addSuppressedMethod;
            if (addSuppressed != null) {
                addSuppressed.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Null-check failures leave here unchanged, as does the InvocationTargetException
            // wrapping anything addSuppressed throws; it is not unwrapped.
            throw rethrow(thrown);
        }
    }

    public suppression.SuppressionStrategy newSuppressionStrategy() {
        return new suppression.DefaultSuppressionStrategy();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked throwable passes without a throws clause. The
        // RuntimeException return type only lets callers write throw rethrow(...); this never
        // returns.
        throw (T) thrown;
    }

    private static final class SuppressedMethods {
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            Method[] methods = Throwable.class.getMethods();
            Checks.checkValueNotNull(methods, "throwableMethods");
            Method addSuppressedMethodTmp = null;
            for (Method method : methods) {
                if (Checks.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] pTypes = method.getParameterTypes();
                    Checks.checkValueNotNull(pTypes, "it.parameterTypes");
                    // Only an overload with exactly one parameter, of type Throwable, matches.
                    if (Checks.areEqual(ArrayUtils.singleOrNull(pTypes), Throwable.class)) {
                        addSuppressedMethodTmp = method;
                        break;
                    }
                }
            }
            addSuppressedMethod = addSuppressedMethodTmp;

            Method getSuppressedMethodTmp = null;
            for (Method method2 : methods) {
                if (Checks.areEqual(method2.getName(), "getSuppressed")) {
                    getSuppressedMethodTmp = method2;
                    break;
                }
            }
            getSuppressedMethod = getSuppressedMethodTmp;
        }
    }
}
