/*
 * Generic result callback used for login, pay, order and verify requests, typed by the value a
 * success carries.
 */
package com.jsgame.master.callback;

import com.jsgame.master.entity.JSMasterErrorInfo;

/**
 * The result of one call to the game: onSuccess with its value, or onFailed with a code.
 */
public interface JSMasterCallBack<T> {
    void onSuccess(T t);

    void onFailed(JSMasterErrorInfo errorInfo);
}
