/*
 * Copies the "orderId" long extra of the launching Intent into OrderEstimateActivity.orderId. The
 * field's current value is the default when the extra is absent. ARouter's SerializationService is
 * also fetched into a field.
 */
package com.garvoza.client.freight.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderEstimateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderEstimateActivity substitute = (OrderEstimateActivity)target;
    substitute.orderId = substitute.getIntent().getLongExtra("orderId", substitute.orderId);
  }
}
