/*
 * Immutable pair of an error code and message, handed to JSMasterCallBack.onFailed; both are fixed
 * at construction and have no setters.
 */
package com.jsgame.master.entity;

public class JSMasterErrorInfo {
    private int errorCode;
    private String errorMsg;

    public JSMasterErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
