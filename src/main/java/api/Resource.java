/*
 * Pairs a value with a load status and, for errors, a message, so an observer can tell success,
 * error and loading apart while still reading any data held.
 */
package api;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Resource<T> {

    private final ResourceStatus status;
    private final T data;
    private final String message;
    public static final Resource.Companion Companion = new Resource.Companion(null);

    public final ResourceStatus getStatus() {
        return this.status;
    }

    public final T getData() {
        return this.data;
    }

    public Resource(ResourceStatus status, T data, String message) {
        super();
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * success and loading leave message null; only error sets it, and data may be null in all
         * three.
         */
        public final <T> Resource<T> success(T data) {
            return new Resource<>(ResourceStatus.SUCCESS, data, null);
        }

        public final <T> Resource<T> error(String message, T data) {
            return new Resource<>(ResourceStatus.ERROR, data, message);
        }

        public final <T> Resource<T> loading(T data) {
            return new Resource<>(ResourceStatus.LOADING, data, null);
        }
    }
}
