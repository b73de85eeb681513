/*
 * Route target that shows a title and loads a URL passed as the intent extras "title" and "html",
 * hiding the system action bar in favour of the layout's own title and back button.
 */
package com.quavafen.stepaward.module.web;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;

/**
 * 通用网页页面：显示标题并加载 html 参数中的地址。
 */
@Route(path = "/web/CommonWebViewPage")
public class CommonWebViewActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // JavaScript is enabled before loadUrl so the page's scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("html"));
    }

    /** 返回 */
    @OnClick(R.id.img_back)
    public void onBackClicked() {
        // Back closes the screen rather than stepping back through web history.
        finish();
    }
}
