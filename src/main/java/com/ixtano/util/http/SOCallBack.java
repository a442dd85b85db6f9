/*
 * Groups the callback interface and the exception that SOHttpConnection uses to report an
 * asynchronous request's outcome. The outer class cannot be instantiated and only namespaces these
 * two nested types.
 */
package com.ixtano.util.http;

/**
 * The callback types of {@link SOHttpConnection}.
 */
public final class SOCallBack {

    private SOCallBack() {
    }

    /**
     * The result of an asynchronous request, delivered on the main thread: exactly one of
     * {@link #onSuccess}, {@link #onCodeError} or {@link #onHttpError}, then {@link #onFinished()}.
     */
    public interface SOCommonCallBack<T> {

        /** HTTP 200 with its body. */
        void onSuccess(T result);

        /**
         * The request failed on the way (no connection, timeout, I/O error).
         *
         * @param isOnCallback true when the error came from the caller's own callback
         */
        void onHttpError(Throwable t, boolean isOnCallback);

        /** The server answered with an HTTP code other than 200. */
        void onCodeError(CodeErrorException e);

        /** Always called last. */
        void onFinished();
    }

    /**
     * An HTTP answer other than 200; the message names the code.
     */
    public static class CodeErrorException extends Exception {

        /**
         * SOHttpConnection builds the message as "HTTP ", the code and the reason phrase, for
         * example "HTTP 404 Not Found".
         */
        public CodeErrorException(String message) {
            super(message);
        }
    }
}
