/*
 * Copies the "mOrderId" long extra of the launching Intent into HyRunActivity.mOrderId. The
 * field's current value is kept when the extra is absent. It also fetches ARouter's
 * SerializationService into a field.
 */
package com.garvoza.client.freight.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HyRunActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HyRunActivity substitute = (HyRunActivity)target;
    substitute.mOrderId = substitute.getIntent().getLongExtra("mOrderId", substitute.mOrderId);
  }
}
