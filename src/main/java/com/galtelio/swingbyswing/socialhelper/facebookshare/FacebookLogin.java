/*
 * Runs a Facebook login from an Activity and tells one listener whether it succeeded or failed.
 * The host builds the object with an Activity context, sets a listener, calls initialize, and then
 * calls doLogin. It must also forward its onActivityResult data to setCallBack, because the
 * callback manager only delivers the login outcome from there. On success, a Graph "me" request
 * runs in the background, and its completion is reported as success. Cancellation and errors are
 * reported as failure with a message.
 */
package com.galtelio.swingbyswing.socialhelper.facebookshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLogin {

    /**
     * Created in initialize. Both setCallBack and doLogin use it, so initialize has to run before
     * either one.
     */
    private CallbackManager callbackManager;
    private static String TAG = "FacebookLogin";
    private Context mContext;

    private OnFacebookResponseListener onFacebookResponseListener;

    /**
     * The context must be an Activity, because doLogin casts it to one.
     */
    public FacebookLogin(Context context) {
        mContext = context;
    }

    public void setOnFacebookResponseListener(OnFacebookResponseListener compileListener) {
        this.onFacebookResponseListener = compileListener;
    }

    public void initialize() {

        FacebookSdk.sdkInitialize(mContext);
        callbackManager = CallbackManager.Factory.create();

    }

    /**
     * Passes the login screen's result to the callback manager, which fires the callback that
     * doLogin registered.
     */
    public void setCallBack(int requestCode, int responseCode, Intent data) {
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    public void doLogin() {
        // Asks for the profile and email read permissions. The callback is registered right after
        // this call, since the outcome only arrives later through setCallBack.
        LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.i(TAG, "facebook login onSuccess");
                            Bundle parameters = new Bundle();
                            // Limits the Graph response to the user's id, email, name and picture.
                            parameters.putString("fields", "id,email,name,picture");
                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {

                                            // The returned JSON and response are not passed on, so
                                            // the listener only learns that the login succeeded. A
                                            // missing listener is skipped here.
                                            try {
                                                if (onFacebookResponseListener != null)
                                                    onFacebookResponseListener.onFacebookSuccess();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    });
                            request.setParameters(parameters);
                            request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "facebook login onCancel");
                        // Unlike the success path, this one assumes a listener has already been
                        // set.
                        onFacebookResponseListener.onFacebookFailure("Cancelled.");
                    }

                    @Override
                    public void onError(FacebookException exception) {

                        // Clears the cached access token before the error is handled.
                        AccessToken.setCurrentAccessToken(null);

                        // An authorization error that still has a current token leads to a logout
                        // and a fresh login attempt. Any other error goes to the listener.
                        if (exception instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                            Log.d(TAG, "User already logged in, logout and login again...");
                            LoginManager.getInstance().logOut();
                            doLogin();

                        } else {

                            // If reading the message or notifying the listener throws, the
                            // listener is told again with a fixed message instead.
                            try {
                                onFacebookResponseListener.onFacebookFailure(exception.getMessage());
                            } catch (Exception ex) {
                                onFacebookResponseListener.onFacebookFailure("Facebook login failed.");
                            }

                        }

                    }
                });
    }

    /**
     * Ends the Facebook session held by the shared login manager.
     */
    public void logout() {
        LoginManager.getInstance().logOut();
    }

}
