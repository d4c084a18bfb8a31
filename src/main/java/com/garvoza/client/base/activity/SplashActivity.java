/*
 * Runs the launch screen. If the network is down it shows a dialog that can only close the app.
 * Otherwise it requests permissions, then runs an update check, and after that starts a three-step
 * countdown and asks the presenter to locate the device, both at the same time. The next screen,
 * MapActivity, opens only once both the countdown flag countOk and the presenter's loadOk flag are
 * set, whichever comes second. Before launching it, map mode is set from the presenter's inChina
 * result.
 */
package com.garvoza.client.base.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.presenter.SplashPresenter;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.EUpdateUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.update.UpdateHelper;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎页
 */
@Route(path = "/base/SplashActivity")
public class SplashActivity extends MVPActivity<SplashPresenter, SplashModel> implements SplashContract.SView {

    @BindView(R2.id.activity_splash)
    View rootView;
    @BindView(R2.id.count_down)
    TextView countDownText;
    /**
     * loadOk is set by the presenter's loadOk callback. countOk is set when the countdown ends.
     * count is the number shown on screen, counting down from 3.
     */
    private boolean loadOk = false;
    private boolean countOk = false;
    private int count = 3;

    private Timer timer;

    private TimerTask timerTask;
    /**
     * Set once permissions are granted, so later calls from onRestart do nothing. Until then, each
     * restart asks for permissions again, for example after the user returns from a denial.
     */
    private boolean isStart;

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        if (SysUtil.isNetworkConnected(SplashActivity.this)) {
            checkPermission();
        } else {
            // The dialog cannot be cancelled, so its only exit is finishing the activity.
            new MsgDialog.Builder(this)
                    .setTitle(R.string.tips3)
                    .setMessage(R.string.net_error)
                    .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    }).create().setCancelable(false).show();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void toOtherActivity(boolean isUpdate) {
        // Must run before MapActivity starts. Map mode is the inverse of the presenter's inChina
        // flag.
        App.getInstance().setMapMode(!mPresenter.inChina);
        // Passes through the target_url extra this screen was launched with, possibly null.
        String target_url = getIntent().getStringExtra("target_url");
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("target_url", target_url);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing keeps the back button from returning to the splash screen.
        finish();
    }

    @Override
    public void loadOk() {
        // Whichever of loadOk and the countdown's end comes second calls toOtherActivity.
        loadOk = true;
        if (countOk) {
            toOtherActivity(true);
        }
    }

    @Override
    public void exitApp(String msg) {
        // Shows the message in a dialog that cannot be cancelled and only closes this screen.
        new MsgDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }).create().setCancelable(false).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkPermission();
    }

    private void checkPermission() {
        if (isStart) return;
        // All three permissions are requested together under request code 1.
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int i) {
                // Set before the update check starts, so a restart during the check does not
                // request permissions again.
                isStart = true;
                checkForUpdate();
            }

            @Override
            public void onDenied(int i) {
                EMUtil.handleDenied(SplashActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] strings, int i) {
                EMUtil.handleRationale(SplashActivity.this, rootView, R.string.tips, strings, i);
            }
        }, 1, permissions);
    }

    private void checkForUpdate() {
        // Both outcomes start the countdown and the location request in the same way.
        new UpdateHelper(this, EUpdateUtil.checkUrl(), new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {
                countDown();
                mPresenter.locateMe(SplashActivity.this);
            }

            @Override
            public void onNoVersion() {
                countDown();
                mPresenter.locateMe(SplashActivity.this);
            }
        });
    }

    private void countDown() {
        // The first tick runs after 1000 ms and then one runs every 1000 ms. Starting from 3, the
        // screen shows 2, 1 and 0 at about 1 s, 2 s and 3 s. At about 4 s count is 0, the timer
        // stops, and countOk is set.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (count > 0) {
                    count--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countDownText.setText(String.valueOf(count));
                        }
                    });
                } else {
                    // Stops further ticks once the countdown has reached zero.
                    timer.cancel();
                    timerTask.cancel();
                    // Both flags are read and set on the UI thread, where loadOk runs, so exactly
                    // one of the two starts the next screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countOk = true;
                            if (loadOk) {
                                toOtherActivity(true);
                            }
                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // A screen left during the countdown starts nothing.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
