/*
 * Runs the search screen: a search field in the action bar switches the screen between a saved
 * search history list and live autocomplete results. Choosing an entry moves it to the front of
 * the history, saves the history to PreferenceHelper, and then either opens SearchListActivity or
 * starts SchemaHandlerService. The history is held as two parallel lists, one of JSON entries and
 * one of their display strings. Both lists are rebuilt from preferences in onResume and rewritten
 * each time an entry is chosen. A pick arrives through the history click listener, voice input or
 * the autocomplete callbacks. When a pick leads to the service, a progress dialog stays up until
 * onReceiveResult dismisses it and routes the result to a special action, a named activity class
 * or an error toast.
 */
package com.android.jadhoofy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.SchemaHandlerService;
import com.android.jadhoofy.helper.SearchAutoCompleteAdapter;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.SchemaHandlingResultReceiver;
import com.android.jadhoofy_v1.utils.ShoppingListCreateCallback;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SearchActivity extends AppCompatActivity implements SchemaHandlingResultReceiver.Receiver, ShoppingListCreateCallback
{
    private AnalyticsHelper mAnalyticsHelper;
    Activity mActivity;
    private Context mContext;
    private TextWatcher mTextWatcher;
    private PreferenceHelper mPreferenceHelper;
    /**
     * Feeds results_listview with autocomplete suggestions; it is built from search_base_url and
     * apikey and receives this activity as its first and last arguments.
     */
    SearchAutoCompleteAdapter mSearchAutoCompleteAdapter;

    ListView results_listview;
    ListView history_listView;
    private LinearLayout header_view;
    RelativeLayout history_txt;
    RelativeLayout header_history_lay;
    private ImageView magiceye,voicesearch;
    private String search_base_url = "https://api.shopsearch.example/0.1/online_product/search/";
    private String apikey;
    Snackbar snackbar;
    /**
     * The two history lists are kept index-aligned: entry i of search_history is the "text" of
     * entry i of search_history_json. Every removal and insertion in this class is applied to both
     * lists at the same index, and itemsAdapter displays search_history directly.
     */
    private ArrayList<JSONObject> search_history_json = new ArrayList<>();
    ArrayList<String> search_history = new ArrayList<>();
    private SchemaHandlingResultReceiver mReceiver;
    ProgressDialog progress;
    LinearLayout search_using_lay;
    TextView search_by_using;
    private TextView header_history_txt,search_history_txt;
    ArrayAdapter<String> itemsAdapter;
    /**
     * True while the search field is empty and the history list is showing. The TextWatcher flips
     * it on the first typed character and back when the text is cleared, so the one-time view swap
     * runs only on a transition.
     */
    boolean current_adapter_is_history;
    EditText mDelayAutoCompleteTextView;

    /**
     * Request code for the speech recognizer; onActivityResult acts only on results that carry
     * this code.
     */
    int REQ_CODE_SPEECH_INPUT = 5;
    /**
     * Set when the launching intent carries a "FlyerFirst" extra, whatever its value. It is then
     * forwarded as true to every SearchListActivity this screen opens.
     */
    private boolean FlyerFirst=false;

    /**
     * The permission result is handed to the PermissionsDispatcher companion class, which calls
     * whichever of the annotated CAMERA methods below matches the grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] array_permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, array_permissions, grantResults);
        SearchActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    /**
     * Reached through the dispatcher only once CAMERA has been granted.
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    void showCamera()
    {
        proceed_after_permission_granted();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onCameraDenied()
    {
        Toast.makeText(this,R.string.permisssions_camera_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the dispatcher when the system asks for an explanation before requesting CAMERA
     * again; the PermissionRequest lets the dialog resume or abandon that request.
     */
    @OnShowRationale({Manifest.permission.CAMERA})
    void showRationaleForCamera(final PermissionRequest request)
    {
        showRationaleDialog(R.string.permisssions_camera_rational,request);
    }

    /**
     * setCancelable(false) means the dialog closes only through one of its two buttons. The
     * pending request is therefore always either proceeded with (the system prompt appears) or
     * cancelled.
     */
    private void showRationaleDialog(@StringRes int messageResraw_id,final PermissionRequest request)
    {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.permission_grant_access, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_deny_access, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        request.cancel();
                        Toast.makeText(mActivity, R.string.permisssions_camera_denied, Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResraw_id)
                .show();
    }

    /**
     * Once the user has chosen never to be asked again, the system prompt no longer appears, so
     * this toast is the only feedback a camera tap gives.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permisssions_camera_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        mActivity = this;
        // The application context outlives this activity; it is used for the font calls and for
        // the SearchListActivity intents.
        mContext = getApplicationContext();
        current_adapter_is_history = true;
        mAnalyticsHelper = new AnalyticsHelper(mActivity);
        /* Initializing handle to session manager class */
        mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        // The API key is read once per creation, so a key stored later reaches the autocomplete
        // adapter only when the activity is recreated.
        apikey = mPreferenceHelper.sessionGetSingleRecord("apikey");
        mReceiver = new SchemaHandlingResultReceiver(new Handler());
        // Routes results sent by SchemaHandlerService to onReceiveResult in this activity.
        mReceiver.setReceiver(this);
        if (Build.VERSION.SDK_INT <= 13) {
            progress = new ProgressDialog(mActivity);
        } else {
            progress = new ProgressDialog(mActivity, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        progress = new ProgressDialog(mActivity, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        // This message shows from the moment a service request starts until onReceiveResult
        // dismisses the dialog.
        progress.setMessage("Loading...");
        // The header is inflated with no parent and attached to history_listView at the
        // addHeaderView call. It therefore occupies position 0 of that list and shifts every
        // history row down by one.
        header_view = (LinearLayout) getLayoutInflater().inflate(R.layout.header_view, null);
        header_history_lay = (RelativeLayout) header_view.findViewById(R.id.header_history_lay);
        search_using_lay = (LinearLayout) header_view.findViewById(R.id.search_using_lay);
        search_by_using = (TextView) header_view.findViewById(R.id.search_by_using);
        FontManager.applyMuseoNormalFont(mContext,search_by_using);
        header_history_txt = (TextView) header_view.findViewById(R.id.txthistory);
        FontManager.applyMuseoBoldFont(mContext,header_history_txt);
        magiceye = (ImageView) header_view.findViewById(R.id.magiceye);
        voicesearch = (ImageView) header_view.findViewById(R.id.voicesearch);
        history_listView = (ListView)findViewById(R.id.history_listview);
        results_listview =  (ListView)findViewById(R.id.results_listview);
        history_txt =  (RelativeLayout) findViewById(R.id.history_txt);
        history_txt.setVisibility(View.GONE);
        search_history_txt = (TextView)findViewById(R.id.search_history_txt);
        FontManager.applyMuseoBoldFont(mContext,search_history_txt);
        // The adapter wraps the search_history list object itself, so onResume can clear and
        // refill that list and then call notifyDataSetChanged without building a new adapter.
        itemsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, search_history);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        history_listView.addHeaderView(header_view);
        if (current_adapter_is_history)
        {
            history_listView.setAdapter(itemsAdapter);
            itemsAdapter.notifyDataSetChanged();
        }
        // Only the presence of the extra is checked; its value is ignored.
        if(getIntent().hasExtra("FlyerFirst"))
            FlyerFirst=true;
        mSearchAutoCompleteAdapter = new SearchAutoCompleteAdapter(this,search_base_url,apikey,this);
        results_listview.setAdapter(mSearchAutoCompleteAdapter);
        // Maps a tapped row back to a history string by subtracting the header row. For example,
        // tapping position 3 with history ["milk","eggs","bread","rice"] passes "bread" to
        // notify_create. A tap on the header itself (position 0) is ignored.
        history_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(current_adapter_is_history)
                    Log.e(SearchActivity.class.getSimpleName()," Search History data is  : "+search_history.toString());
                // position 0 is the header view
                if(position > 0) notify_create(search_history.get(position-1));
            }
        });
        // The dispatcher's WithCheck call either runs showCamera at once, shows the rationale
        // dialog, or asks the system for CAMERA; the analytics event is sent in every case.
        magiceye.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SearchActivityPermissionsDispatcher.showCameraWithCheck(SearchActivity.this);
                mAnalyticsHelper.sendEvent("SearchActivity", "Camera Icon clicked");
            }
        });
        // Launches the platform speech recognizer with a free-form model and the device locale.
        // The recognized text comes back through onActivityResult under REQ_CODE_SPEECH_INPUT.
        voicesearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalyticsHelper.sendEvent("SearchActivity", "Voice Search clicked");
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        getString(R.string.speech_prompt));
                try {
                    startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
                } catch (ActivityNotFoundException a) {
                    CommonMethods.customToast(mActivity, "Opps! Your device doesn't support Speech to Text");
                }
            }
        });
        getSupportActionBar().setHomeButtonEnabled(true);
        // Tints the back arrow white; SRC_ATOP keeps the arrow's shape and alpha but replaces its
        // colour.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Connectivity is rechecked on every resume. An indefinite snackbar stays up until a later
        // resume finds a connection and dismisses it.
        if (InternetConnection.isConnected(getApplicationContext()))
        {
            if (snackbar != null)
                snackbar.dismiss();
        }
        else
        {
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet" + " connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            // The action opens the system Settings screen so the user can enable a network and
            // return.
            snackbar.setAction("Settings", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent_setting = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent_setting);
                }
            });
        }

        // History is rebuilt from preferences only when a stored record exists; otherwise the
        // in-memory lists keep their current contents.
        if(mPreferenceHelper.sessionGetSingleRecord_list("search_history")!=null)
        {
            // Both lists are cleared before reloading so that repeated resumes do not append
            // duplicate entries.
            search_history_json.clear();
            search_history.clear();
            for(JSONObject obj : mPreferenceHelper.sessionGetSingleRecord_json("search_history"))
            {
                try
                {
                    search_history_json.add(obj);
                    search_history.add(obj.getString("text"));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            Log.e(SearchActivity.class.getSimpleName(),"Loaded from Preference : "+search_history_json.toString());
            Log.e(SearchActivity.class.getSimpleName(),"Constructred str list is  : "+search_history.toString());
        }
        // Needed because the adapter's backing list was changed in place.
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The Up button behaves like Back with the slide animation. The item still falls
            // through to the super call below.
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.act_slidein, R.anim.act_slideout);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called each time the menu is prepared. It wires the search field found inside the search
     * item's action view and attaches its listeners to that field.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        final MenuItem menuItem = menu.findItem(R.id.search);
        View actionView = MenuItemCompat.getActionView(menuItem);
        actionView.setPadding(0, 0, 20, 0);
        mDelayAutoCompleteTextView = (EditText) actionView.findViewById(R.id.txtSearch);
        // Posting the focus request delays it until the action view has been attached and laid
        // out.
        mDelayAutoCompleteTextView.post(new Runnable() {
            @Override
            public void run() {
                mDelayAutoCompleteTextView.requestFocus();
            }
        });
        // The clear button stays hidden until the TextWatcher sees text.
        final ImageView dismiss_btn = (ImageView) actionView.findViewById(R.id.dismiss_icon);
        dismiss_btn.setVisibility(View.GONE);
        dismiss_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Clearing the text triggers the TextWatcher's empty branch, which switches the screen
            // back to the history list.
            mDelayAutoCompleteTextView.setText("");
            }
        });

        mDelayAutoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only ACTION_DOWN is handled, so one press of Enter does not fire on both the
                // down and up events. Enter saves the query under "jadoo_search_string" and opens
                // SearchListActivity directly, leaving the history lists unchanged.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    //perform search action here
                    mPreferenceHelper.sessionUpdateSingleRecord("jadoo_search_string",mDelayAutoCompleteTextView.getText().toString());
                    // The two branches differ only in whether the FlyerFirst extra is added.
                    if(FlyerFirst)
                    {
                        startActivity(new Intent(SearchActivity.this, SearchListActivity.class).putExtra("FlyerFirst",true).putExtra("search",mDelayAutoCompleteTextView.getText().toString()));
                        overridePendingTransition(R.anim.act_slidein, R.anim.act_slideout);
                    }
                    else
                    {
                        startActivity(new Intent(SearchActivity.this, SearchListActivity.class).putExtra("search",mDelayAutoCompleteTextView.getText().toString()));
                        overridePendingTransition(R.anim.act_slidein, R.anim.act_slideout);
                    }
                    return true;
                }
                return false;
            }
        });

        // Drives the switch between the history view and the results view from the field's length.
        // Typing "m" swaps the views once and filters for "m"; typing "mi" only filters again;
        // deleting back to "" restores history mode.
        mTextWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after)
            {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count)
            {
                Log.e(SearchActivity.class.getSimpleName(), "Text changed filter called for : " + s.toString());
                if (s != null)
                {
                    if (s.length() > 0)
                    {
                        // The visibility swap runs only on the transition out of history mode, not
                        // on every keystroke.
                        if(current_adapter_is_history)
                        {
                            current_adapter_is_history = false;
                            results_listview.setVisibility(View.VISIBLE);
                            history_listView.setVisibility(View.GONE);
                            itemsAdapter.notifyDataSetChanged();
                            mSearchAutoCompleteAdapter.notifyDataSetChanged();
                            header_history_lay.setVisibility(View.GONE);
                            search_using_lay.setVisibility(View.GONE);
                            search_by_using.setVisibility(View.GONE);
                            history_txt.setVisibility(View.VISIBLE);
                            dismiss_btn.setVisibility(View.VISIBLE);
                        }
                        // Every non-empty change re-runs the adapter's filter with the full
                        // current text.
                        mSearchAutoCompleteAdapter.getFilter().filter(s);
                    }
                    else if (s.length() == 0)
                    {
                        dismiss_btn.setVisibility(View.GONE);
                        current_adapter_is_history = true;

                        results_listview.setVisibility(View.GONE);
                        history_listView.setVisibility(View.VISIBLE);
                        itemsAdapter.notifyDataSetChanged();
                        mSearchAutoCompleteAdapter.notifyDataSetChanged();
                        header_history_lay.setVisibility(View.VISIBLE);
                        search_using_lay.setVisibility(View.VISIBLE);
                        search_by_using.setVisibility(View.VISIBLE);
                        history_txt.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(final Editable s)
            {
            }
        };
        mDelayAutoCompleteTextView.addTextChangedListener(mTextWatcher);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles a plain string pick from a history tap or voice input. The history is searched for
     * an exact, case-sensitive "text" match, any "payload" and "jadoo_url" are copied from it, and
     * the match is removed so it can be reinserted at the front. For example, picking "eggs" from
     * ["milk","eggs","bread"] gives ["eggs","milk","bread"] before saving.
     */
    @Override
    public void notify_create(String item)
    {
        String target=null;
        String jadoo_url=null;
        Log.e(SearchActivity.class.getSimpleName(), " Total source is  : "+search_history_json.toString());
        for(int i=0;i<search_history_json.size();i++)
        {
            try
            {
                if(search_history_json.get(i).getString("text").equals(item))
                {
                    if(search_history_json.get(i).has("payload"))
                    {
                        target = search_history_json.get(i).getString("payload");
                        Log.e(SearchActivity.class.getSimpleName(), " Payoad detected : "+target);
                    }
                    if(search_history_json.get(i).has("jadoo_url"))
                    {
                        jadoo_url = search_history_json.get(i).getString("jadoo_url");
                        Log.e(SearchActivity.class.getSimpleName(), " jadoo_url detected : "+jadoo_url);
                    }
                    // Removing inside the loop is safe because the loop breaks on the next line.
                    // The same index is removed from both lists to keep them aligned.
                    search_history_json.remove(i);
                    search_history.remove(i);
                    break;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        Log.e(SearchActivity.class.getSimpleName(), " Payoad Found is  : "+target+ " jadoo url is : "+jadoo_url);
        // An entry that holds both a payload and a jadoo_url is resolved by SchemaHandlerService
        // rather than by a list search.
        if(item!=null && target!=null && jadoo_url!=null)
        {
            JSONObject resultJsonObject =  new JSONObject();
            try {
                resultJsonObject.put("text",item);
                resultJsonObject.put("payload",target);
                resultJsonObject.put("jadoo_url",jadoo_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            search_history_json.add(0,resultJsonObject);
            search_history.add(0,item);
            // The whole reordered list is written back, so the stored history order always matches
            // what this screen shows.
            mPreferenceHelper.sessionAddSingleRecord_json("search_history",search_history_json);
            Log.e(SearchAutoCompleteAdapter.class.getSimpleName(),"Onclick item called in adapter " + item);
            Intent intent_landing = new Intent(mActivity, SchemaHandlerService.class);
            intent_landing.putExtra("jadoo_url",jadoo_url);
            // The receiver travels in the intent so the service can report back to
            // onReceiveResult.
            intent_landing.putExtra("receiverTag", mReceiver);
            mActivity.startService(intent_landing);
            if (progress != null)
            {
                // Stays visible until onReceiveResult dismisses it.
                progress.show();
            }
            overridePendingTransition(R.anim.act_slidein, R.anim.act_slideout);
        }
        else if(item!=null && target==null)
        {
            JSONObject resultJsonObject =  new JSONObject();
            try {
                resultJsonObject.put("text",item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            search_history_json.add(0,resultJsonObject);
            search_history.add(0,item);
            mPreferenceHelper.sessionAddSingleRecord_json("search_history",search_history_json);
            Log.e(SearchAutoCompleteAdapter.class.getSimpleName(),"Onclick item called in adapter " + item);
            Intent intent_list = new Intent(mContext,SearchListActivity.class);
            intent_list.putExtra("search",item);
            if(FlyerFirst)
                intent_list.putExtra("FlyerFirst", true);
            startActivity(intent_list);
            overridePendingTransition(R.anim.act_slidein, R.anim.act_slideout);
        }
    }

    /**
     * Follows the same lookup, move-to-front and routing rules as notify_create(String). It
     * differs in two ways: the "No results found" placeholder row (matched without regard to case)
     * does nothing, and no transition animation follows starting the service.
     */
    @Override
    public void notify_shopping_list_click(String item)
    {
        if(!item.equalsIgnoreCase("No results found"))
        {
            String target=null;
            String jadoo_url=null;
            Log.e(SearchActivity.class.getSimpleName(), " Total source is  : "+search_history_json.toString());
            for(int i=0;i<search_history_json.size();i++)
            {
                try
                {
                    if(search_history_json.get(i).getString("text").equals(item))
                    {
                        if(search_history_json.get(i).has("payload"))
                        {
                            target = search_history_json.get(i).getString("payload");
                            Log.e(SearchActivity.class.getSimpleName(), " Payoad detected : "+target);
                        }
                        if(search_history_json.get(i).has("jadoo_url"))
                        {
                            jadoo_url = search_history_json.get(i).getString("jadoo_url");
                        }
                        search_history_json.remove(i);
                        search_history.remove(i);
                        break;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            Log.e(SearchActivity.class.getSimpleName(), " Payoad Found is  : "+target);
            // Both fields must be present for the service path, as in notify_create(String).
            if(item!=null && target!=null && jadoo_url!=null)
            {
                JSONObject resultJsonObject =  new JSONObject();
                try {
                    resultJsonObject.put("text",item);
                    resultJsonObject.put("payload",target);
                    resultJsonObject.put("jadoo_url",jadoo_url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                search_history_json.add(0,resultJsonObject);
                search_history.add(0,item);
                mPreferenceHelper.sessionAddSingleRecord_json("search_history",search_history_json);
                Log.e(SearchAutoCompleteAdapter.class.getSimpleName(),"Onclick item called in adapter " + item);
                Intent intent_landing = new Intent(mActivity, SchemaHandlerService.class);
                intent_landing.putExtra("jadoo_url",jadoo_url);
                intent_landing.putExtra("receiverTag", mReceiver);
                mActivity.startService(intent_landing);
                if (progress != null)
                {
                    progress.show();
                }
            }
            else if(item!=null && target==null)
            {
                JSONObject resultJsonObject =  new JSONObject();
                try {
                    resultJsonObject.put("text",item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                search_history_json.add(0,resultJsonObject);
                search_history.add(0,item);
                mPreferenceHelper.sessionAddSingleRecord_json("search_history",search_history_json);
                Log.e(SearchAutoCompleteAdapter.class.getSimpleName(),"Onclick item called in adapter " + item);
                Intent intent_list = new Intent(mContext,SearchListActivity.class);
                intent_list.putExtra("search",item);
                if(FlyerFirst)
                    intent_list.putExtra("FlyerFirst", true);
                startActivity(intent_list);
                overridePendingTransition(R.anim.act_slidein, R.anim.act_slideout);
            }
        }
    }

    /**
     * Handles a pick that arrives as a JSON object with optional "text", "payload" and "jadoo_url"
     * fields, rather than as a history string. Each field is read only if present, so a missing
     * key leaves its variable null. An object without "text" matches neither branch below and does
     * nothing.
     */
    @Override
    public void notify_create(JSONObject item)
    {
        String str=null,target=null,jadoo_url=null;

        if(item.has("text"))
        {
            try
            {
                str = item.getString("text");
                // The placeholder suggestion returns early, before any history change.
                if(str.equalsIgnoreCase("No results found"))
                    return;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        if(item.has("payload"))
        {
            try
            {
                target = item.getString("payload");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        if(item.has("jadoo_url"))
        {
            try
            {
                jadoo_url = item.getString("jadoo_url");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // Before the new object is inserted at the front, any history entry with the same text is
        // removed so the history never holds that text twice.
        if(str!=null && target!=null && jadoo_url!=null)
        {
            for(int i=0;i<search_history_json.size();i++)
            {
                try
                {
                    if(search_history_json.get(i).getString("text").equals(str))
                    {
                        search_history_json.remove(i);
                        search_history.remove(i);
                        break;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            JSONObject resultJsonObject =  new JSONObject();
            try
            {
                resultJsonObject.put("text",str);
                resultJsonObject.put("payload",target);
                resultJsonObject.put("jadoo_url",jadoo_url);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // The rebuilt object keeps only the three known keys, so any other fields of the
            // incoming JSON are not stored.
            search_history_json.add(0,resultJsonObject);
            search_history.add(0,str);
            mPreferenceHelper.sessionAddSingleRecord_json("search_history",search_history_json);
            Log.e(SearchAutoCompleteAdapter.class.getSimpleName(),"Onclick item called in adapter " + str);
            Intent intent_landing = new Intent(mActivity, SchemaHandlerService.class);
            intent_landing.putExtra("jadoo_url",jadoo_url);
            intent_landing.putExtra("receiverTag", mReceiver);
            mActivity.startService(intent_landing);
            if (progress != null)
            {
                progress.show();
            }
            overridePendingTransition(R.anim.act_slidein, R.anim.act_slideout);
        }
        else if(str!=null && target==null)
        {
            for(int i=0;i<search_history_json.size();i++)
            {
                try
                {
                    if(search_history_json.get(i).getString("text").equals(str))
                    {
                        search_history_json.remove(i);
                        search_history.remove(i);
                        break;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            JSONObject resultJsonObject =  new JSONObject();
            try {
                resultJsonObject.put("text",str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            search_history_json.add(0,resultJsonObject);
            search_history.add(0,str);
            mPreferenceHelper.sessionAddSingleRecord_json("search_history",search_history_json);
            Log.e(SearchAutoCompleteAdapter.class.getSimpleName(),"Onclick item called in adapter " + str);
            Intent intent_list = new Intent(mContext,SearchListActivity.class);
            intent_list.putExtra("search",str);
            if(FlyerFirst)
                intent_list.putExtra("FlyerFirst", true);
            startActivity(intent_list);
            overridePendingTransition(R.anim.act_slidein, R.anim.act_slideout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful speech result with data is handled. The first entry of EXTRA_RESULTS
        // is the recognizer's top candidate; it goes through notify_create, so a spoken phrase is
        // recorded and routed exactly like a tapped history item.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Log.v("ShopSearchApp","speech rec result is :"+result.get(0));
            notify_create(result.get(0));
        }
    }

    public void proceed_after_permission_granted()
    {

    }

    /**
     * Receives the outcome of a SchemaHandlerService request started by one of the pick handlers.
     * The progress dialog is dismissed first so it never outlives a result.
     */
    @Override
    public void onReceiveResult(int result_code, Bundle resultData)
    {
        Log.v("SchemaHandler", "result is received");
        if (progress != null && progress.isShowing())
            progress.dismiss();
        // A result code of 1 is only logged and opens nothing.
        if (result_code == 1)
        {
            Log.v(SearchActivity.class.getSimpleName(), "Book data is received from schema handling service");
        }
        else
        {
            // A "special_case" value selects a direct system action in place of opening an
            // activity inside the app.
            if(resultData.containsKey("special_case"))
            {
                String special_case = resultData.getString("special_case");
                if(special_case.equals("chrome_url"))
                {
                    // This case opens the bundle's "terms_of_use" value as a URL through an app
                    // chooser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultData.getString("terms_of_use")));
                    startActivity(Intent.createChooser(intent, "Open Via"));
                }
                else if(special_case.equals("call"))
                {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + resultData.getString("phone")));
                    // The call starts only if CALL_PHONE is already granted. This screen never
                    // requests that permission, so without the grant the result is silently
                    // dropped.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    {
                        startActivity(intent);
                    }
                }
                else if(special_case.equals("email"))
                {
                    // Sends a plain-text share with the address in EXTRA_EMAIL, which expects a
                    // String array, so the chooser can offer mail apps.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    String emailData = resultData.getString("email");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailData});
                    startActivity(Intent.createChooser(email, "Send Email"));
                }
                else
                {
                    Log.v(SearchActivity.class.getSimpleName(), "special case not found check in schema handling service");
                }
            }
            else if(resultData.containsKey("Target"))
            {
                Class aclass = null;
                try
                {
                    aclass = Class.forName(resultData.getString("Target"));
                    Intent intent = new Intent(this, aclass);
                    intent.putExtras(resultData);
                    if (progress != null)
                    {
                        if (progress.isShowing())
                            progress.dismiss();
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.act_slidein, R.anim.act_slideout);
                }
                catch (ClassNotFoundException e)
                {
                    // An unknown class name is only logged; the user sees nothing and stays on
                    // this screen.
                    Log.v("SchemaHandler","target class not found");
                    e.printStackTrace();
                }
            }
            else
            {
                // With neither key present, the request is treated as failed and the user is told
                // to try again.
                if (progress != null)
                {
                    if (progress.isShowing())
                        progress.dismiss();
                }
                CommonMethods.customToast(mActivity,"Something went wrong! Try again ..");
                Log.v("SchemaHandler","target class not found else case");
            }
        }
    }
}
