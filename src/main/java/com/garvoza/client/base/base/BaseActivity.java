/*
 * Abstract base for the app's activities. onCreate inflates the layout from getLayoutResId and
 * binds ButterKnife views. requestPermission answers through a stored PermissionUtil callback,
 * either at once or later in onRequestPermissionsResult. A Receiver is created lazily, registered
 * on every onStart, unregistered on onStop and destroyed with the activity. A lazily built
 * LoadingDialog is shown and hidden through loadingShow and loadingDismiss.
 */
package com.garvoza.client.base.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.base.R;
import com.garvoza.client.base.receiver.Receiver;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;

/**
 * 描述 AppCompatActivity
 */
public abstract class BaseActivity extends AppCompatActivity {
  protected Receiver receiver;
  /**
   * Holds only the latest callback, so a second request made before the first result arrives
   * redirects that result to the newer callback whatever its requestCode.
   */
  private PermissionUtil.PermissionCallBack permissionCallBack;
  private LoadingDialog loadingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    // Binding must follow setContentView, because the annotated views exist only after the layout
    // is inflated.
    ButterKnife.bind(this);
  }

  protected void requestPermission(PermissionUtil.PermissionCallBack permissionCallBack,
      int requestCode, String... permissions) {
    this.permissionCallBack = permissionCallBack;
    // Checked in order: already granted answers at once, a rationale case hands control back to
    // the callback, and only otherwise is the system dialog shown.
    if (PermissionUtil.hasSelfPermissions(this, permissions)) {
      this.permissionCallBack.onGranted(requestCode);
    } else if (PermissionUtil.shouldShowRequestPermissionRationale(
        this, permissions)) {
      this.permissionCallBack.showRationale(permissions, requestCode);
    } else {
      // The user's answer arrives asynchronously in onRequestPermissionsResult below.
      ActivityCompat.requestPermissions(this, permissions,
          requestCode);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Stays null when this activity never called requestPermission, so results from requests made
    // elsewhere are ignored.
    if (permissionCallBack == null) {
      return;
    }
    if (PermissionUtil.verifyPermissions(grantResults)) {
      permissionCallBack.onGranted(requestCode);
    } else {
      permissionCallBack.onDenied(requestCode);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Treats the toolbar's Up button as back, finishing with any shared-element transition.
      ActivityCompat.finishAfterTransition(this);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // onStart runs on every return to the foreground, so the same Receiver is reused and only
    // re-registered.
    if (receiver == null) {
      receiver = new Receiver(this);
    }
    receiver.registerReceiver();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (receiver != null) {
      receiver.unregisterBroadcast();
    }
  }

  @LayoutRes
  protected abstract int getLayoutResId();

  protected abstract void initOnCreate(Bundle savedInstanceState);

  protected void setToolbar(Toolbar toolbar, String title) {
    if (toolbar == null || title == null) {
      return;
    }
    // Clears the built-in title so only the centred TextView shows. The toolbar must contain a
    // view with id toolbar_tv, or textView is null and setText throws.
    toolbar.setTitle("");
    TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_tv);  //居中标题
    textView.setText(title);
    setSupportActionBar(toolbar);
  }

  protected void loadingShow(boolean cancel) {
    if (isFinishing()) {
      return;
    }
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }
    // Prevents a second show call while the dialog is already visible.
    if (loadingDialog.isShowing() || isFinishing()) {
      return;
    }
    loadingDialog.setCancelable(cancel);
    loadingDialog.show();
  }

  protected void loadingDismiss() {
    // Skips dismissing while finishing; onDestroy closes any dialog still showing.
    if (isFinishing() || loadingDialog == null) {
      return;
    }
    loadingDialog.dismiss();
  }

  @Override
  protected void onDestroy() {
    // Dismissed before super.onDestroy so the dialog's window is not left attached to a destroyed
    // activity.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    if (receiver != null) {
      receiver.onDestroy();
    }
    super.onDestroy();
  }
}
