/*
 * Collects a renter's name, ID number and driving licence number along with three cropped photos,
 * and submits them through the presenter. A tap on a photo view records its slot in
 * requestImageCode and opens a single-photo cropping picker. The result comes back in
 * onActivityResult, which stores the file for that slot and shows it with Glide. commit checks the
 * text fields and all three files before calling mPresenter.realName, and the presenter reports
 * back through showLoading, dismissLoading, showMsg and uploadSucceed; uploadSucceed closes the
 * screen.
 */
package com.garvoza.client.rentcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.IdUtils;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.contract.RealNameContract;
import com.garvoza.client.rentcar.model.RealNameModel;
import com.garvoza.client.rentcar.presenter.RealNamePresenter;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

public class RealNameActivity extends MVPActivity<RealNamePresenter, RealNameModel> implements
    RealNameContract.RCView {
  @BindView(R2.id.toolbar) Toolbar toolbar;
  @BindView(R2.id.imv_front) ImageView imvFront;
  @BindView(R2.id.imv_reverse) ImageView imvReverse;
  @BindView(R2.id.et_name) EditText etName;
  @BindView(R2.id.et_id) EditText etId;
  @BindView(R2.id.et_driver) EditText etDriver;
  /**
   * These slot codes are kept in requestImageCode and are not passed as the activity request code;
   * they decide which view and which file receive the picker result.
   */
  private static final int REQUEST_CAR = 3;
  private static final int REQUEST_FRONT = 1;
  private static final int REQUEST_REVERSE = 2;
  @BindView(R2.id.imv_car) ImageView imvCar;

  @OnClick(R2.id.imv_front) void front(){
    // Must be set before the picker starts, because handleImageResult reads it to route the
    // returned photo.
    requestImageCode = REQUEST_FRONT;
    // Both ID card photos are cropped to 400 by 300.
    takePhoto(400, 300);
  }

  @OnClick(R2.id.imv_reverse) void reverse() {
    requestImageCode = REQUEST_REVERSE;
    takePhoto(400, 300);
  }

  @OnClick(R2.id.imv_car) void carPhoto() {
    requestImageCode = REQUEST_CAR;
    // This slot uses a larger crop of 600 by 400.
    takePhoto(600, 400);
  }

  @OnClick(R2.id.tv_commit) void commit() {
    String name = etName.getText().toString();
    String id = etId.getText().toString();
    String driver = etDriver.getText().toString();
    // The phone number is read from saved preferences; an empty string is sent when none is
    // stored.
    String phone = App.getMyPreferences().getString("phone", "");
    // The checks run in order and stop at the first failure with a toast, so each tap shows at
    // most one message.
    if (TextUtils.isEmpty(name)) {
      MToast.showToast(this, "请输入姓名");
      return;
    }
    if (TextUtils.isEmpty(id)) {
      MToast.showToast(this, "请输入身份证号");
      return;
    }
    if (!IdUtils.isIdNum(id)) {
      MToast.showToast(this, "身份证号码格式不正确");
      return;
    }
    if (TextUtils.isEmpty(driver)) {
      MToast.showToast(this, "请输入驾驶证号");
      return;
    }
    // file1, file2 and file3 stay null until a photo has been picked for that slot.
    if (file1 == null) {
      MToast.showToast(this, "未上传身份证正面照");
      return;
    }
    if (file2 == null) {
      MToast.showToast(this, "未上传身份证反面照");
      return;
    }
    if (file3 == null){
      MToast.showToast(this, "未上传驾驶证");
      return;
    }
    // The last three arguments are always passed as empty strings.
    mPresenter.realName(file1, file2, file3,phone,name,id,driver,"","","");
  }

  /**
   * Holds the slot of the most recent picker launch, so a result is always routed to whichever
   * photo view was tapped last.
   */
  private int requestImageCode;

  @Override protected void initOnCreate(Bundle savedInstanceState) {
    setToolbar(toolbar, getString(R.string.rent_real_name));
  }

  @Override protected int getLayoutResId() {
    return R.layout.rent_activity_real_name;
  }

  private void takePhoto(int cropWidth, int cropHeight) {
    // Picks one photo with preview off and cropping on at the given size, and delivers the result
    // to this activity's onActivityResult.
    PhotoPicker.builder()
        .setPhotoCount(1)
        .setPreviewEnabled(false)
        .setCrop(true)
        .setCropXY(cropWidth, cropHeight)
        .setCropColors(R.color.colorPrimaryDark, R.color.colorPrimaryDark)
        .start(this);
  }

  private File file3;
  private File file1;
  private File file2;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 101: result of the photo picker
    if (requestCode == 101) {
      handleImageResult(requestCode, resultCode, data);
    }
  }

  private void handleImageResult(int requestCode, int resultCode, Intent data) {
    // A cancelled or empty result is ignored, which leaves any file already picked for that slot
    // in place.
    if (resultCode == Activity.RESULT_OK && data != null) {

      File file = null;
      ImageView view = null;
      switch (requestImageCode) {
        case REQUEST_FRONT:
          view = imvFront;
          // The path is read from the "CAMEAR_PATH" extra, and the new file replaces any earlier
          // one in this slot.
          file1 = new File(data.getStringExtra("CAMEAR_PATH"));
          file = file1;
          break;
        case REQUEST_REVERSE:
          view = imvReverse;
          file2 = new File(data.getStringExtra("CAMEAR_PATH"));
          file = file2;
          break;
        case REQUEST_CAR:
          view = imvCar;
          file3 = new File(data.getStringExtra("CAMEAR_PATH"));
          file = file3;
          break;
      }
      // view stays null when requestImageCode matches no slot, for example its initial value 0; in
      // that case no file is stored and nothing is loaded.
      if (view != null)
        Glide.with(this).load(file).dontAnimate().into(view);
    }
  }

  @Override public void showMsg(String str) {
    MToast.showToast(this, str);
  }

  @Override public void showLoading() {
    loadingShow(true);
  }

  @Override public void dismissLoading() {
    loadingDismiss();
  }

  @Override public void uploadSucceed() {
    MToast.showToast(this, R.string.rent_upload_succeed);
    // A successful upload ends the activity.
    this.finish();
  }
}
