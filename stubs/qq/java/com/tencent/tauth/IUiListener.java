// Stand-in for Tencent's QQ SDK (not served here), not the real one: only what lib.share.Sharer and its listeners use.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
