/*
 * The screen before login or sign-up. The IS_SIGNUP extra picks the title and is passed on to the
 * e-mail screen, while the Facebook button runs FacebookLogin inside this activity. That flow
 * depends on onActivityResult forwarding each result to the same FacebookLogin object. On success
 * the Facebook marker is stored in Hawk before profile setup opens. The static context field
 * exposes the live instance to other screens and is cleared on destroy only while it still points
 * here.
 */
package com.galtelio.swingbyswing.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.swingbyswing.Constants;
import com.galtelio.swingbyswing.R;
import com.galtelio.swingbyswing.socialhelper.facebookshare.FacebookLogin;
import com.galtelio.swingbyswing.socialhelper.facebookshare.OnFacebookResponseListener;
import com.galtelio.swingbyswing.ui.profile.SetUpProfileActivity;
import com.galtelio.swingbyswing.widget.CustomTextView;
import com.orhanobut.hawk.Hawk;

/**
 * Chooses how to log in or sign up ("is_signup"): with e-mail (LoginScreenActivity) or with
 * Facebook. LoginScreenActivity finishes this screen through the static context once logged in.
 */
public class LoginTypeActivity extends BaseActivity implements View.OnClickListener, OnFacebookResponseListener {

    /**
     * Holds the most recently created instance; creating another one overwrites it.
     */
    public static LoginTypeActivity context;

    private boolean isSignUp;
    private FacebookLogin facebookLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_type);
        context = this;
        isSignUp = getIntent().getBooleanExtra(Constants.IS_SIGNUP, false);
        ((CustomTextView) findViewById(R.id.title_text)).setText(isSignUp ? R.string.signup_text : R.string.login_text);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.email_btn).setOnClickListener(this);
        findViewById(R.id.facebook_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.email_btn) {
            startActivity(new Intent(this, LoginScreenActivity.class).putExtra(Constants.IS_SIGNUP, isSignUp));
        } else if (id == R.id.facebook_btn) {
            loginWithFacebook();
        }
    }

    private void loginWithFacebook() {
        try {
            // Each tap creates a new FacebookLogin that replaces the old one, so later results are
            // forwarded to the flow started last.
            facebookLogin = new FacebookLogin(this);
            facebookLogin.setOnFacebookResponseListener(this);
            facebookLogin.initialize();
            facebookLogin.doLogin();
        } catch (RuntimeException e) {
            // The Facebook SDK refuses to start without its app id or service.
            facebookLogin = null;
            // A failed start goes through the same listener method as an SDK error, so the user
            // sees a snackbar rather than a crash.
            onFacebookFailure(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null before any Facebook attempt and after a failed start; results are then not
        // forwarded.
        if (facebookLogin != null) {
            facebookLogin.setCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFacebookSuccess() {
        Hawk.put(Constants.IS_FACEBOOK, Constants.FACEBOOK);
        startActivity(new Intent(this, SetUpProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Finishing here takes this chooser off the back stack behind profile setup.
        finish();
    }

    @Override
    public void onFacebookFailure(String error) {
        // A null or empty error is replaced by a fixed message.
        showSnackBar(error == null || error.isEmpty() ? "Facebook login failed." : error);
    }

    @Override
    protected void onDestroy() {
        // Checked so that destroying an older instance does not clear a newer instance's
        // reference.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
}
