/*
 * Non-cancelable dialog that shows privacy policy and user agreement links and records the user's
 * choice. The links open in an external viewer through the host activity. Agreeing stamps both
 * agreement keys with the current time, then after a 3000 ms delay stores them as JSON in
 * preferences and posts a NumberModel(0) event. Disagreeing finishes the host only when it is a
 * MainActivity.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.activity.MainActivity;

import app.common.DateUtils;
import app.common.PrefsUtils;
import app.config.AppConstants;
import org.greenrobot.eventbus.EventBus;
import app.message.NumberModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvPrivacyPolicy, tvUserAgreement, tvAgree, tvDisagree;

    public AgreementDialog(Context context) {
        super(context, R.style.DialogTheme);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_agreement);
        // The user must tap agree or disagree; Back does not close it.
        setCancelable(false);

        this.context = context;

        tvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
        tvPrivacyPolicy.setOnClickListener(this);

        tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        tvUserAgreement.setOnClickListener(this);

        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);

        tvDisagree = (TextView) findViewById(R.id.tv_disagree);
        tvDisagree.setOnClickListener(this);
    }

    /**
     * Opens the URL with an ACTION_VIEW intent; the Context must be a BaseActivity for the cast to
     * succeed.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ((BaseActivity) context).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy_policy:
                openUrl(AppConstants.privacyPolicyUrl);
                break;
            case R.id.tv_user_agreement:
                openUrl(AppConstants.userAgreementUrl);
                break;
            case R.id.tv_agree:
                // Builds two maps, one for each agreement key, each with its own timestamp, such
                // as "2020-01-02 03:04:05" in the yyyy-MM-dd HH:mm:ss pattern.
                List<Map<String, String>> agreementList = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("agreementKey", "privacy_policy");
                map.put("agreeDate", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                agreementList.add(map);
                map = new HashMap<>();
                map.put("agreementKey", "user_service_agreement");
                map.put("agreeDate", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                agreementList.add(map);

                // The runnable is posted with a 3000 ms delay, and dismiss() is called right after
                // scheduling it. The runnable captures agreementList, which is why it is never
                // reassigned.
                tvUserAgreement.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // Saves the list as a JSON array of {agreementKey, agreeDate} objects
                        // under AppConstants.extraAgreementList.
                        PrefsUtils.putValue(context,AppConstants.extraAgreementList,gson.toJson(agreementList));
                        EventBus.getDefault().post(new NumberModel(0));
                    }
                },3000);
                dismiss();
                break;
            case R.id.tv_disagree:
                // With any other host, tapping disagree does nothing, and the non-cancelable
                // dialog stays open.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).finish();
                }
                break;
        }
    }
}
