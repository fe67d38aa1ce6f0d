package com.linecorp.trident.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native engine (libtrident and its modules), which is not rebuilt. The shadows
 * in this package catch every native method of the project and record here what the engine
 * received; the engine answers nothing and calls nothing by itself. The launcher and the tests
 * read and clear this log.
 */
public final class EngineLog {

    /**
     * One call into the engine: "Class.method" and its arguments.
     */
    public static final class Call {
        public final String method;
        public final Object[] args;

        Call(String method, Object[] args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return method + Arrays.deepToString(args);
        }
    }

    private static final List<Call> calls = new CopyOnWriteArrayList<Call>();

    private EngineLog() {
    }

    static void record(String method, Object... args) {
        calls.add(new Call(method, args));
    }

    /**
     * Every call since the last clear, in order.
     */
    public static List<Call> calls() {
        return new ArrayList<Call>(calls);
    }

    /**
     * The calls made to one method, named as "Class.method".
     */
    public static List<Call> calls(String method) {
        List<Call> found = new ArrayList<Call>();
        for (Call call : calls) {
            if (call.method.equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    public static void clear() {
        calls.clear();
    }
}
