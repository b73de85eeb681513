/*
 * Debug screen that picks an API host and a web host, each from two fixed choices, and stores them
 * through EnvironmentConfig. initViews checks the second option when the stored host matches it,
 * then labels the radios with the host strings that the save step reads back. Saving also blanks
 * the cached main content list and asks the user to restart the app.
 */
package com.quavafen.stepaward.module.debug;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.ToastUtils;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.net.env.EnvironmentConfig;
import com.quavafen.stepaward.business.utils.PreferenceHelper;

@Route(path = "/debug/switchEnvironment")
public class SwitchEnvironmentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.web_rb_1)
    RadioButton webRb1;
    @BindView(R.id.web_rb_2)
    RadioButton webRb2;
    @BindView(R.id.switch_btn)
    Button switchBtn;

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_environment;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("切换环境（Debug模式才有）");

        if ("http://tool.server.example/".equals(EnvironmentConfig.getServerHost(this))) {
            rb2.setChecked(true);
        }

        if ("http://tool.server.example/".equals(EnvironmentConfig.getWebHost(this))) {
            webRb2.setChecked(true);
        }

        rb1.setText("http://test.server.example/");
        rb2.setText("http://tool.server.example/");

        webRb1.setText("http://test.server.example/");
        webRb2.setText("http://tool.server.example/");
    }

    @OnClick({R.id.img_back, R.id.rb1, R.id.rb2, R.id.switch_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rb1:
                // Choosing a server host also checks the matching web host. The web radios are not
                // in the click list, so they can still be set separately.
                webRb1.setChecked(true);
                break;
            case R.id.rb2:
                webRb2.setChecked(true);
                break;
            case R.id.switch_btn:
                // When rb1 is unchecked the rb2 host is saved, so a state with neither checked
                // stores rb2. The text is trimmed before it is saved.
                if (rb1.isChecked()) {
                    EnvironmentConfig.setServerHost(this, rb1.getText().toString().trim());
                } else {
                    EnvironmentConfig.setServerHost(this, rb2.getText().toString().trim());
                }

                if (webRb1.isChecked()) {
                    EnvironmentConfig.setWebHost(this, webRb1.getText().toString().trim());
                } else {
                    EnvironmentConfig.setWebHost(this, webRb2.getText().toString().trim());
                }

                clearMainContentCache();

                ToastUtils.show(this, "保存成功，请自行杀死重启");
                break;
        }
    }

    /**
     * Writing an empty string and saving drops any list cached under the previous host.
     */
    private void clearMainContentCache() {
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        preferenceHelper.putString("main_content_list", "");
        preferenceHelper.save();
    }
}
