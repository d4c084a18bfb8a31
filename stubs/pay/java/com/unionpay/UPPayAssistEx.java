// Stand-in for the UnionPay SDK (not served here), not the real one: only what lib.pay.Payer calls. The payment screen it opens answers unpaid ("pay_result" = "cancel").
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /**
     * Opens the payment screen for the tn; its answer comes to the activity's onActivityResult.
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) return -1;
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class).putExtra("tn", orderInfo), 10);
        return 0;
    }
}
