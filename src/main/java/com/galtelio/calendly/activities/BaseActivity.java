package com.galtelio.calendly.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for the module's screens; Alert takes it as the context its dialogs are shown in.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
