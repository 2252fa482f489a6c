// Stand-in for QuickLogin's UnifyUiConfig (plain stand-in, no authorization page is shown here): the page's settings, kept as given.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnifyUiConfig {
    /** The settings by name (setter name without "set"), e.g. "loginBtnText". */
    public final Map<String, Object> settings;
    public final LoginListener loginListener;
    public final ActivityLifecycleCallbacks activityLifecycleCallbacks;
    public final List<CustomView> customViews;

    /** A view added to the page, with its id and its click listener (may be null). */
    public static class CustomView {
        public final View view;
        public final String viewId;
        public final int type;
        public final LoginUiHelper.CustomViewListener listener;

        CustomView(View view, String viewId, int type, LoginUiHelper.CustomViewListener listener) {
            this.view = view;
            this.viewId = viewId;
            this.type = type;
            this.listener = listener;
        }
    }

    private UnifyUiConfig(Builder builder) {
        settings = builder.settings;
        loginListener = builder.loginListener;
        activityLifecycleCallbacks = builder.lifecycleCallbacks;
        customViews = builder.customViews;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();
        private LoginListener loginListener;
        private ActivityLifecycleCallbacks lifecycleCallbacks;

        private Builder put(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        public Builder setStatusBarColor(int value) { return put("statusBarColor", value); }
        public Builder setStatusBarDarkColor(boolean value) { return put("statusBarDarkColor", value); }
        public Builder setLogoIconName(String value) { return put("logoIconName", value); }
        public Builder setBackgroundImage(String value) { return put("backgroundImage", value); }
        public Builder setLogoWidth(int value) { return put("logoWidth", value); }
        public Builder setLogoHeight(int value) { return put("logoHeight", value); }
        public Builder setLogoTopYOffset(int value) { return put("logoTopYOffset", value); }
        public Builder setMaskNumberColor(int value) { return put("maskNumberColor", value); }
        public Builder setMaskNumberSize(int value) { return put("maskNumberSize", value); }
        public Builder setMaskNumberTypeface(Typeface value) { return put("maskNumberTypeface", value); }
        public Builder setMaskNumberTopYOffset(int value) { return put("maskNumberTopYOffset", value); }
        public Builder setSloganSize(int value) { return put("sloganSize", value); }
        public Builder setSloganColor(int value) { return put("sloganColor", value); }
        public Builder setSloganTopYOffset(int value) { return put("sloganTopYOffset", value); }
        public Builder setLoginBtnText(String value) { return put("loginBtnText", value); }
        public Builder setLoginBtnTextColor(int value) { return put("loginBtnTextColor", value); }
        public Builder setLoginBtnBackgroundRes(String value) { return put("loginBtnBackgroundRes", value); }
        public Builder setLoginBtnWidth(int value) { return put("loginBtnWidth", value); }
        public Builder setLoginBtnHeight(int value) { return put("loginBtnHeight", value); }
        public Builder setLoginBtnTextSize(int value) { return put("loginBtnTextSize", value); }
        public Builder setLoginBtnTopYOffset(int value) { return put("loginBtnTopYOffset", value); }
        public Builder setPrivacyTextStart(String value) { return put("privacyTextStart", value); }
        public Builder setProtocolText(String value) { return put("protocolText", value); }
        public Builder setPrivacyTextColor(int value) { return put("privacyTextColor", value); }
        public Builder setProtocolLink(String value) { return put("protocolLink", value); }
        public Builder setProtocol2Text(String value) { return put("protocol2Text", value); }
        public Builder setProtocol2Link(String value) { return put("protocol2Link", value); }
        public Builder setPrivacyTextEnd(String value) { return put("privacyTextEnd", value); }
        public Builder setPrivacyProtocolColor(int value) { return put("privacyProtocolColor", value); }
        public Builder setPrivacySize(int value) { return put("privacySize", value); }
        public Builder setPrivacyTopYOffset(int value) { return put("privacyTopYOffset", value); }
        public Builder setPrivacyMarginLeft(int value) { return put("privacyMarginLeft", value); }
        public Builder setPrivacyMarginRight(int value) { return put("privacyMarginRight", value); }
        public Builder setPrivacyTextMarginLeft(int value) { return put("privacyTextMarginLeft", value); }
        public Builder setCheckBoxGravity(int value) { return put("checkBoxGravity", value); }
        public Builder setPrivacyTextGravityCenter(boolean value) { return put("privacyTextGravityCenter", value); }
        public Builder setPrivacyTextLayoutGravity(int value) { return put("privacyTextLayoutGravity", value); }
        public Builder setPrivacyCheckBoxWidth(int value) { return put("privacyCheckBoxWidth", value); }
        public Builder setPrivacyCheckBoxHeight(int value) { return put("privacyCheckBoxHeight", value); }
        public Builder setHidePrivacySmh(boolean value) { return put("hidePrivacySmh", value); }
        public Builder setCheckedImageName(String value) { return put("checkedImageName", value); }
        public Builder setUnCheckedImageName(String value) { return put("unCheckedImageName", value); }
        public Builder setProtocolPageNavColor(int value) { return put("protocolPageNavColor", value); }

        public Builder setActivityTranslateAnimation(String enterAnimation, String exitAnimation) {
            put("activityEnterAnimation", enterAnimation);
            return put("activityExitAnimation", exitAnimation);
        }

        public Builder setLoginListener(LoginListener listener) {
            loginListener = listener;
            return this;
        }

        public Builder setActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
            lifecycleCallbacks = callbacks;
            return this;
        }

        public Builder addCustomView(View view, String viewId, int type, LoginUiHelper.CustomViewListener listener) {
            customViews.add(new CustomView(view, viewId, type, listener));
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }
}
