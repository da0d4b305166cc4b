/*
 * Runs the sign-in screen for three paths: email and password, email registration, and third-party
 * login through Facebook or Google+. Every path builds a RequestBundle and queues it on
 * BackEndHelper_volley with this activity as the callback. Replies come back to notify_finished,
 * which branches on callback_id: 0 for login, 1 for Google, 2 for Facebook, 3 for the email-exists
 * check, 4 for registration and 5 for the user-details fetch. A successful reply is copied into
 * PreferenceHelper by create_login_session, and the user is then routed to verification, category
 * preference or the screen they came from. The text watchers set validity flags that regValidate
 * combines, and signUpClicked switches the shared email and password fields between login and
 * register rules. onCreate must build mPreferenceHelper, googlePlusHelper and the Facebook
 * uiHelper before the lifecycle methods use them.
 */
package com.android.jadhoofy.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.Clippings_V1;
import com.android.jadhoofy.bean.Clippings_V1Dao;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.circularprogressbar.CircularProgressBar;
import com.android.jadhoofy.circularprogressbar.CircularProgressDrawable;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.helper.GoogleCallback;
import com.android.jadhoofy.helper.GooglePlusHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.EdtTextFontManager;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * This Activity handles login and registration by email, Facebook and Google Plus.
 *
 * @see android.app.Activity
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, BackEndHelperCallback_volley, GoogleCallback, ResultCallback<People.LoadPeopleResult> {

    /**
     * Loading indicator, created only above API 13. On API 13 and below it stays null and
     * mProgressDialog is used instead, so every show or hide site repeats the same SDK check.
     */
    CircularProgressBar mCircularProgressBar;
    /**
     * Sweep interpolator passed to the drawable in updateValues. onCreate sets it to a
     * LinearInterpolator before calling updateValues.
     */
    private Interpolator mCurrentInterpolator;
    /**
     * Stroke width in dp, turned into pixels by dpToPx. For example, 4 dp at a density of 2.0
     * gives 8 px.
     */
    private int mStrokeWidth = 4;
    private float mFactor = 1.0F;
    /**
     * A single value that updateValues uses for both the sweep speed and the rotation speed.
     */
    private float mSpeed = 1.0F;

    /**
     * Every server call in this activity goes through this helper, and the replies arrive in
     * notify_finished.
     */
    BackEndHelper_volley mBackEndHelper_volley;

    /**
     * Kept in a field so a later onResume can dismiss the offline notice once the connection is
     * back.
     */
    Snackbar snackbar;
    /**
     * Facebook permissions
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Google+ sign-in button. Its clicks reach onClick, which calls showContacts after a delay.
     */
    private android.widget.Button mGooglePlusSignInButton;

    /**
     * Set to this in onCreate, so it is the activity itself and not the application context.
     */
    Context context;

    /**
     * Dialog
     */
    private Dialog.Builder builder = null;

    Activity activity;
    /**
     * Empty while no duplicate address is known. Branch 3 of notify_finished sets it to
     * "email_exists" on success and clears it on failure, and the register submit reads its length
     * to choose the error toast.
     */
    String email_exists = "";
    /**
     * Filled from the "email" intent extra. The Sign In action of the duplicate-email dialog adds
     * that extra when it relaunches this activity.
     */
    private String email;

    /**
     * uiHelper
     */
    private UiLifecycleHelper uiHelper;
    /**
     * True when ThemeManager reports theme 0. It selects the light or dark style of the
     * duplicate-email dialog.
     */
    private boolean isLightTheme;
    /**
     * Holds the GoogleApiClient and the mSignInClicked and mIntentInProgress flags. showContacts,
     * onStart, onStop and onActivityResult read and change these, and the helper reports back
     * through google_plus_login.
     */
    private GooglePlusHelper googlePlusHelper;

    /**
     * PreferenceHelper
     */
    private PreferenceHelper mPreferenceHelper;
    private int appBarColor = 0xFF385462;
    private DaoSession daoSession;
    private Clippings_V1Dao clippings_V1Dao;
    /**
     * Created only on API 13 and below, as the register and login loader there.
     */
    ProgressDialog mProgressDialog;
    /**
     * Loader for the Facebook and Google logins, created on every API level. It is dismissed in
     * branches 1 and 2 of notify_finished.
     */
    private ProgressDialog progress;

    /**
     * Receives Facebook session changes through uiHelper. When the session is open, it fetches the
     * Graph user and starts facebook_login.
     */
    private Session.StatusCallback statusCallback =
            new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    if (state.isOpened()) {
                        // Fetches the signed-in user asynchronously. The result arrives in
                        // onCompleted below.
                        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                            @Override
                            public void onCompleted(GraphUser user, Response response) {
                                // The is_loggedin check stops a second backend login when the
                                // session callback fires again for a user who is already signed
                                // in.
                                if (user != null && !mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
                                    // Reading "email" depends on the email read permission that
                                    // onCreate sets on loginBtn.
                                    facebook_login((String) user.getProperty("email"), user.getName());
                                }
                            }
                        });
                    } else if (state.isClosed()) {
                        Log.v("Jadoofy", "Session is Closed");
                    }
                }
            };
    private LoginButton loginBtn;

    // UI references.
    EditText pass_edittext_log, email_edittext_log, reg_confirm_pass, username_txt, phone_edt_txt;
    Button forgot_pwd_btn;
    /**
     * parent_lin is the root that receives the shake animations and the tap that hides the
     * keyboard. reg_input_fields and reg_lin are visible only in register mode, and login_lin_lay
     * only in login mode.
     */
    LinearLayout parent_lin, login_lin_lay, reg_input_fields, reg_lin;
    ImageView app_icon;
    private TextView sub_reg_txt, reg_sub_txt;
    private boolean isRegisterClick = false;
    private TextView sign_in_with_txt;
    private TextView have_an_account;
    private ScrollView scrollView;
    /**
     * Set in branch 4 after a successful registration. Branch 5 then sends the new user to
     * VerificationActivity instead of home.
     */
    private boolean userRegistered = false;

    /**
     * True from the register button until back or login submit. While it is false, the email and
     * password watchers skip validation and losing focus on the email field does not run the
     * exists check.
     */
    boolean signUpClicked = false;
    /**
     * The five flags start false, so an untouched form fails regValidate. Each one is kept current
     * by its field's TextWatcher.
     */
    boolean email_valid = false;
    boolean password_valid = false;
    boolean name_valid = false;
    boolean confirm_password_valid = false;
    boolean mobile_no_valid = false;

    /**
     * Passes the framework result on to LoginActivityPermissionsDispatcher after the superclass
     * call.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //  CONTACTS Permission Request

    void showRationaleForContact(PermissionRequest request) {
        // Shows the contacts rationale text. The user's choice proceeds or cancels the pending
        // request.
        showRationaleDialog(R.string.permission_contacts_rationale, request);
    }

    void onContactsDenied() {
        Toast.makeText(this, R.string.permission_contacts_denied, Toast.LENGTH_SHORT).show();
    }

    void onContactsNeverAskAgain() {
        Toast.makeText(this, R.string.permission_contacts_never_askagain, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts Google+ sign-in. If the client is connected and no login is stored, it clears the
     * default account and reconnects. It then returns if no sign-in is pending. Otherwise,
     * including when the client is not connected at all, it calls signInWithGplus.
     */
    void showContacts() {
        if (googlePlusHelper.mGoogleApiClient.isConnected()) {
            if (!mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin") && googlePlusHelper.mGoogleApiClient.isConnected()) {
                // Clearing the default account means the next sign-in is not tied to a previously
                // chosen Google account.
                Plus.AccountApi.clearDefaultAccount(googlePlusHelper.mGoogleApiClient);
                Log.v("Notifications", "Session cleared");
                // A disconnect followed by connect rebuilds the client connection after the
                // account was cleared.
                googlePlusHelper.mGoogleApiClient.disconnect();
                googlePlusHelper.mGoogleApiClient.connect();
            }
            // Connected with no sign-in pending means there is nothing to resume, so the method
            // returns without prompting.
            if (!googlePlusHelper.mSignInClicked) {
                return;
            }
        }
        googlePlusHelper.signInWithGplus();
    }


    /**
     * The dialog cannot be cancelled, so the user must choose. Allow calls proceed on the request
     * and Deny calls cancel.
     */
    private void showRationaleDialog(final int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, which is why it comes
        // before setContentView and super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;
        // API 13 and below use the plain layout with a ProgressDialog. Newer versions use the
        // layout with the circular bar.
        if (Build.VERSION.SDK_INT <= 13) {
            setContentView(R.layout.activity_login);
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Logging in. Please wait ... ");
        } else {
            setContentView(R.layout.activity_login_circular);
            //show circular loading on load
            mCurrentInterpolator = new LinearInterpolator();
            // The bar must be found before updateValues runs, because that method sets its
            // drawable.
            mCircularProgressBar = (CircularProgressBar) findViewById(R.id.loading_progress);
            updateValues();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 0);
        }
        // Newer versions get the dark device-default theme for the third-party login dialog.
        if (Build.VERSION.SDK_INT <= 13) {
            progress = new ProgressDialog(this);
        } else {
            progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        }

        progress.setMessage("Logging in. Please wait ... ");

        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;

        // The Facebook button gets the custom background and font. Its icon is removed, and it
        // asks for public_profile and email so the session callback can read the address.
        loginBtn = (com.facebook.widget.LoginButton) findViewById(R.id.authButton);
        loginBtn.setBackgroundResource(R.drawable.facebook_sign_custom);
        FontManager.applyMuseoBoldFont(context, loginBtn);
        loginBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        loginBtn.setReadPermissions(Arrays.asList("public_profile", "email"));

        mGooglePlusSignInButton = (android.widget.Button) findViewById(R.id.gplus_sign_in_button);
        FontManager.applyMuseoNormalFont(context, mGooglePlusSignInButton);

        mGooglePlusSignInButton.setOnClickListener(this);
        // The helper is built with the application context, while each request carries this
        // activity as its callback.
        mBackEndHelper_volley = new BackEndHelper_volley(getApplicationContext());

        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        scrollView.setVerticalScrollBarEnabled(false);

        Button forgot_btn = (Button) findViewById(R.id.forogt_pwd_btn);
        forgot_btn.setTypeface(null, Typeface.BOLD);

        have_an_account = (TextView) findViewById(R.id.have_an_account);

        Button reg_btn = (Button) findViewById(R.id.reg_btn);
        reg_btn.setTypeface(null, Typeface.BOLD);

        sub_reg_txt = (TextView) findViewById(R.id.sub_reg_txt);
        FontManager.applyMuseoBoldFont(context, sub_reg_txt);
        sub_reg_txt.setOnClickListener(this);

        Button skip_btn = (Button) findViewById(R.id.skip_btn);
        skip_btn.setTypeface(null, Typeface.BOLD);

        sign_in_with_txt = (TextView) findViewById(R.id.sign_in_with_txt);
        FontManager.applyMuseoNormalFont(context, sign_in_with_txt);

        app_icon = (ImageView) findViewById(R.id.login_logo);

        // Set up the signup Form.
        email_edittext_log = (EditText) findViewById(R.id.email_edittext_log);
        pass_edittext_log = (EditText) findViewById(R.id.password_edittext_log);

        reg_confirm_pass = (EditText) findViewById(R.id.register_confirm_password_edittext);
        username_txt = (EditText) findViewById(R.id.username);
        phone_edt_txt = (EditText) findViewById(R.id.phone_number);

        reg_input_fields = (LinearLayout) findViewById(R.id.register_input_fields);
        login_lin_lay = (LinearLayout) findViewById(R.id.login_input_fields);
        reg_lin = (LinearLayout) findViewById(R.id.reg_linear);
        parent_lin = (LinearLayout) findViewById(R.id.parent_lay);

        Button back_btn = (Button) findViewById(R.id.back_btn);
        reg_sub_txt = (TextView) findViewById(R.id.reg_sub_txt);

        EdtTextFontManager.applyMuseoNormalFont(context, email_edittext_log);
        EdtTextFontManager.applyMuseoNormalFont(context, pass_edittext_log);
        EdtTextFontManager.applyMuseoNormalFont(context, reg_confirm_pass);
        EdtTextFontManager.applyMuseoNormalFont(context, username_txt);
        EdtTextFontManager.applyMuseoNormalFont(context, phone_edt_txt);

        FontManager.applyMuseoBoldFont(context, reg_sub_txt);
        FontManager.applyMuseoNormalFont(context, have_an_account);

        back_btn.setTypeface(null, Typeface.BOLD);

        // uiHelper must be created here, because onPause, onResume and onActivityResult forward to
        // it. The statusCallback above receives its session changes.
        uiHelper = new UiLifecycleHelper(this, statusCallback);
        uiHelper.onCreate(savedInstanceState);

        // The activity is passed both as host and as GoogleCallback, so a successful Google
        // sign-in comes back through google_plus_login.
        googlePlusHelper = new GooglePlusHelper(this, this);

        mPreferenceHelper = PreferenceHelper.getInstance(this);

        reg_sub_txt.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        forgot_btn.setOnClickListener(this);
        reg_btn.setOnClickListener(this);
        skip_btn.setOnClickListener(this);

        // Extras are present when the duplicate-email dialog relaunches this activity. The address
        // is filled in and focus moves to the password so the user can sign in directly.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            email = extras.getString("email");
            email_edittext_log.setText(email);
            pass_edittext_log.setFocusableInTouchMode(true);
            pass_edittext_log.setFocusable(true);
            pass_edittext_log.requestFocus();
        }

        // A tap on the background hides the soft keyboard.
        parent_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(parent_lin.getWindowToken(), 0);

            }
        });

        // While the email field has focus, the "sign in with" text is hidden and the weight sum
        // drops to 1 to give the fields room. On blur the layout is restored, and in register mode
        // a valid address is sent to the exists check, which replies as callback 3.
        email_edittext_log.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sign_in_with_txt.setVisibility(View.GONE);
                    login_lin_lay.setWeightSum(1);
                } else {
                    sign_in_with_txt.setVisibility(View.VISIBLE);
                    login_lin_lay.setWeightSum(2);
                    if (signUpClicked && email_valid) {
                        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(emailExistsRequestQuery());
                    }
                }
            }
        });
        email_edittext_log.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (signUpClicked) {
                    if (email_edittext_log.getText().length() == 0) {
                        email_valid = false;
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email_edittext_log.getText().toString()).matches()) {
                        email_valid = false;
                        email_edittext_log.setError("Enter valid email");
                    } else {
                        email_valid = true;
                    }
                }
            }
        });

        pass_edittext_log.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sign_in_with_txt.setVisibility(View.GONE);
                    login_lin_lay.setWeightSum(1);
                } else {
                    sign_in_with_txt.setVisibility(View.VISIBLE);
                    login_lin_lay.setWeightSum(2);
                }
            }
        });
        pass_edittext_log.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // The register rule needs at least 6 characters with at least one letter and one
            // digit. For example, "abc123" passes, "abcdef" fails for lack of a digit, and "ab1"
            // fails on length.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (signUpClicked) {
                    String password = pass_edittext_log.getText().toString();
                    if (password.length() == 0) {
                        password_valid = false;
                    } else if (password.length() < 6 || !password.matches(".*[A-Za-z].*")
                            || !password.matches(".*\\d.*")) {
                        password_valid = false;
                        pass_edittext_log.setError("Minimum 6 charactors with a letter and a digit");
                    } else {
                        password_valid = true;
                    }
                }
                // Runs in both modes. It recomputes the confirm match on each password change, so
                // editing the password after the confirmation field updates the flag.
                confirm_password_valid = pass_edittext_log.getText().length() > 0
                        && pass_edittext_log.getText().toString().equals(reg_confirm_pass.getText().toString());
            }
        });
        pass_edittext_log.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the Enter key path, which only hides the keyboard. Returning false
                // leaves the default handling in place.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pass_edittext_log.getWindowToken(), 0);
                }
                return false;
            }
        });
        reg_confirm_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sub_reg_txt.setVisibility(View.GONE);
                    reg_input_fields.setWeightSum(1);
                } else {
                    sub_reg_txt.setVisibility(View.VISIBLE);
                    reg_input_fields.setWeightSum(2);
                }
            }
        });
        reg_confirm_pass.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Equal and non-empty texts make the confirmation valid. Two empty fields are equal
            // but still invalid, and only a mismatch shows the error.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (pass_edittext_log.getText().toString().equals(
                        reg_confirm_pass.getText().toString())) {
                    if (pass_edittext_log.getText().length() == 0
                            || reg_confirm_pass.getText().length() == 0) {
                        confirm_password_valid = false;
                    } else {
                        confirm_password_valid = true;
                    }
                } else {
                    confirm_password_valid = false;
                    reg_confirm_pass.setError("Password Does Not Matched");
                }
            }
        });
        username_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sub_reg_txt.setVisibility(View.GONE);
                    reg_input_fields.setWeightSum(1);

                } else {
                    sub_reg_txt.setVisibility(View.VISIBLE);
                    reg_input_fields.setWeightSum(2);
                }
            }
        });
        username_txt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Any non-empty text, including only spaces, counts as a valid name.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (username_txt.getText().length() == 0) {
                    name_valid = false;
                } else {
                    name_valid = true;
                }

            }
        });
        phone_edt_txt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Valid only when the trimmed text is exactly 10 characters. This check does not
                // look at which characters they are, so " 9876543210 " passes and a 9-character
                // entry fails.
                if (phone_edt_txt.getText().toString().trim().length() != 10) {
                    mobile_no_valid = false;
                } else {
                    mobile_no_valid = true;
                }

            }
        });
        phone_edt_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sub_reg_txt.setVisibility(View.GONE);
                    reg_input_fields.setWeightSum(1);
                } else {
                    sub_reg_txt.setVisibility(View.VISIBLE);
                    reg_input_fields.setWeightSum(2);
                }
            }
        });
        phone_edt_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phone_edt_txt.getWindowToken(), 0);
                }
                return false;
            }
        });
    }


    /**
     * Builds the indeterminate drawable from the gplus_colors array, the mSpeed value and the
     * pixel stroke width, in the rounded style. The interpolator is added only if one is set.
     */
    private void updateValues() {
        CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(this)
                .colors(getResources().getIntArray(R.array.gplus_colors))
                .sweepSpeed(mSpeed)
                .rotationSpeed(mSpeed)
                .strokeWidth(dpToPx(mStrokeWidth))
                .style(CircularProgressDrawable.Style.ROUNDED);
        if (mCurrentInterpolator != null) {
            builder.sweepInterpolator(mCurrentInterpolator);
        }
        CircularProgressDrawable d = builder.build();
        mCircularProgressBar.setIndeterminateDrawable(d);
        d.setBounds(0, 0, mCircularProgressBar.getWidth(), mCircularProgressBar.getHeight());
        mCircularProgressBar.setVisibility(View.INVISIBLE);
        mCircularProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels with the display density and truncates the result. For example, 3 dp
     * at a density of 1.5 gives 4.5, which becomes 4.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources()
                .getDisplayMetrics());
    }

    /**
     * True only when every validity flag is set. Since the flags come from the watchers, a field
     * that was never edited after entering register mode keeps its flag false.
     */
    public boolean regValidate() {
        if (name_valid && email_valid && password_valid
                && confirm_password_valid && name_valid && mobile_no_valid) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The home item turns off the action bar's logo, up and home display, returns the form to
     * login mode and shakes the root. setRepeatCount(4) makes the animation play five times in
     * all. The item is then passed to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ab = getActionBar();
                ab.setDisplayUseLogoEnabled(false);
                ab.setDisplayHomeAsUpEnabled(false);
                ab.setDisplayShowHomeEnabled(false);
                ab.setHomeButtonEnabled(false);
                ab.setTitle("");
                app_icon.setImageResource(R.drawable.jadooapp_logo);
                login_lin_lay.setVisibility(View.VISIBLE);
                reg_input_fields.setVisibility(View.GONE);

                reg_lin.setVisibility(View.GONE);

                Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                slide_up.setRepeatCount(4);
                parent_lin.startAnimation(slide_up);
        }
        return super.onOptionsItemSelected(item);
    }

    private ActionBar ab;

    /**
     * facebook
     *
     * @param email
     * @param username
     */
    final void facebook_login(String email, String username) {
        Log.v("Jadoofy1", "users deatsil fb name is " + username + " emali is :" + email);
        // Builds the body from the Facebook address and name. A failed put leaves the object
        // partly filled and is only logged.
        JSONObject request_json = new JSONObject();
        try {
            request_json.put("email_id", email);
            request_json.put("name", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loader is shown before queuing, and branch 2 of notify_finished dismisses it.
        if (progress != null)
            progress.show();
        // Callback id 2 matches the Facebook branch of notify_finished. The URI template is the
        // same one used for Google login.
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(
                new RequestBundle(
                        this,
                        request_json,
                        LoginActivity.class.getSimpleName(),
                        "synchrounus",
                        "user/login/thirdparty/facebook",
                        1,
                        this,
                        2,
                        "user/login/thirdparty/<login_type>"));
    }

    /**
     * Facebook on pause
     */
    protected void onPause() {
        super.onPause();
        // Forwarded so the Facebook helper follows the activity lifecycle.
        uiHelper.onPause();
    }

    /**
     * Facebook on Resume
     */
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
        // Connectivity is checked on each resume. Online, any earlier notice is dismissed.
        // Offline, a new indefinite snackbar replaces the field, and its Settings action opens
        // Wi-Fi settings.
        if (InternetConnection.isConnected(getApplicationContext())) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });


        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin");
        // The Google client connects on every start, and onStop disconnects it, so it is connected
        // only while the activity is visible.
        googlePlusHelper.mGoogleApiClient.connect();
    }

    public RequestBundle createloginRequest() {
        // Sends the trimmed email and password, so leading or trailing spaces in the password are
        // dropped. Callback id 0 selects the email-login branch of notify_finished.
        JSONObject request_json = new JSONObject();
        try {
            request_json.put("email_id",
                    email_edittext_log.getText().toString().trim());
            request_json.put("password", pass_edittext_log.getText().toString()
                    .trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBundle ret = new RequestBundle(
                this,
                request_json,
                LoginActivity.class.getSimpleName(),
                "synchrounus",
                "user/login",
                1,
                this,
                0,
                "user/login");
        return ret;

    }

    protected void onStop() {
        super.onStop();
        // Disconnects only a connected client, matching the connect in onStart.
        if (googlePlusHelper.mGoogleApiClient.isConnected()) {
            googlePlusHelper.mGoogleApiClient.disconnect();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook gets the result first. Request code 0 is then handled as the Google sign-in
        // result.
        uiHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // A result other than OK clears mSignInClicked, so the next connected showContacts
            // returns early instead of prompting again.
            if (resultCode != RESULT_OK) {
                googlePlusHelper.mSignInClicked = false;
            }
            googlePlusHelper.mIntentInProgress = false;
            // Reconnects unless a connection attempt is already running, so that the client can
            // complete sign-in after the result.
            if (!googlePlusHelper.mGoogleApiClient.isConnecting()) {
                googlePlusHelper.mGoogleApiClient.connect();
            }
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.forogt_pwd_btn:

                Intent i1 = new Intent(LoginActivity.this,
                        ForgotPasswardActivity.class);
                // CLEAR_TOP removes activities above an existing ForgotPasswardActivity in the
                // task.
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                overridePendingTransition(R.anim.animation, R.anim.animation2);

                break;

            case R.id.reg_btn:

                // signUpClicked is set before the fields are cleared, so each clearing runs the
                // register watchers on empty text and resets every validity flag to false. The
                // errors are then cleared afterwards.
                signUpClicked = true;
                email_edittext_log.setText("");
                pass_edittext_log.setText("");
                reg_confirm_pass.setText("");
                username_txt.setText("");
                phone_edt_txt.setText("");
                pass_edittext_log.setError(null);
                reg_confirm_pass.setError(null);
                username_txt.setError(null);
                phone_edt_txt.setError(null);
                email_edittext_log.setError(null);
                app_icon.setImageResource(R.drawable.jadooapp_icon);
                login_lin_lay.setVisibility(View.GONE);
                reg_input_fields.setVisibility(View.VISIBLE);
                reg_lin.setVisibility(View.VISIBLE);
                Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.shake_anim_up);
                slide_up.setRepeatCount(4);
                parent_lin.startAnimation(slide_up);

                break;

            case R.id.reg_sub_txt:
                // Empty email, password, confirmation or name each give the same toast. The phone
                // number is not checked here, but regValidate still requires mobile_no_valid.
                if (email_edittext_log.getText().length() == 0) {
                    CommonMethods.customToast(LoginActivity.this, "Enter all fields");
                } else if (pass_edittext_log.getText().length() == 0) {
                    CommonMethods.customToast(LoginActivity.this, "Enter all fields");
                } else if (reg_confirm_pass.getText().length() == 0) {
                    CommonMethods.customToast(LoginActivity.this, "Enter all fields");
                } else if (username_txt.getText().length() == 0) {
                    CommonMethods.customToast(LoginActivity.this, "Enter all fields");
                } else if (regValidate()) {
                    // After validation and a connectivity check, the loader and the register
                    // request (callback 4) run after 500 ms.
                    if (InternetConnection.isConnected(context)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (Build.VERSION.SDK_INT <= 13) {
                                        mProgressDialog.show();
                                    } else {
                                        mCircularProgressBar.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createRegisterRequest());
                            }
                        }, 500);
                    } else {
                        CommonMethods.customToast(LoginActivity.this, "Network too slow try again...");
                    }
                } else {
                    // When regValidate fails, the toast depends on whether branch 3 reported the
                    // address as already registered.
                    if (email_exists.length() == 0) {
                        CommonMethods.customToast(LoginActivity.this, "please check the fields");
                    } else {
                        CommonMethods.customToast(LoginActivity.this, "Email already exists");
                    }
                    Log.v("Testing", "Your request is not send to server");
                }
                break;

            case R.id.sub_reg_txt:
                // Leaving register mode means the watchers stop validating while the user logs in.
                signUpClicked = false;

                if (email_edittext_log.getText().length() == 0) {
                    CommonMethods.customToast(LoginActivity.this, "Please enter the email id");
                } else if (pass_edittext_log.getText().length() == 0) {
                    CommonMethods.customToast(LoginActivity.this, "Please enter the password");
                } else {
                    // After a 500 ms delay the loader is shown and the login request is queued.
                    // The reply arrives as callback 0.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Build.VERSION.SDK_INT <= 13) {
                                    mProgressDialog.show();
                                } else {
                                    mCircularProgressBar.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createloginRequest());
                        }
                    }, 500);

                }
                break;
            case R.id.back_btn:
                // signUpClicked is cleared before the fields are emptied, so the clearing does not
                // run the register validation. The form returns to login mode with the shake
                // animation.
                signUpClicked = false;
                email_edittext_log.setText("");
                pass_edittext_log.setText("");
                email_edittext_log.setError(null);
                pass_edittext_log.setError(null);
                app_icon.setImageResource(R.drawable.jadooapp_logo);
                login_lin_lay.setVisibility(View.VISIBLE);
                reg_input_fields.setVisibility(View.GONE);
                reg_lin.setVisibility(View.GONE);

                //Applying animation
                Animation slide_up1 = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                slide_up1.setRepeatCount(4);
                parent_lin.startAnimation(slide_up1);

                break;

            case R.id.gplus_sign_in_button:
                // showContacts runs 500 ms after the tap.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showContacts();
                    }
                }, 500);

                break;

            case R.id.skip_btn:
                // Increments the stored skip count, then opens home and finishes so Back does not
                // return here.
                mPreferenceHelper.sessionUpdatebyincrement("skip_count");
                Intent i_skip = new Intent(LoginActivity.this,
                        JaaduHomeActivity.class);
                startActivity(i_skip);
                finish();
                overridePendingTransition(R.anim.animation, R.anim.animation2);

                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends the user to the launcher home screen and finishes this activity. Returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * google plus
     *
     * @param people
     */
    @Override
    public void onResult(People.LoadPeopleResult people) {
        // Logs the display name of each person on success. The buffer is closed in finally even if
        // reading it throws.
        if (people.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            final PersonBuffer personBuffer = people.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) {
                    Log.v("Jadoofy1", personBuffer.get(i).getDisplayName());
                }
            } finally {
                personBuffer.close();
            }

        } else {
            Log.v("Jadoofy1", "Error requesting people data: " + people.getStatus());
        }
    }


    @Override
    public void notify_finished(JSONObject response, String callback_status, String error_code, int callback_id) {
        // Callback 0 is email login. The loader is hidden whatever the outcome.
        if (callback_id == 0) {

            if (Build.VERSION.SDK_INT <= 13) {
                mProgressDialog.dismiss();
            } else {
                mCircularProgressBar.setVisibility(View.GONE);
            }

            // On success the profile is stored first, because sync_clippings reads UserID from
            // preferences. The user is then sent to category selection when no feed preference is
            // stored, or to call_home_activity otherwise.
            if (callback_status.equals("OPERATION-SUCCESS")) {
                Log.v("Jadoofy", response.toString());
                create_login_session(response);
                sync_clippings();

                //Handle redirection to Preferred Category page in case user preference is empty.

                if (mPreferenceHelper.sessionGetSingleRecord("user_feed_preference").equals("NOT_AVAILABLE")){
                    Log.e(LoginActivity.class.getSimpleName() , " Feed Preference not found for the user so redirecting to feed page ");
                    Intent intent = new Intent(activity, PreferredCategoryActivity.class);
                    activity.startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                }
                else{
                    call_home_activity();
                }

                overridePendingTransition(R.anim.animation, R.anim.animation2);

            } else if (error_code != null
                    && error_code.equals("USER-404")) {
                CommonMethods.customToast(LoginActivity.this,
                        "User Not Exists Check Your Email Id");
            } else if (error_code != null
                    && error_code.equals("USER_EXISTS_PASSWORD_INVALID")) {
                CommonMethods.customToast(LoginActivity.this,
                        "Email ID & Password does not match");
            } else if (error_code != null
                    && error_code.equals("No Internet Connection")) {
                CommonMethods.customToast(LoginActivity.this,
                        "Network too slow try again...");
            }

        } else if (callback_id == 1) {

            // Dismiss login progress dialog
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            if (callback_status.equals("OPERATION-SUCCESS")) {

                Log.v("Jadoofy1", response.toString());
                create_login_session(response);

                //Handle mobile number verification of user
                if (mPreferenceHelper.
                        sessionGetSingleRecord_boolean("mobile_verified")) {


                    //Upload clippings from local db to cloud
                    sync_clippings();

                    //Handle redirection to Preferred Category page in case user preference is empty.

                    if (mPreferenceHelper.sessionGetSingleRecord("user_feed_preference").equals("NOT_AVAILABLE")) {
                        Log.e(LoginActivity.class.getSimpleName(), " Feed Preference not found for the user so redirecting to feed page ");
                        Intent intent = new Intent(activity, PreferredCategoryActivity.class);
                        activity.startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.animation, R.anim.animation2);
                    } else {
                        call_home_activity();
                    }

                } else if (mPreferenceHelper.sessionGetSingleRecord("mobile_number").equals("NOT_AVAILABLE")) {

                    Intent i1 = new Intent(LoginActivity.this, NumberConfirmationActivity.class);
                    startActivity(i1);
                    overridePendingTransition(R.anim.animation, R.anim.animation2);

                } else {
                    Intent i1 = new Intent(LoginActivity.this, VerificationActivity.class);
                    startActivity(i1);
                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                }
            } else {
                //Log out of Google Plus when the login fails
                Log.v("Jadoofy1", error_code);
                // A failed backend login also signs the user out of Google+.
                googlePlusHelper.logoutGplus();
            }
        } else if (callback_id == 2) {

            // Dismiss facebook progress dialog
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            if (callback_status.equals("OPERATION-SUCCESS")) {

                Log.v("Jadoofy1", response.toString());
                create_login_session(response);

                //Handle phone number verification
                if (mPreferenceHelper.
                        sessionGetSingleRecord_boolean("mobile_verified")) {

                    //Upload clippings from local db to cloud
                    sync_clippings();

                    //Handle redirection to Preferred Category page in case user preference is empty.

                    if (mPreferenceHelper.sessionGetSingleRecord("user_feed_preference").equals("NOT_AVAILABLE")) {
                        Log.e(LoginActivity.class.getSimpleName(), " Feed Preference not found for the user so redirecting to feed page ");
                        Intent intent = new Intent(activity, PreferredCategoryActivity.class);
                        activity.startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.animation, R.anim.animation2);
                    } else {
                        call_home_activity();
                    }

                } else if (mPreferenceHelper.sessionGetSingleRecord("mobile_number").equals("NOT_AVAILABLE")) {

                    Intent i1 = new Intent(LoginActivity.this, NumberConfirmationActivity.class);
                    startActivity(i1);
                    overridePendingTransition(R.anim.animation, R.anim.animation2);

                } else {
                    Intent i1 = new Intent(LoginActivity.this, VerificationActivity.class);
                    startActivity(i1);
                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                }
            } else {

                Log.v("Jadoofy1", error_code);
            }
        } else if (callback_id == 3) {

            try {
                if (Build.VERSION.SDK_INT <= 13) {
                    mProgressDialog.dismiss();
                } else {
                    mCircularProgressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.v("STATUS_CODE", callback_status);

            if (callback_status.equals("OPERATION-SUCCESS")) {

                Log.v("RESPONSE", response.toString());

                // email_valid is set to false so regValidate blocks registration, and the flag in
                // email_exists makes the submit toast say the email already exists.
                email_valid = false;
                email_exists = "email_exists";

                // The dialog is skipped when the activity is finishing, so a fragment is never
                // shown on a closing activity.
                if (!isFinishing()) {
                    builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
                        @Override
                        protected void onBuildDone(Dialog dialog) {
                            // The dialog width is fixed at 300 dp, and its height wraps the
                            // content.
                            dialog.layoutParams(CommonMethods.pxFromDp(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        @Override
                        public void onPositiveActionClicked(DialogFragment fragment) {
                            // Sign In restarts this activity with the typed address as the "email"
                            // extra and finishes the current one, which opens login mode with the
                            // email filled in.
                            Intent i_email_check = new Intent(LoginActivity.this, LoginActivity.class);
                            i_email_check.putExtra("email",
                                    email_edittext_log.getText().toString().trim());
                            startActivity(i_email_check);
                            overridePendingTransition(R.anim.animation, R.anim.animation2);
                            finish();
                            super.onPositiveActionClicked(fragment);
                        }

                        @Override
                        public void onNegativeActionClicked(DialogFragment fragment) {
                            super.onNegativeActionClicked(fragment);
                        }
                    };
                    ((SimpleDialog.Builder) builder).title("Your email is already\nregistered").contentView(R.layout.dialog_complex_content)
                            .positiveAction("Sign In")
                            .negativeAction("Cancel");
                    DialogFragment fragment = DialogFragment.newInstance(builder);
                    fragment.show(getSupportFragmentManager(), null);
                }
            } else {

                // Any failure of the check is treated as the address being free. email_valid
                // becomes true and the duplicate flag is cleared.
                email_valid = true;
                email_exists = "";
                Log.v("STATUS_CODE", error_code);
            }
        } else if (callback_id == 4) {
            if (callback_status.equals("USER-REGISTERED")) {
                try {
                    if (Build.VERSION.SDK_INT <= 13) {
                        mProgressDialog.dismiss();
                    } else {
                        mCircularProgressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // userRegistered is set before the details fetch, because branch 5 reads it to
                    // choose verification over home.
                    userRegistered = true;
                    PreferenceManager.saveUserNumber(phone_edt_txt.getText().toString().trim(), context);
                    Log.v("Testing", "register response is: "+response.toString());
                    // The new UserID from the reply starts the details request (callback 5). A
                    // missing UserID throws here, and the chain stops after the log.
                    create_request_get_user_Detailes(response.getString("UserID"));
                } catch (JSONException e) {
                    Log.v("Testing", "JSON EXCEPTION AT USERID RETRIEVAL FROM SIGNUP");
                    e.printStackTrace();
                }
            } else {

                try {
                    if (Build.VERSION.SDK_INT <= 13) {
                        mProgressDialog.dismiss();
                    } else {
                        mCircularProgressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (callback_id == 5) {
            try {
                if (Build.VERSION.SDK_INT <= 13) {
                    mProgressDialog.dismiss();
                } else {
                    mCircularProgressBar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("Jadoofy1", "eorro " + error_code);
            Log.v("Jadoofy1", "eorro " + callback_status);
            if (callback_status.equals("OPERATION-SUCCESS")) {

                create_login_session(response);

                // A user who has just registered goes to VerificationActivity with CLEAR_TOP.
                // Otherwise the clippings are synced and the user is routed home.
                if (userRegistered) {
                    Log.d("Testing", "checkUserRegistered: "+userRegistered);
                    Intent i1 = new Intent(LoginActivity.this, VerificationActivity.class);
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i1);
                    finish();
                } else {
                    Log.d("Testing", "checkUserRegistered: "+userRegistered);

                    sync_clippings();
                    call_home_activity();
                }

            }
        }
    }

    /**
     * Uploads every locally saved clipping for the stored UserID, so it must run after
     * create_login_session. The body is {UserID, ProductTimeList:[{TimeStamp, ProductID,
     * jadoo_url, Coordinates}]}. An empty table still sends an empty list, and the local rows are
     * not removed here.
     */
    private void sync_clippings() {
        daoSession = JadooMeApplication.getSession();
        clippings_V1Dao = daoSession.getClippings_V1Dao();

        List<Clippings_V1> records = clippings_V1Dao.loadAll();

        JSONObject clippings_request = new JSONObject();

        try {
            clippings_request.put("UserID", mPreferenceHelper.sessionGetSingleRecord("UserID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray timestamplist = new JSONArray();
        String r_uri = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/upa/clippings";
        // A record whose put fails is skipped. Records added before the failure stay in the list.
        for (int i = 0; i < records.size(); i++) {

            try {
                JSONObject jObj = new JSONObject();


                jObj.put("TimeStamp", records.get(i).getTimeStamp());
                jObj.put("ProductID", records.get(i).getProductID());
                jObj.put("jadoo_url", records.get(i).getJadoo_url());
                jObj.put("Coordinates", records.get(i).getCoordinates());
                timestamplist.put(jObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        try {
            clippings_request.put("ProductTimeList", timestamplist);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This form of the request is built without the activity as a callback. Its id of -1
        // matches no branch in notify_finished, so any reply leaves the UI unchanged.
        RequestBundle ret = new RequestBundle(
                clippings_request,
                LoginActivity.class.getSimpleName(),
                "Asynchrounus",
                r_uri,
                2,
                -1,
                "user/<user_id>/upa/clippings");

        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(ret);

        Log.v("Jadoofy2", "Sync clippings is finished");
    }

    public RequestBundle emailExistsRequestQuery(){

        // The trimmed address becomes the last path segment. The request has no body, and its
        // reply arrives as callback 3.
        String emailidStr = email_edittext_log.getText().toString().trim();

        RequestBundle ret = new RequestBundle(
                this,
                null,
                LoginActivity.class.getSimpleName(),
                "synchrounus",
                "user/register/"+emailidStr,
                0,
                this,
                3,
                "user/register/email_id");
        return ret;
    }

    public RequestBundle createRegisterRequest() {
        // The body holds the trimmed email, password, name and phone number, with login_type fixed
        // to "email". The reply arrives as callback 4.
        JSONObject request_json = new JSONObject();
        try {
            request_json.put("email_id",
                    email_edittext_log.getText().toString().trim());
            request_json.put("password", pass_edittext_log.getText().toString()
                    .trim());
            request_json.put("name", username_txt.getText().toString().trim());
            request_json.put("mobile_number",
                    phone_edt_txt.getText().toString().trim());
            request_json.put("login_type", "email");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBundle ret = new RequestBundle(
                this,
                request_json,
                LoginActivity.class.getSimpleName(),
                "synchrounus",
                "user/register",
                1,
                this,
                4,
                "user/register");

        return ret;

    }

    /**
     * Copies the login reply into preferences. is_loggedin is set first, then each field is stored
     * only if present and not JSON null, since isNull is true for both cases. A JSONException part
     * way stops the remaining fields, but the login flag stays set.
     */
    private void create_login_session(JSONObject response) {
        try {
            //store session as logged in
            mPreferenceHelper.sessionAddSingleRecord_boolean("is_loggedin", true);

            //Get and store feed_preference
            if (!response.isNull("user_feed_preference")) {
                mPreferenceHelper.sessionAddSingleRecord(
                                "user_feed_preference",
                                        response.getJSONArray("user_feed_preference").toString()
                );
                Log.e(LoginActivity.class.getSimpleName(),"Preference Persisted : " + mPreferenceHelper.sessionGetSingleRecord("user_feed_preference"));
            }

            //Get and store email_verified
            if (!response.isNull("email_verified"))
                mPreferenceHelper.sessionAddSingleRecord_boolean(
                        "email_verified",
                                Boolean.parseBoolean(response.getString("email_verified")));

            //Get and store login_type
            if (!response.isNull("login_type"))
                mPreferenceHelper.sessionAddSingleRecord(
                        "login_type",
                        response.getString("login_type"));

            //Get and store email_id
            if (!response.isNull("email_id"))
                mPreferenceHelper.sessionAddSingleRecord(
                        "email_id",
                        response.getString("email_id"));

            //Get and store mobile_number
            if (!response.isNull("mobile_number"))
                mPreferenceHelper.sessionAddSingleRecord(
                        "mobile_number",
                        response.getString("mobile_number"));

            //Get and store delivery address list
            if (response.has("delivery_address")&&!(response.getString("delivery_address").equals("null"))
                    && !response.isNull("delivery_address")) {

                    mPreferenceHelper.sessionAddSingleRecord(
                            "delivery_address_list",
                            response.getJSONArray("delivery_address").toString());

            }

            //Get and store name
            if (!response.isNull("name"))
                mPreferenceHelper.sessionAddSingleRecord("name",
                        response.getString("name"));

            //Get and store reward_points
            if (!response.isNull("reward_points"))
                mPreferenceHelper.sessionAddSingleRecord("reward_points",
                        response.getString("reward_points"));

            //Get and store update_timestamp
            if (!response.isNull("update_timestamp"))
                mPreferenceHelper.sessionAddSingleRecord(
                        "update_timestamp",
                        response.getString("update_timestamp"));

            //Get and store UserID
            if (!response.isNull("UserID"))
                mPreferenceHelper.sessionAddSingleRecord(
                        "UserID",
                        response.getString("UserID"));

            //Get and store mobile_verified
            if (!response.isNull("mobile_verified"))
                mPreferenceHelper.sessionAddSingleRecord_boolean("mobile_verified",Boolean.parseBoolean(response.getString("mobile_verified")));

            //Get and store sms_notification
            if (!response.isNull("sms_notification"))
                mPreferenceHelper.sessionAddSingleRecord_boolean("sms_notification",Boolean.parseBoolean(response.getString("sms_notification")));
            //Get and store app_notification
            if (!response.isNull("app_notification"))
                mPreferenceHelper.sessionAddSingleRecord_boolean("app_notification",Boolean.parseBoolean(response.getString("app_notification")));
            //Get and store mail_notification
            if (!response.isNull("mail_notification"))
                mPreferenceHelper.sessionAddSingleRecord_boolean("mail_notification",Boolean.parseBoolean(response.getString("mail_notification")));
            //Reset notification_count
            mPreferenceHelper.sessionAddSingleRecord_int("notification_count",0);

            if (!response.isNull("sms_notification"))
                Log.d("Testing", "sms_notification: "+response.getString("sms_notification"));

        } catch (JSONException e) {
            Log.v("Jadoofy", "failed json exception at user detail retrieval after login");
            e.printStackTrace();
        }
        // Runs after the try, so the location preference is removed even when parsing failed part
        // way.
        mPreferenceHelper.remove_location_prefernce();

    }

    private void create_request_get_user_Detailes(String userID) {
        // Fetches the user's record with an empty body. The reply returns as callback 5, which
        // stores the session.
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(
                new RequestBundle(
                        this,
                        new JSONObject(),
                        LoginActivity.class.getSimpleName(),
                        "synchrounus",
                        "user/" + userID,
                        0,
                        this,
                        5,
                        "user/<user_id>"
                )
        );

        Log.v("Jadoofy", "user details");
    }

    /**
     * Lead to home activity
     */
    private void call_home_activity() {
        // Reads the stored marker of the screen the user left and opens the matching activity. Any
        // unmatched value opens JaaduHomeActivity with CLEAR_TOP. The "payment" value leaves the
        // intent null, so nothing is started and the activity only finishes.
        Intent in = null;

        Log.v(LoginActivity.class.getSimpleName(), "Login prev page val is : " + PreferenceManager.getSettingsClick(context));

        if (PreferenceManager.getSettingsClick(context).equals("previousViewSettings")) {
            in = new Intent(LoginActivity.this, SettingsActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("previousViewClippings")) {
            in = new Intent(LoginActivity.this, FavoritesActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("previousViewJaadu")) {
            in = new Intent(LoginActivity.this, JaaduHomeActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("previousViewFlyer")) {
            in = new Intent(LoginActivity.this, FlyersActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("previousViewTour")) {
            in = new Intent(LoginActivity.this, AppTourActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("contact")) {
            in = new Intent(LoginActivity.this, ContactUs.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("dod")) {
            in = new Intent(LoginActivity.this, DealOfTheDayActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("dealsFilter")) {
            in = new Intent(LoginActivity.this, DealsFilterActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("favor")) {
            in = new Intent(LoginActivity.this, FavoritesActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("filter")) {
            in = new Intent(LoginActivity.this, FilterActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("magic")) {
            in = new Intent(LoginActivity.this, MagicVisionActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("payment") || PreferenceManager.getSettingsClick(context).equals("payment")) {

        } else if (PreferenceManager.getSettingsClick(context).equals("product")) {
            in = new Intent(LoginActivity.this, ProductsDetailViewActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("privacy")) {
            in = new Intent(LoginActivity.this, PrivacyWebViewActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("recentlyView")) {
            in = new Intent(LoginActivity.this, RecentlyViewed.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("retailer")) {
            in = new Intent(LoginActivity.this, RetailerDetailView.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("searchFilter")) {
            in = new Intent(LoginActivity.this, SearchFilterActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("searchList")) {
            in = new Intent(LoginActivity.this, SearchListActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("showFlyer")) {
            in = new Intent(LoginActivity.this, ShowFlyerActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("terms")) {
            in = new Intent(LoginActivity.this, TermsOfUseWebViewActivity.class);
        } else if (PreferenceManager.getSettingsClick(context).equals("alert")) {
            in = new Intent(LoginActivity.this, TimeAlertActivity.class);
        } else {
            Log.v(LoginActivity.class.getSimpleName(), "Login Activity New / no  continuation");
            Intent i_login = new Intent(LoginActivity.this, JaaduHomeActivity.class);
            i_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i_login);
            overridePendingTransition(R.anim.animation, R.anim.animation2);

        }
        // A target activity is started only when one of the branches chose it.
        if (in != null) {
            startActivity(in);
        }

        // The activity finishes in every case, so Back never returns to the login form after a
        // successful login.
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation2);
    }

    /**
     * interface from google plus helper
     *
     * @param email_id
     * @param username
     */
    @Override
    public void google_plus_login(String email_id, String username) {
        // The body takes the same email_id and name fields as the Facebook login. A failed put is
        // only logged.
        JSONObject request_json = new JSONObject();
        try {
            request_json.put("email_id", email_id);
            request_json.put("name", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Callback id 1 routes the reply to the Google branch of notify_finished. That branch
        // dismisses progress and, on failure, signs out of Google+.
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(
                new RequestBundle(
                        this,
                        request_json,
                        LoginActivity.class.getSimpleName(),
                        "synchrounus",
                        "user/login/thirdparty/google",
                        1,
                        this,
                        1,
                        "user/login/thirdparty/<login_type>"));

        // The loader is shown after the request is queued, while facebook_login shows it before
        // queuing.
        if (progress != null) {
            progress.show();
        }
    }

    @Override
    public void connected_call_back() {

    }

}
