/*
 * Feedback screen. commit() takes the text typed into etSuggestion and rejects an empty entry with
 * a toast. Otherwise it shows a loading indicator and submits the text through SuggestionModel.
 * The subscription is added to an RxManager that is created in initOnCreate and cleared in
 * onDestroy. On success the user is thanked and the screen closes; on failure the error message is
 * shown and the text stays in place for another try.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.model.SuggestionModel;

public class SuggestionActivity extends GeneralActivity {
      @BindView(R2.id.toolbar)
      Toolbar toolbar;
      @BindView(R2.id.et_suggestion)
      EditText etSuggestion;

      @OnClick(R2.id.btn_commit)
      void commit() {
            String suggestion = etSuggestion.getText().toString();
            // Only a zero-length entry is refused; text made only of spaces passes and is sent.
            if (TextUtils.isEmpty(suggestion)) {
                  MToast.showToast(this, R.string.p_no_suggestion);
                  return;
            }
            loadingShow(true);
            // Each callback dismisses the loading indicator before reporting the outcome; only
            // onNext closes the screen.
            mRxManager.add(mModel.commitSuggestion(suggestion).subscribe(new EObserver<Object>() {
                  @Override
                  public void onError(Throwable e) {
                        loadingDismiss();
                        MToast.showToast(SuggestionActivity.this, ExceptionUtil.message(e));
                  }

                  @Override
                  public void onNext(Object o) {
                        loadingDismiss();
                        MToast.showToast(SuggestionActivity.this, R.string.p_thanks_suggestion);
                        finish();
                  }
            }));
      }

      private RxManager mRxManager;
      private SuggestionModel mModel = new SuggestionModel();

      @Override
      protected void initOnCreate(@Nullable Bundle savedInstanceState) {
            setToolbar(toolbar, getString(R.string.p_suggestion));
            mRxManager = new RxManager();
      }

      @Override
      protected int getLayoutResId() {
            return R.layout.activity_suggestion;
      }

      @Override
      protected void onDestroy() {
            // The null check covers a destroy that happens before initOnCreate has created the
            // manager.
            if (mRxManager != null) {
                  mRxManager.clear();
            }
            super.onDestroy();
      }

}
