/*
 * Entry screen offering a login button and a signup button. Both buttons open the same login-type
 * screen, and an "is_signup" extra tells that screen which flow to show.
 */
package com.galtelio.swingbyswing.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.swingbyswing.R;
import com.galtelio.swingbyswing.widget.CustomTextView;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private CustomTextView loginBtn;
    private CustomTextView signupButton;
    /**
     * Holds the most recently created instance so other code can reach this screen. It is assigned
     * in onCreate.
     */
    public static LoginActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        // Runs after setContentView, because the view lookups need the layout to be inflated
        // first.
        findViews();
    }

    /**
     * this will find views and set listener
     */
    private void findViews() {
        loginBtn = (CustomTextView) findViewById(R.id.login_btn);
        signupButton = (CustomTextView) findViewById(R.id.signup_button);

        loginBtn.setOnClickListener(this);
        signupButton.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Login sends "is_signup" as false and signup sends it as true. Clicks from any other view
        // are ignored.
        switch (v.getId()) {
            case R.id.login_btn:
                startActivity(new Intent(this, LoginTypeActivity.class).putExtra("is_signup", false));
                break;

            case R.id.signup_button:
                startActivity(new Intent(this, LoginTypeActivity.class).putExtra("is_signup", true));
                break;
        }
    }
}
