package com.garvoza.client.zhuanxian.activity;

import android.app.Activity;

/**
 * For tests: a screen named like the zhuanxian running screen (not joined yet); Receiver matches
 * screens by the start of their names.
 */
public class ZXRunActivityStandIn extends Activity {
}
