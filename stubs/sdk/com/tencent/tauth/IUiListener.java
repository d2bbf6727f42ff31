// Stand-in for the QQ open SDK (com.tencent.tauth.IUiListener): the listener that receives the
// replies of a QQ login, share or user-info request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
