/*
 * Runs one email screen that does both sign-in and sign-up. The mode comes from the "is_signup"
 * intent extra and can be flipped by a clickable link at the end of the bottom text, which resets
 * the form through setSignUpLoginView. The login button runs sendLoginCredential, which checks the
 * fields in order and, when a network is available, calls callAuthApi. callAuthApi posts a
 * LoginRequest to the sign-up or sign-in endpoint, chosen by the shared isSignUp flag. On success
 * the token and user data go into Hawk, the user is sent back to the calling module or on to
 * profile setup, and the earlier login screens are finished. The forgot button opens a confirm
 * dialog that launches a reset page built from the stored API base URL.
 */
package com.galtelio.swingbyswing.ui.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;
import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.swingbyswing.R;
import com.galtelio.swingbyswing.network.BaseCallback;
import com.galtelio.swingbyswing.network.BaseResponse;
import com.galtelio.swingbyswing.network.RequestController;
import com.network.models.LoginRequest;
import com.galtelio.swingbyswing.network.response.model.auth.LoginResponse;
import com.galtelio.swingbyswing.network.retrofit.AuthWebServices;
import com.galtelio.swingbyswing.ui.profile.SetUpProfileActivity;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalvideo.util.NetworkMonitor;
import com.galtelio.swingbyswing.util.Utils;
import com.galtelio.swingbyswing.widget.CustomTextView;

import io.branch.referral.Branch;

import retrofit2.Call;
import retrofit2.Response;

