/*
 * Callback for an operation with a typed result, offering an error message, a success value and a
 * finish signal.
 */
package app.http;

public interface ResultCallback<T> {

    void onError(String message);

    void onFinish();

    void onSuccess(T result);

}
