/*
 * Template onCreate for app screens: subclasses supply the layout id and initViews, and can hide
 * the action bar by overriding isTitleBarVisible. The order matters, because ButterKnife can bind
 * only after the layout is set and initViews runs last so that bound fields are ready.
 */
package com.quavafen.stepaward.business.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 页面基类：设置布局、绑定 ButterKnife、按需隐藏标题栏。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (!isTitleBarVisible() && actionBar != null) {
            actionBar.hide();
        }
        initViews();
    }

    /** 页面布局 id */
    protected abstract int getLayoutId();

    /** 初始化视图 */
    protected abstract void initViews();

    /** 是否显示系统标题栏，默认显示 */
    protected boolean isTitleBarVisible() {
        return true;
    }
}
