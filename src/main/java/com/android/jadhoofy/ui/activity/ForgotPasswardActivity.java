/*
 * Takes an email address, checks its form on every edit, and sends it to the backend to start a
 * password reset. The text watcher keeps email_valid current, and the keyboard Done action and the
 * sub_reg_txt tap both read it. When it is true they show a progress dialog and queue the request
 * built by createforgotRequest. The backend answers through notify_finished, which dismisses the
 * dialog and then either opens LoginActivity with the email or shows an error toast.
 */
package com.android.jadhoofy.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy_v1.utils.EdtTextFontManager;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.volley.Request;
import com.rey.material.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives backend replies because each RequestBundle built here passes this activity as its
 * callback.
 */
public class ForgotPasswardActivity extends AppCompatActivity implements BackEndHelperCallback_volley {
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    Context context;
    Activity activity;

    private ScrollView scrollView;
    private TextView email_enter_txt;
    private TextView sub_reg_txt;

    EditText email_edittext_log;
    Snackbar snackbar;

    RelativeLayout parent_rel;

    /**
     * Held per instance of this screen. The last dialog shown is the one notify_finished
     * dismisses.
     */
    ProgressDialog progressDialog;

    /**
     * Starts false, so a submit before any edit is rejected; the text watcher rewrites it after
     * each change and both submit paths read it.
     */
    boolean email_valid = false;
    BackEndHelper_volley mBackEndHelper_volley;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        context = this;
        activity = this;

        // Built with the application context; every request from this screen goes onto its queue
        // through CreateAndAddJsonRequestToRequestQueue.
        mBackEndHelper_volley = new BackEndHelper_volley(getApplicationContext());

        mToolbar = (Toolbar)findViewById(R.id.tool_bar);
        scrollView=(ScrollView)findViewById(R.id.login_scrollview);
        scrollView.setVerticalScrollBarEnabled(false);

        parent_rel=(RelativeLayout)findViewById(R.id.login_process_rel);
        email_enter_txt=(TextView)findViewById(R.id.email_enter_txt);
        email_edittext_log= (EditText) findViewById(R.id.email_edittext_log);
        EdtTextFontManager.applyMuseoNormalFont(context, email_edittext_log);
        sub_reg_txt=(TextView)findViewById(R.id.sub_reg_txt);

        FontManager.applyMuseoNormalFont(context, email_enter_txt);
        FontManager.applyMuseoBoldFont(context,sub_reg_txt);

        toolbarTitle = (TextView)mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(context, toolbarTitle);
        toolbarTitle.setText("Forgot Password");
        setSupportActionBar(mToolbar);
        // The up arrow is shown, and the action bar title is set empty so only toolbarTitle's text
        // appears in the bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        Drawable d = getResources().getDrawable(R.drawable.ic_arrow_back);

        // Tints the back arrow white; SRC_ATOP keeps the drawable's shape and replaces its colour.
        d.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(d);


        email_edittext_log.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Masking with IME_MASK_ACTION strips the option flags so only the action number
                // is compared; only Done is handled and other actions fall through.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {

                    case EditorInfo.IME_ACTION_DONE:

                        if (!email_valid) {
                            CommonMethods.customToast(ForgotPasswardActivity.this,"email id is not valid");
                        } else {
                            showProgressDialog();
                            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createforgotRequest());
                        }

                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // for the action still runs after the request is queued.
                return false;
            }
        });



        // Tapping the background layout hides the soft keyboard for that window.
        parent_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("Testing", "clicked");
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(parent_rel.getWindowToken(), 0);

            }
        });

        email_edittext_log.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String email_id = email_edittext_log.getText().toString();
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(R.color.error_color);
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Email id does not exists");
                ssbuilder.setSpan(fgcspan, 0, "Email id does not exists".length(), 0);

                if (!email_id.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    email_valid = false;
                } else {
                    email_valid = true;
                }

            }
        });


        sub_reg_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!email_valid) {
                    CommonMethods.customToast(ForgotPasswardActivity.this,"email id is not valid");
                } else {

                        // Handler() binds to the looper of the thread running this click listener,
                        // the main thread, so the dialog and the request start there 500 ms after
                        // the tap.
                        final Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                showProgressDialog();
                                mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createforgotRequest());

                            }

                        }, 500);
                    }

            }
        });

    }

    /**
     * Builds a JSON body holding the trimmed text under "email_id" and wraps it in a RequestBundle
     * for a PUT to "user/login". A JSONException is only printed. The 0 passed here is the same
     * number notify_finished checks request_code against.
     */
    public RequestBundle createforgotRequest() {

        JSONObject JsInput = new JSONObject();


        try {

            JsInput.put("email_id", (email_edittext_log.getText().toString()).trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBundle mRequestBundle = new RequestBundle(ForgotPasswardActivity.this,
                JsInput, ForgotPasswardActivity.class.getSimpleName(), "synchrounus", "user/login", Request.Method.PUT,
                this, 0, "user/login");


        return mRequestBundle;

    }

    /**
     * Posts to the UI thread so it can be called from any thread; each call creates a new
     * non-cancelable dialog and replaces the progressDialog reference.
     */
    public void showProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog = ProgressDialog.show(context,
                        "", "Loading... ", true);
                progressDialog.setCancelable(false);


                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {


                    @Override
                    public void onCancel(DialogInterface dialog) {
                        activity.finish();
                    }


                });
            }
        });
    }

    @Override
    public void notify_finished(JSONObject response, String request_status,
                                String message, int request_code) {
        // Replies with any other request_code are ignored.
        if (request_code == 0) {
            // The try block also catches the NullPointerException raised when progressDialog was
            // never assigned; the exception is printed and handling carries on to the status
            // check.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }
            } catch (final Exception e) {
                e.printStackTrace();
            }


            // Only the exact status "OPERATION-SUCCESS" counts as success; any other status falls
            // to the error toasts below.
            if (request_status.equals("OPERATION-SUCCESS")) {
                CommonMethods.customToast(ForgotPasswardActivity.this,"Check your email to change password!");
                Intent submitintent = new Intent(ForgotPasswardActivity.this, LoginActivity.class);
                submitintent.putExtra("email",email_edittext_log.getText().toString());
                // If a LoginActivity is already in the back stack, FLAG_ACTIVITY_CLEAR_TOP clears
                // the activities above it, so this screen leaves the stack instead of sitting
                // under a new login copy.
                submitintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(submitintent);
                overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_right_out_activity);

            } else {

                // The null check comes first, so a reply with no message falls to the generic
                // not-found toast.
                if(message!=null && message.equals("No Internet Connection")){
                    CommonMethods.customToast(ForgotPasswardActivity.this,
                            "Needs internet connection.");
                }else {
                    CommonMethods.customToast(ForgotPasswardActivity.this,
                            "No Account is found with this email id. \n Please retry");
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every resume. When connected, a snackbar shown by an earlier
        // resume is dismissed.
        if (InternetConnection.isConnected(getApplicationContext())) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {
            snackbar = Snackbar.make(this.getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            // The action is attached after show(); tapping it dismisses the bar and opens system
            // Settings with FLAG_ACTIVITY_NEW_TASK.
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                    Intent ierror = new Intent(Settings.ACTION_SETTINGS);
                    ierror.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(ierror);
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow reports android.R.id.home and is routed to onBackPressed, which
        // applies the same slide animations.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.move_right_in_activity,
                        R.anim.move_right_out_activity);

                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, which finishes this screen, then replaces the exit
        // transition with the slide animations.
        super.onBackPressed();
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_right_out_activity);
    }
}
