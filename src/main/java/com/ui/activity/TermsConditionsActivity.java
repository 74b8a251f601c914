/*
 * Shows either the privacy policy or the terms and conditions, chosen by the boolean
 * "isPrivacyPolicy" intent extra. initialiseViews sets the header and requests the matching text.
 * The HTML in the response has its style blocks stripped and is rendered into a scrolling TextView
 * whose links can be tapped. The back arrow finishes the activity.
 */
package com.ui.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvenex.chrismayson.R;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.network.models.PrivacyPolicy;
import com.galtelio.calendly.utils.Alert;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsConditionsActivity extends BaseActivity {

    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;

    @BindView(com.galtelio.vod.R.id.headerTitleText)
    TextView headerTitleText;

    @BindView(R.id.backImage)
    ImageView backImage;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_condition);
        unbinder = ButterKnife.bind(this);
        // With no extras at all, nothing is initialised: the header stays unset and no request is
        // made. If extras exist but lack the key, getBoolean returns false and the terms are
        // shown.
        if (getIntent().getExtras() != null) {
            initialiseViews(getIntent().getExtras().getBoolean("isPrivacyPolicy"));
        }
    }

    private void initialiseViews(boolean isPrivacyPolicy) {
        backImage.setVisibility(View.VISIBLE);
        // Scrolling is set up front, so the view scrolls before any text arrives. setText later
        // swaps in LinkMovementMethod, which also scrolls and makes links tappable.
        privacyPolicy.setMovementMethod(new ScrollingMovementMethod());

        if (isPrivacyPolicy)
            headerTitleText.setText(R.string.text_privacy_policy);

        else
            headerTitleText.setText(R.string.text_terms_and_conditions);


        getTermsConditionsOrPrivacyPolicy(isPrivacyPolicy);
    }

    @OnClick({R.id.backImage})
    public void onViewClick(View view) {
        int id = view.getId();

        if (id == R.id.backImage) {
            finish();
        }
    }

    private void setText(String result) {

        // Drops whole <style> blocks, matching non-greedily and across newlines, so their CSS does
        // not appear as text. For example, "<style>p{}</style><p>Hi</p>" becomes "<p>Hi</p>".
        result = result.replaceAll("<style([\\s\\S]+?)</style>", "");
        privacyPolicy.setText(HtmlCompat.fromHtml(result, HtmlCompat.FROM_HTML_MODE_LEGACY));
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void getTermsConditionsOrPrivacyPolicy(final boolean isPrivacyPolicy) {

        showProgressBar(getString(R.string.please_wait_text));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PrivacyPolicy> call ;

        // The flag picks the endpoint here and, in onResponse, which field of the result is shown,
        // so the two choices always match.
        if (isPrivacyPolicy)
            call = apiInterface.getPrivacyPolicy();
        else
            call = apiInterface.getTermsAndConditions();

        call.enqueue(new Callback<PrivacyPolicy>() {
            @Override
            public void onResponse(Call<PrivacyPolicy> call, Response<PrivacyPolicy> response) {
                if (response != null && response.body() != null) {
                    PrivacyPolicy responseResult = response.body();

                    int statusCode = responseResult.statusCode;
                    String message = responseResult.success;

                    if (statusCode == 200 || statusCode == 201) {
                        if (isPrivacyPolicy){
                            setText(responseResult.result.privacyPolicy);
                        }
                        else{
                            setText(responseResult.result.terms);
                        }

                    } else if (!message.equalsIgnoreCase("success")) {
                        showWarningSnackBar(responseResult.message);
                    }
                }
                // The please-wait dialog is hidden after every response. It is also hidden in
                // onFailure, where no message is shown.
                Alert.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<PrivacyPolicy> call, Throwable t) {
                Alert.hideProgressDialog();
            }
        });
    }
}
