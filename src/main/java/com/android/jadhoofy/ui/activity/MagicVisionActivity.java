/*
 * Shows one of two detail fragments, chosen by which key the launching intent's extras hold, under
 * a toolbar with a white up arrow. onCreate must assign bundle and activity before
 * magicVisionDetailFrag reads them, and mContext before setToolBar uses it. On resume, an
 * indefinite snackbar warns when offline. The favorites menu item needs a logged-in session or
 * raises a login dialog. A scan result is sent to the backend, and a receiver result that names a
 * target class opens that activity with the result's data.
 */
package com.android.jadhoofy.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.fragments.MagicMovieFragment;
import com.android.jadhoofy.fragments.MagicVisionFragment;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.SchemaHandlingResultReceiver;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import org.json.JSONObject;

/**
 * Hosts either the magic vision fragment or the magic movie fragment, depending on the intent extras.
 */
public class MagicVisionActivity extends AppCompatActivity implements BackEndHelperCallback_volley, SchemaHandlingResultReceiver.Receiver {
    Context mContext;
    ProgressDialog progress;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    Snackbar snackbar;
    private Bundle bundle;
    private PreferenceHelper mPreferenceHelper;
    private Activity activity;
    private BackEndHelper_volley mBackEndHelper_volley;
    /**
     * Callbacks arrive through a Handler made on the thread that runs onCreate, so onReceiveResult
     * runs there.
     */
    private SchemaHandlingResultReceiver mReceiver;//Using this receiver to open products

    private int REQ_ISBN_QUERY = 5;
    private int _count = 0;
    private boolean isLightTheme;
    /**
     * Replaced with a new dialog builder on each customAlertDlg call.
     */
    private Dialog.Builder builder = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("Testing","create called in rewards");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewards);
        bundle=getIntent().getExtras();
        mContext=this;
        activity=this;
        // Theme index 0 counts as light; customAlertDlg uses this flag to pick the dialog style.
        isLightTheme=com.rey.material.app.ThemeManager.getInstance().getCurrentTheme()==0;
        // Runs before the helpers below are built, since it needs only the extras and the activity
        // reference set just above.
        magicVisionDetailFrag();
        mPreferenceHelper=PreferenceHelper.getInstance(this);
        mBackEndHelper_volley = new BackEndHelper_volley(getApplicationContext());
        //registering an SchemaHandling Receiver
        mReceiver = new SchemaHandlingResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        setToolBar();
    }

    /**
     * Sets up the toolbar with its title and a white up arrow.
     */
    private void setToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        // The empty action bar title set below leaves this custom TextView as the only visible
        // title.
        toolbarTitle.setText("Magic Vission");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow=getResources().getDrawable(R.drawable.ic_arrow_back_24dp);
        // SRC_ATOP tints every opaque pixel of the arrow white while keeping its shape.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When connected, a snackbar shown by an earlier resume is dismissed.
        if (InternetConnection.isConnected((getApplicationContext()))) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {
            // LENGTH_INDEFINITE keeps the bar up until it is dismissed, either by the Settings
            // action or by a later resume that finds a connection.
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    // NEW_TASK opens the system settings screen in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Asks a user without a session to log in; it is reached only from the favorites menu item
     * when is_loggedin is false.
     */
    public void customAlertDlg() {


        builder = new com.rey.material.app.SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {

                // The 500 ms delay runs the login launch after the click is handled; clickSettings
                // records "magic" first, then LoginActivity opens with a slide animation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceManager.clickSettings("magic", mContext);
                        startActivity(new Intent(mContext, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_down_animation, R.anim.slide_up_animation);


                    }
                }, 500);

                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);

            }

        };

        ((SimpleDialog.Builder) builder).message("Please login/Sign up to make use of this feature.")
                .positiveAction("LOGIN")
                .negativeAction("CANCEL");

        // The dialog fragment is built from the builder, so each call shows a new dialog with no
        // fragment tag.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rewards, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation behaves like Back, followed by the same slide-down transition used
        // elsewhere in this class.
        if(item.getItemId()==android.R.id.home) {

            MagicVisionActivity.this.onBackPressed();
            overridePendingTransition(R.anim.slide_down_animation, R.anim.slide_up_animation);

        }else if(item.getItemId()==R.id.action_favorites) {

            // Both branches of this connectivity check act the same: a logged-in user goes to
            // FavoritesActivity and this activity finishes; anyone else gets the login dialog.
            if(InternetConnection.isConnected(mContext))
            {

                if(mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin"))
                {
                    startActivity(new Intent(mContext,FavoritesActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

                }else {
                    customAlertDlg();
                }
            }

            else{
                if(mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin"))
                {
                    startActivity(new Intent(mContext,FavoritesActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

                }else {
                    customAlertDlg();
                }
            }

        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Places one fragment in rewards_frag_container. local_product_bundle wins when both keys are
     * present; when neither is present, no fragment is added.
     */
    private void magicVisionDetailFrag() {


        if(activity!=null) {

            if(bundle.containsKey("local_product_bundle"))
            {
                MagicVisionFragment fragment = new MagicVisionFragment();
                FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                fm.replace(R.id.rewards_frag_container, fragment);
                fm.commit();
            }else  if(bundle.containsKey("movie_bundle"))
            {
                MagicMovieFragment fragment = new MagicMovieFragment();
                FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                fm.replace(R.id.rewards_frag_container, fragment);
                fm.commit();
            }
        }
    }



    /**
     * Handles a scanned tracking ID, read from the RESULT_VALUE extra, and sends it to the backend.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 2 is handled here; other codes are ignored.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {

                String result_type = intent.getStringExtra("RESULT_TYPE");
                // The scanned value is trimmed before use, so " ABC123 " becomes the path
                // "scan/ABC123".
                String tracking_text = intent.getStringExtra("RESULT_VALUE").trim();
                Log.v("imageurl", "value is :"+ tracking_text);
                /**handle to process barcode recognization result
                 */
                mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(this, new JSONObject(), JaaduHomeActivity.class.getSimpleName(),
                        "synchrounus", "scan/" + tracking_text,
                        0, this, 10,
                        "scan/<tracking_text>"));


            }
            // A cancelled scan is only logged and sends nothing.
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.v("Jadoof1", "cancelled ^^^");

            }
        }
    }


    @Override
    public void notify_finished(JSONObject responseObject, String response, String statusAddin, int request_id) {


    }

    /**
     * Runs when the receiver delivers a result, and first closes the progress dialog if one is
     * showing.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        Log.v("SchemaHandler", "result is received");
        if (progress != null && progress.isShowing())
            progress.dismiss();
        try {
            if (resultData.containsKey("Target")) {
                // Target must hold a fully qualified class name, because Class.forName resolves
                // the class by that name; an unknown name falls to the catch below and nothing
                // opens.
                Class<?> c = Class.forName(resultData.getString("Target"));
                Intent intent = new Intent(MagicVisionActivity.this,c);
                // The whole result bundle, Target included, is passed on as the new activity's
                // extras.
                intent.putExtras(resultData);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_down_animation, R.anim.slide_up_animation);
            } else {
                Log.v("SchemaHandler","target class not found else case");
            }

        } catch (ClassNotFoundException e) {
            Log.v("SchemaHandler","target class not found");
            e.printStackTrace();
        }


    }


}
