/*
 * Personal-data screen. It reads a Member from the pMember intent extra and fills the avatar,
 * name, car id, emergency contact and usual destination views; four rows open separate editing
 * screens. Tapping the avatar starts the photo picker. A successful result with request code 101
 * carries a file path that is passed to the presenter's uploadPhoto. The TView methods are the
 * view side of the contract: they show toast messages, show or hide one upload dialog that is
 * created on first use, and load a new avatar file.
 */
package com.garvoza.client.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.ThePersonalDataContract;
import com.garvoza.client.personal.model.ThePersonalDataModel;
import com.garvoza.client.personal.presenter.ThePersonalDataPresenter;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

public class ThePersonalDataActivity extends MVPActivity<ThePersonalDataPresenter, ThePersonalDataModel> implements ThePersonalDataContract.TView {
      private static final String TAG = "ThePersonalDataActivity";
      @BindView(R2.id.toolbar)
      Toolbar toolbar;
      @BindView(R2.id.imv_head)
      CircleImageView headImv;
      @BindView(R2.id.pd_name)
      TextView tvName;
      @BindView(R2.id.pd_car_number)
      TextView tvCarNumber;
      @BindView(R2.id.pd_contacts)
      TextView tvContacts;
      @BindView(R2.id.pd_destination)
      TextView tvDestination;

      @OnClick(R2.id.imv_head)
      void choicePic() {
            // Asks for one photo with no preview, cropped to a square (1:1); the outcome arrives
            // in onActivityResult.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setPreviewEnabled(false)
                    .setCrop(true)
                    .setCropXY(1, 1)
                    .setCropColors(R.color.colorPrimaryDark, R.color.colorPrimaryDark)
                    .start(this);
      }

      @OnClick(R2.id.pd_tv1)
      void toName() {
            startActivity(new Intent(this, NameActivity.class));
      }

      @OnClick(R2.id.pd_tv2)
      void toCarNum() {
            startActivity(new Intent(this, LicenseNumActivity.class));
      }

      @OnClick(R2.id.pd_tv3)
      void toContacts() {
            startActivity(new Intent(this, ContactActivity.class));
      }

      @OnClick(R2.id.pd_tv4)
      void toDestination() {
            startActivity(new Intent(this, DestinationActivity.class));
      }

      @Override
      protected void initOnCreate(@Nullable Bundle savedInstanceState) {
            setToolbar(toolbar, getString(R.string.p_person_data));
            // A missing extra yields null, which showMemberInfo ignores, leaving the layout's own
            // text and image in place.
            Member member = getIntent().getParcelableExtra("pMember");
            showMemberInfo(member);
      }

      @Override
      protected int getLayoutResId() {
            return R.layout.activity_the_personal_data;
      }

      private void showMemberInfo(Member member) {
            if (member == null) {
                  return;
            }
            Glide.with(this)
                    .load(member.memberHead)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate()
                    .into(headImv);
            // Name and gender are joined by two spaces, so name A and gender B give "A  B".
            tvName.setText(member.memberName + "  " + member.memberGender);
            tvCarNumber.setText(member.memberCarId);
            // The contact name goes in parentheses before the phone only when it is present. For
            // example, memberEcn "A" and memberEcp "123" give "(A)123", while an empty memberEcn
            // gives "123".
            String ecn = TextUtils.isEmpty(member.memberEcn) ? "" : "(" + member.memberEcn + ")";
            tvContacts.setText(ecn + member.memberEcp);
            tvDestination.setText(member.memberUsual);
      }

      @Override
      public void showMsg(String msg) {
            MToast.showToast(this, msg);
      }

      /**
       * Created on the first showLoading call and reused afterwards, so repeated calls never stack
       * dialogs.
       */
      private LoadingDialog uploadDialog;

      @Override
      public void showLoading() {
            // A finishing activity gets no new dialog, so nothing is shown over a screen that is
            // closing.
            if (isFinishing()) {
                  return;
            }
            if (uploadDialog == null) {
                  uploadDialog = new LoadingDialog(this, getString(R.string.upload));
            }
            // The isShowing check stops a repeat call from calling show() on a dialog that is
            // already on screen.
            if (!uploadDialog.isShowing() && !isFinishing()) {
                  uploadDialog.show();
            }
      }

      @Override
      public void dismissLoading() {
            // Dismisses only a dialog that exists and is showing, even while the activity is finishing.
            if (uploadDialog != null && uploadDialog.isShowing()) {
                  uploadDialog.dismiss();
            }
      }

      @Override
      public void updatePhoto(File photoFile) {
            // A null file is ignored and the current avatar stays.
            if (photoFile != null) {
                  Glide.with(this)
                          .load(photoFile)
                          .placeholder(R.mipmap.default_head)
                          .dontAnimate()
                          .into(headImv);
            }
      }

      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a successful result with request code 101 is handled; other codes and cancelled
            // picks are seen only by the base class call above.
            if (resultCode == Activity.RESULT_OK && requestCode == 101) {
                  // The picked image's path is read from the CAMEAR_PATH extra and wrapped in a
                  // File for the presenter's upload.
                  File photoFile = new File(data.getStringExtra("CAMEAR_PATH"));
                  mPresenter.uploadPhoto(photoFile);
            }
      }

}
