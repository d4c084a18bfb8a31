/*
 * Abstract base for the app's fragments. onCreateView inflates getLayoutResId, binds ButterKnife,
 * swaps in the presenter from initPresenter and then calls initOnCreateView. mActivity is taken in
 * onAttach and cleared in onDetach, together with the presenter. requestPermission follows the
 * same granted, rationale and request order as the activity base, and its answers reach the stored
 * callback through onRequestPermissionsResult.
 */
package com.garvoza.client.base.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.PermissionUtil;

/**
 * 描述 Fragment
 */
public abstract class BaseFragment extends Fragment {
  protected Activity mActivity;
  private BasePresenter mBasePresenter;
  private PermissionUtil.PermissionCallBack permissionCallBack;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // mActivity is set only between onAttach and onDetach, and the permission checks below depend
    // on it being non-null.
    mActivity = getActivity();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Passing false uses the container only for layout parameters; the fragment manager attaches
    // the returned view itself.
    View view = inflater.inflate(getLayoutResId(), container, false);
    ButterKnife.bind(this, view);
    // The presenter is created after binding and before initOnCreateView, so subclasses can use it
    // there. initPresenter may return null. The presenter is destroyed in onDetach, or here when a
    // new view replaces it.
    if (mBasePresenter != null) {
      mBasePresenter.onDestroy();
    }
    mBasePresenter = initPresenter();
    initOnCreateView(container, view, savedInstanceState);
    return view;
  }

  @Override
  public void onDetach() {
    mActivity = null;
    if (mBasePresenter != null) {
      mBasePresenter.onDestroy();
    }
    super.onDetach();
  }

  protected void requestPermission(PermissionUtil.PermissionCallBack permissionCallBack,
      int requestCode, String... permissions) {
    this.permissionCallBack = permissionCallBack;
    if (PermissionUtil.hasSelfPermissions(mActivity, permissions)) {
      this.permissionCallBack.onGranted(requestCode);
    } else if (PermissionUtil.shouldShowRequestPermissionRationale(
        mActivity, permissions)) {
      this.permissionCallBack.showRationale(permissions, requestCode);
    } else {
      // Below Android 6.0 the overload does nothing, so this branch then gives the callback no
      // answer.
      requestPermission(permissions, requestCode);
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  protected void requestPermission(String[] permissions, int requestCode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Requesting through the fragment rather than the activity delivers the result to this
      // fragment's onRequestPermissionsResult.
      requestPermissions(permissions, requestCode);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (permissionCallBack == null) {
      return;
    }
    if (PermissionUtil.verifyPermissions(grantResults)) {
      permissionCallBack.onGranted(requestCode);
    } else {
      permissionCallBack.onDenied(requestCode);
    }
  }

  /**
   * 返回页面布局id
   */
  protected abstract int getLayoutResId();

  protected abstract void initOnCreateView(ViewGroup container, View view, Bundle savedState);

  protected abstract BasePresenter initPresenter();

  /**
   * 子类是否处理返回事件
   */
  public boolean onKeyBack() {
    // Default false means the back key is not consumed; a subclass returns true when it has
    // handled it.
    return false;
  }
}
