// Stand-in for the QQ open SDK (com.tencent.tauth.UiError): the error handed to
// IUiListener.onError.
package com.tencent.tauth;

public class UiError {

    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