public class LoginScreenActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Shared mode flag: set from the intent in onCreate, toggled by MyClickableSpan, and read by
	 * setSpanString, callAuthApi and its success callback to pick the endpoint and the next
	 * screen.
	 */
	private boolean isSignUp = false;
	private ImageView backBtn;
	private RelativeLayout emailAddressField, passwordField;
	private CustomTextView emailTextLebel, doLoginText, emailErrorText, passwordErrorText, loginText, loginBtn, bottomText, forgotBtn;
	private TextInputEditText emailAddressText, passworText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_screen);
		findViews();
		// A missing extra means login mode; setSignUpLoginView must run after findViews, since it
		// writes to the views found there.
		isSignUp = getIntent().getBooleanExtra("is_signup", false);
		setSignUpLoginView(isSignUp);
		resetCache();
		Log.e("#C : API_BASE_URL", Hawk.get("LOGIN_API_BASE_URL", "").toString());
	}
	
	private void findViews()
	{
		backBtn = findViewById(R.id.back_btn);
		emailAddressField = findViewById(R.id.email_address_btn);
		passwordField = findViewById(R.id.password_btn);
		backBtn = (ImageView)findViewById(R.id.back_btn);
		emailAddressText = (TextInputEditText)findViewById(R.id.email_address_text);
		passworText = (TextInputEditText)findViewById(R.id.password_text);
		loginText = findViewById(R.id.login_text);
		loginBtn = findViewById(R.id.login_btn);
		forgotBtn = findViewById(R.id.forgot_btn);
		bottomText = findViewById(R.id.bottom_text);
		emailErrorText = findViewById(R.id.email_error_text);
		passwordErrorText = findViewById(R.id.password_error_text);
		doLoginText = findViewById(R.id.do_login_text);
		// Only these three views get click listeners; the bottom text becomes clickable through
		// its span instead.
		backBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		forgotBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.back_btn)
		{
			finish();
		}
		else if (id == R.id.login_btn)
		{
			sendLoginCredential();
		}
		else if (id == R.id.forgot_btn)
		{
			getAlert();
		}
	}
	
	/**
	 * Shows a confirm dialog; only the positive button leaves the app, opening the reset page
	 * through sendForgotPassword.
	 */
	public void getAlert()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginScreenActivity.this);
		alertDialog.setTitle(R.string.forget_alert);
		alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The regex removes "api", with or without a trailing slash, only at the very end
				// of the base URL, so a base ending in "/v1/api/" gives
				// "/v1/login/forgotpassword/"; any other base is used unchanged, and a null stored
				// value becomes the text "null".
				dialog.dismiss();
				// The reset page sits beside the API (base URL without its "api/").
				sendForgotPassword(String.valueOf((Object) Hawk.get("LOGIN_API_BASE_URL")).replaceFirst("api/?$", "") + "login/forgotpassword/");
			}
		});
		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}
	
	private void sendForgotPassword(String forgotUrl)
	{
		// ACTION_VIEW on the parsed URL hands it to an app that handles such links; startActivity
		// throws if no app can handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(forgotUrl));
		startActivity(intent);
	}
	
	private void sendLoginCredential()
	{
		hideKeyboard();
		String emailAddress = emailAddressText.getText().toString();
		String password = passworText.getText().toString();
		// Each attempt first clears both error labels and restores the gray borders, so only the
		// error from this attempt is shown.
		emailErrorText.setVisibility(View.GONE);
		passwordErrorText.setVisibility(View.GONE);
		emailAddressField.setBackground(getResources().getDrawable(R.drawable.stroke_gradient_gray));
		passwordField.setBackground(getResources().getDrawable(R.drawable.stroke_gradient_gray));
		// The checks run in order and the first failure returns, so only one field is marked at a
		// time; for example, a valid email with an empty password marks only the password field
		// red.
		if (TextUtils.isEmpty(emailAddress))
		{
			emailErrorText.setVisibility(View.VISIBLE);
			emailErrorText.setText(R.string.email_field_text);
			emailAddressField.setBackground(getResources().getDrawable(R.drawable.stroke_gradient_red));
			return;
		}
		else if (!Utils.isEmailValid(emailAddress))
		{
			emailErrorText.setVisibility(View.VISIBLE);
			emailErrorText.setText(R.string.email_validation);
			emailAddressField.setBackground(getResources().getDrawable(R.drawable.stroke_gradient_red));
			return;
		}
		else if (TextUtils.isEmpty(password))
		{
			passwordErrorText.setVisibility(View.VISIBLE);
			passwordErrorText.setText(R.string.password_field_text);
			passwordField.setBackground(getResources().getDrawable(R.drawable.stroke_gradient_red));
			return;
		}
		else if (!Utils.isPasswordValid(password))
		{
			passwordErrorText.setVisibility(View.VISIBLE);
			passwordErrorText.setText(R.string.password_length_validation);
			passwordField.setBackground(getResources().getDrawable(R.drawable.stroke_gradient_red));
			return;
		}
		else
		{
			// With no network, the snack bar is anchored to the password error label and no
			// request is made.
			if (!NetworkMonitor.isNetworkAvailable(LoginScreenActivity.this))
			{
				Alert.showSnackBar(passwordErrorText, getString(R.string.network_error));
			}
			else
			{
				callAuthApi(emailAddress, password);
			}
		}
	}
	
	/**
	 * Makes the tail of the bottom text a clickable link starting at character 24 in sign-up mode
	 * and 22 in login mode, so each string resource must be at least that long, because setSpan
	 * rejects a start beyond the text length.
	 */
	private void setSpanString(String data)
	{
		String likedText = data;
		MyClickableSpan clickableSpan;
		SpannableString spanString = new SpannableString(likedText);
		
		// The trailing part of the bottom text toggles between sign-up and login
		if (isSignUp)
		{
			clickableSpan = new MyClickableSpan(likedText);
			spanString.setSpan(clickableSpan, 24, spanString.length(), 33);
		}
		else
		{
			clickableSpan = new MyClickableSpan(likedText);
			spanString.setSpan(clickableSpan, 22, spanString.length(), 33);
		}
		// LinkMovementMethod is what lets taps on the text reach the span's onClick.
		bottomText.setMovementMethod(LinkMovementMethod.getInstance());
		bottomText.setText(spanString, TextView.BufferType.SPANNABLE);
	}
	
	/**
	 * Resets the form for the given mode: the inputs, errors and borders are cleared so nothing
	 * carries over from the other mode, then the title, button label and bottom link are swapped,
	 * and the forgot button is hidden in sign-up mode.
	 */
	public void setSignUpLoginView(boolean signUp)
	{
		hideKeyboard();
		emailAddressText.setText(null);
		passworText.setText(null);
		emailErrorText.setVisibility(View.GONE);
		passwordErrorText.setVisibility(View.GONE);
		emailAddressField.setBackground(getResources().getDrawable(R.drawable.stroke_gradient_gray));
		passwordField.setBackground(getResources().getDrawable(R.drawable.stroke_gradient_gray));
		if (signUp)
		{
			loginText.setText(getString(R.string.signup_text));
			loginBtn.setText(getString(R.string.signup_text));
			// This plain text is replaced straight away by the spanned copy from setSpanString.
			bottomText.setText(getString(R.string.signup_bottom_text));
			doLoginText.setVisibility(View.INVISIBLE);
			forgotBtn.setVisibility(View.INVISIBLE);
			setSpanString(getString(R.string.signup_bottom_text));
		}
		else
		{
			loginText.setText(getString(R.string.login_text));
			loginBtn.setText(getString(R.string.login_text));
			bottomText.setText(getString(R.string.login_bottom_text));
			doLoginText.setVisibility(View.VISIBLE);
			setSpanString(getString(R.string.login_bottom_text));
			forgotBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Link for the bottom text; a click toggles the shared isSignUp flag and rebuilds the form,
	 * which calls setSpanString again and installs a fresh span.
	 */
	class MyClickableSpan extends ClickableSpan
	{
		String clicked;
		
		public MyClickableSpan(String clicked)
		{
			this.clicked = clicked;
		}
		
		@Override
		public void onClick(View widget)
		{
			TextView textView = (TextView)widget;
			// Clearing the pressed state and making the highlight transparent keeps the tap from
			// leaving a visible highlight on the text.
			textView.setPressed(false);
			textView.setHighlightColor(getResources().getColor(R.color.transparent));
			if (isSignUp)
			{
				isSignUp = false;
			}
			else
			{
				isSignUp = true;
			}
			setSignUpLoginView(isSignUp);
		}
		
		/**
		 * Draws the link white, bold and without underline, replacing ClickableSpan's default link
		 * styling.
		 */
		@Override
		public void updateDrawState(TextPaint textPaint)
		{
			textPaint.setColor(getResources().getColor(R.color.white));
			textPaint.setUnderlineText(false);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}
	
	/**
	 * Shows a progress indicator, builds the request from the entered credentials, the app tier
	 * and the stored device token, and sends it asynchronously; isSignUp is read when the call is
	 * made to choose the endpoint.
	 */
	private void callAuthApi(String emailAddress, String password)
	{
		showProgressBar(getString(R.string.please_wait_text));
		Object webApi;
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setEmail(emailAddress);
		loginRequest.setPassword(password);
		loginRequest.setType("email");
		loginRequest.getDeviceType();
		loginRequest.getUserType();
		loginRequest.setAppTier(getAppTier());
		loginRequest.setDeviceToken(Hawk.get("device_token", ""));
		// Records email as the login method before the request is sent, whether or not it later
		// succeeds.
		Hawk.put("is_facebook", "email");
		
		if (isSignUp)
		{
			webApi = RequestController.getInstance(LoginScreenActivity.this).createService(AuthWebServices.class).userAuthenticateSignUP(loginRequest);
		}
		else
		{
			webApi = RequestController.getInstance(LoginScreenActivity.this).createService(AuthWebServices.class).userAuthenticateSignIn(loginRequest);
		}
		
		((Call) webApi).enqueue(new BaseCallback<LoginResponse>(this)
		{
			@Override
			public void onSuccess(LoginResponse response)
			{
				hideProgressDialog();
				// A response can arrive with success false; then its message, or a generic network
				// error when the message is empty, is shown as a toast and the screen stays open.
				if (response.isSuccess())
				{
					Hawk.put("accessToken", response.accessToken);
					Hawk.put("user_id", response.user.getId());
					Hawk.put("free_trial_available", response.user.getTrialAvailed());
					Hawk.put("login_user_data", response);
					String device_token = Hawk.get("device_token", "");
					// The token is pushed to the server only when one is stored, using the user
					// type from the response.
					if (!TextUtils.isEmpty(device_token))
						Utils.sendDeviceTokenToServer(getApplicationContext(), device_token, response.user.getUserType());
					
					if (isSignUp)
					{
						Branch branch = Branch.getInstance(getApplicationContext());
						branch.userCompletedAction("Signup Completed");
						
						Intent intent = new Intent(LoginScreenActivity.this, SetUpProfileActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Hawk.put("create", false);
					}
					else
					{
						// && binds tighter than ||, so the profile counts as complete when the
						// user type is 2 with a name, or when name, zipcode, handicap and rounds
						// played are all non-empty; for example, type 1 with no zipcode goes to
						// profile setup.
						if (response.user.getUserType() == 2 && !TextUtils.isEmpty(response.user.getName()) || !TextUtils.isEmpty(response.user.getName()) && !TextUtils.isEmpty(response.user.getZipcode()) && !TextUtils.isEmpty(response.user.getHandicap()) && !TextUtils.isEmpty(response.user.getRoundsPlay()))
						{
							Hawk.put("create", true);
							returnCallbacktoModule();
						}
						else
						{
							Intent intent = new Intent(LoginScreenActivity.this, SetUpProfileActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							Hawk.put("create", false);
						}
					}
					
					// The static references to earlier screens in the flow are finished and
					// cleared, and this screen then finishes too, so none of the login flow
					// remains behind the next screen.
					if (LoginActivity.context != null)
					{
						LoginActivity.context.finish();
						LoginActivity.context = null;
					}
					if (LoginTypeActivity.context != null)
					{
						LoginTypeActivity.context.finish();
						LoginTypeActivity.context = null;
					}
					finish();
				}
				else
				{
					showToast(TextUtils.isEmpty(response.getMessage()) ? getString(R.string.network_error) : response.getMessage());
				}
			}
			
			@Override
			public void onFail(Call<LoginResponse> call, Response<LoginResponse> response)
			{
				// With a response, the parsed server message is shown under the email field
				// whatever it concerns; without one, only a network snack bar is shown.
				if (response != null)
				{
					BaseResponse errorResponse = RequestController.getInstance(LoginScreenActivity.this).parseError(response);
					emailErrorText.setVisibility(View.VISIBLE);
					emailErrorText.setText(errorResponse.getMessage());
					emailAddressField.setBackground(getResources().getDrawable(R.drawable.stroke_gradient_red));
				}
				else
				{
					showSnackBar(getString(R.string.net_error));
				}
				// The progress indicator is hidden on both failure paths.
				hideProgressDialog();
			}
		});
	}
}
