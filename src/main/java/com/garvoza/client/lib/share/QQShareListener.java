package com.garvoza.client.lib.share;

import com.tencent.tauth.IUiListener;

/**
 * The result of a QQ or Qzone share; a cancelled share tells nothing.
 */
public abstract class QQShareListener implements IUiListener {

    @Override
    public void onCancel() {
    }
}
