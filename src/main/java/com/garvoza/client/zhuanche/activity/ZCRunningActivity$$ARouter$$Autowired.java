/*
 * Copies the "mOrderId" Intent extra into ZCRunningActivity.mOrderId when ARouter injection runs
 * for that activity.
 */
package com.garvoza.client.zhuanche.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZCRunningActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZCRunningActivity substitute = (ZCRunningActivity)target;
    // The field's current value is the fallback, so when the extra is missing the id stays at its
    // prior value, 0 on a fresh activity.
    substitute.mOrderId = substitute.getIntent().getLongExtra("mOrderId", substitute.mOrderId);
  }
}
