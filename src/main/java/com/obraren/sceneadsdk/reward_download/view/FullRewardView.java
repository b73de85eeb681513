/*
 * Full-screen reward prompt that inflates its layout, runs a bobbing hand and a spinning light
 * while attached, and removes itself on the first touch. Showing it and touching it each record a
 * guide_download_reward event with a different reward_state value.
 */
package com.obraren.sceneadsdk.reward_download.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.statistics.EventTracker;
import com.obraren.sceneadsdk.util.ViewUtils;
import com.obraren.sceneadsdk.util.device.PxUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏的福利提示
 */
public class FullRewardView extends FrameLayout {

	private TranslateAnimation handAnimation;
	private View handView;

	private RotateAnimation lightAnimation;
	private View lightView;

	public FullRewardView(Context context) {
		this(context, null);
	}

	public FullRewardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.scenesdk_full_reward_download_layout, this);

		// 手掌动画
		handView = findViewById(R.id.hand);
		// The hand moves vertically from 10 dp below its place to 15 dp above it, 25 dp of travel
		// every 500 ms. Under the default restart mode it then jumps back and repeats without end.
		handAnimation = new TranslateAnimation(0, 0, PxUtils.dip2px(10), -PxUtils.dip2px(15));
		handAnimation.setDuration(500);
		handAnimation.setRepeatCount(Animation.INFINITE);
		handView.setAnimation(handAnimation);

		// 金额文字，指定字体
		TextView moneyView = findViewById(R.id.reward_text);
		moneyView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/DIN Alternate Bold.ttf"));

		// 背景光旋转
		lightView = findViewById(R.id.fo_light);
		// Makes one full turn around the view's own center every 2.5 s. The linear interpolator
		// keeps the speed even, so the wrap from 360 back to 0 degrees does not slow down.
		lightAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		lightAnimation.setInterpolator(new LinearInterpolator());
		lightAnimation.setDuration(2500);
		lightAnimation.setRepeatCount(Animation.INFINITE);
		lightView.setAnimation(lightAnimation);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN triggers removal and the click event; the event is still passed to
		// super afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 按下即移除
			ViewUtils.remove(this);
			Map<String, String> params = new HashMap<>();
			params.put("reward_state", "点击广告");
			EventTracker.getInstance(getContext()).track("guide_download_reward", params);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 启动动画
		if (handAnimation != null) {
			handAnimation.start();
		}
		if (lightAnimation != null) {
			lightAnimation.start();
		}

		// The show event is sent on each attach, so re-adding the view counts as another show.
		Map<String, String> params = new HashMap<>();
		params.put("reward_state", "展示");
		EventTracker.getInstance(getContext()).track("guide_download_reward", params);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 清理动画
		if (handView != null) {
			handView.clearAnimation();
		}
		if (lightView != null) {
			lightView.clearAnimation();
		}
	}
}
