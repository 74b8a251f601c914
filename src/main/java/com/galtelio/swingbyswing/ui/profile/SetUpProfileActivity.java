package com.galtelio.swingbyswing.ui.profile;

import android.content.Intent;
import android.os.Bundle;

import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.swingbyswing.R;

/**
 * Shown after sign-up, and after a login whose profile is not complete: leads to
 * CreateProfileActivity in create mode.
 */
public class SetUpProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_profile);
        findViewById(R.id.set_up_btn).setOnClickListener(v ->
                startActivity(new Intent(this, CreateProfileActivity.class)));
    }
}
