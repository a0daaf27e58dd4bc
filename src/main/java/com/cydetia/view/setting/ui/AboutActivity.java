package com.cydetia.view.setting.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.yixincaifu.R;

public class AboutActivity extends BaseTopActivity {

    private TextView tv_agreement;
    private TextView tv_disclaimer;
    private TextView app_name;
    private TextView email, contact_me, community_name;
    private TextView business_cooperation;
    private TextView copyRight;
    private TextView phone;
    private View center_line;

    @Override
    protected void loadLayout() {
        this.setContentView(R.layout.activity_about_cydetia);
        this.topbarView.setLeftImage(R.drawable.button_back);
        this.topbarView.setTitle(R.string.title_about);
    }

    /**
     * findView must run before setListener and processLogic, since both use the fields it assigns
     * and would fail on null views otherwise.
     */
    @Override
    protected void findView() {
        center_line = (View) this.findViewById(R.id.center_line);
        tv_agreement = (TextView) this.findViewById(R.id.tv_agreement);
        tv_disclaimer = (TextView) this.findViewById(R.id.tv_disclaimer);
        app_name = (TextView) this.findViewById(R.id.app_name);
        email = (TextView) this.findViewById(R.id.email);
        contact_me = (TextView) this.findViewById(R.id.contact_me);
        community_name = (TextView) this.findViewById(R.id.community_name);
        business_cooperation = (TextView) this
                .findViewById(R.id.business_cooperation);
        copyRight = (TextView) this.findViewById(R.id.copyRight);
        phone = (TextView) this.findViewById(R.id.phone);

        // When the about_switch customization is off, all four contact entries are set to GONE, so
        // they also give up their space in the layout.
        if (!Configuration.isCustomizationSupport(mContext,
                R.string.about_switch)) {
            email.setVisibility(View.GONE);
            contact_me.setVisibility(View.GONE);
            community_name.setVisibility(View.GONE);
            business_cooperation.setVisibility(View.GONE);
        }
        if (Configuration.getAppCode(mContext, R.string.app_code).equals("166")) {
            copyRight.setVisibility(View.INVISIBLE);
        }
        if (Configuration.isDangJianDev(mContext)) {
            copyRight.setText(R.string.text_copy_right_e);
        } else {
            copyRight.setText(R.string.text_copy_right);
        }
        // The center line and the disclaimer are hidden here regardless of configuration, although
        // the disclaimer still gets a click listener.
        center_line.setVisibility(View.GONE);
        tv_disclaimer.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // The email entry, the agreement, the disclaimer and the top bar's left button all share
        // this activity as listener, and onClickEvent tells them apart by view id.
        this.email.setOnClickListener(this);
        this.tv_agreement.setOnClickListener(this);
        this.tv_disclaimer.setOnClickListener(this);
        this.topbarView.setLeftClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        case R.id.topbar_left:
            this.finish();
            break;
        case R.id.tv_agreement:
            // Both web cases send category 15 and differ only in the title string and the path
            // resource given to Configuration.getWebUrl.
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("category", 15);
            intent.putExtra("title", mContext
                    .getResources().getString(R.string.btn_services_agreement));
             intent.putExtra("web_url", Configuration.getWebUrl(mContext,
             R.string.services_agreement_path));
            this.startActivity(intent);
            break;
        case R.id.tv_disclaimer:
            Intent intent2 = new Intent(mContext, WebActivity.class);
            intent2.putExtra("category", 15);
            intent2.putExtra("title",
                    mContext.getResources().getString(R.string.btn_disclaimer));
             intent2.putExtra("web_url", Configuration.getWebUrl(mContext,
             R.string.disclaimer_path));
            this.startActivity(intent2);
            break;
        case R.id.email:
            // Passes the chooser label, the company_email string, the advice feedback string and
            // an empty last argument to IntentUtil.
            IntentUtil.mailToSomeOne(mContext,
                    getResources().getString(R.string.btn_email_choose),
                    getString(R.string.company_email),
                    getResources().getString(R.string.btn_advice_feedback), "");
            break;
        default:
            break;
        }
    }

    @Override
    protected void processLogic() {

        if (Configuration.isCustomization(mContext)
                || Configuration.getAppCode(mContext, R.string.app_code)
                        .equals("166")) {
            copyRight.setVisibility(View.INVISIBLE);
        }
        // Code 140 shows the phone entry and drops the agreement; code 132 drops only the
        // agreement.
        if ("140".equals(Configuration.getAppCode(mContext, R.string.app_code))) {
            phone.setVisibility(View.VISIBLE);
            tv_agreement.setVisibility(View.GONE);
        }
        if ("132".equals(Configuration.getAppCode(mContext, R.string.app_code))) {
            tv_agreement.setVisibility(View.GONE);
        }
        // The name is plain app_name when no version is reported or the code is 123; otherwise the
        // version is appended with no separator, so a version of "1.0" yields the name directly
        // followed by 1.0.
        String temp = "";
        if (!StringUtil.isEmpty(PhoneUtil.getCurrentVersion(mContext))){
            // app code 123 shows the name without the version
            if ("123".equals(Configuration.getAppCode(mContext,
                    R.string.app_code)))
                temp = getResources().getString(R.string.app_name);
            else
                temp = getResources().getString(R.string.app_name)
                        + PhoneUtil.getCurrentVersion(mContext);
        }else{
            temp = getResources().getString(R.string.app_name);
        }
        app_name.setText(temp);
    }

    @Override
    public String getPageID() {
        // Returns the fixed page id for this screen.
        return "About";
    }
}
