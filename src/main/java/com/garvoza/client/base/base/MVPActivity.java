package com.garvoza.client.base.base;

import android.os.Bundle;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity of the MVP screens. The presenter and model are created from the subclass's type
 * arguments (both need a public no-argument constructor) and joined to this view before
 * initOnCreate runs.
 */
public abstract class MVPActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        try {
            mPresenter = ((Class<P>) types[0]).newInstance();
            M model = ((Class<M>) types[1]).newInstance();
            mPresenter.setMV(model, (BaseView) this);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        initOnCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
