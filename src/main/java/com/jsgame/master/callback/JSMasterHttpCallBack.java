/*
 * Callback that JSMasterAsyTask drives on the main thread: onResponse always gets a non-null body,
 * and every failure or cancel goes to onCancel.
 */
package com.jsgame.master.callback;

/**
 * The answer to one server request, on the main thread: the response body, or onCancel when the
 * request was cancelled or failed.
 */
public interface JSMasterHttpCallBack {
    void onResponse(String response);

    void onCancel();
}
