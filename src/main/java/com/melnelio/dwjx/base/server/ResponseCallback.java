package com.melnelio.dwjx.base.server;

/**
 * Reply of a server request, always delivered on the main thread: the parsed data and no error on
 * success, or no data and the error.
 */
public interface ResponseCallback<T> {
    void onResponse(T data, ServerError error);
}
