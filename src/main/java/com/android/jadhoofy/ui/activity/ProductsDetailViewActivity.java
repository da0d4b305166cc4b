/*
 * Routes a product request by the "type" extra. A flyer is handed to ShowFlyerActivity with all
 * extras, and a book is shown here in a BookDetailFragment. An ecommerece product either has its
 * extras forwarded to OnlineProductActivity or, with no_model, is fetched by product_id through
 * EntityHelper. With no type, the product id is taken from a deep-link URI whose host matches.
 * Fetched entities come back through get_single_entity, which opens OnlineProductActivity with the
 * model and finishes this screen. The toolbar title and the favorites item depend on the same
 * extra.
 */
package com.android.jadhoofy.ui.activity;

import com.android.jadhoofy.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.jadhoofy.BaseActivity;
import com.android.jadhoofy.BeanHelper.EntityHelper;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.fragments.BookDetailFragment;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.ModelActionCallback;
import com.rey.material.app.Dialog;

import java.util.List;

/**
 * Seller Abstract screen
 */
public class ProductsDetailViewActivity extends BaseActivity implements ModelActionCallback {

    private TextView toolbarTitle;
    private Context mContext;
    private Activity activity;
    private int _count = 0;
    private Dialog.Builder builder = null;
    Snackbar snackbar;
    private EntityHelper entityHelper;
    private Toolbar mToolbar;
    private ProgressDialog progress;
    private FragmentManager fragmentManager;
    private PreferenceHelper mPreferenceHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_abstract);
        mContext = this;
        activity = this;
        // HONEYCOMB_MR2 is API 13. Up to it the dialog uses the default theme; later versions use
        // the dark device theme.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            progress = new ProgressDialog(activity);
        } else {
            progress = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        progress.setMessage("Please Wait...");
        fragmentManager = getSupportFragmentManager();
        // This activity registers as the ModelActionCallback, so fetched entities arrive in
        // get_single_entity.
        entityHelper = EntityHelper.getInstance(activity,this,ProductsDetailViewActivity.class.getSimpleName());
        // Routing runs before the toolbar is set up and may start another activity and finish this
        // one at once. progress and entityHelper must already exist because the fetch branches use
        // both.
        sellerDetailsFrag();
        mPreferenceHelper = PreferenceHelper.getInstance(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        Intent intent = getIntent();
        // Only flyer and book set a toolbar title; ecommerece and deep links keep the title text
        // from the layout.
        if(intent.hasExtra("type")){
            if(intent.getStringExtra("type").equals("flyer")){
                toolbarTitle.setText("FLYERS");
                getSupportActionBar().setTitle("");
            }
            else if(intent.getStringExtra("type").equals("ecommerece")){

            }
            else if(intent.getStringExtra("type").equals("book")){
                toolbarTitle.setText("BOOKS");
                getSupportActionBar().setTitle("");
            }
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_offer_fragment, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (InternetConnection.isConnected(getApplicationContext())) {

            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {

            snackbar = Snackbar
                    .make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

        }else if(item.getItemId() == R.id.action_favorite){
            // Favorites opens only when a connection is present; otherwise a toast explains why.
            if (InternetConnection.isConnected(mContext)) {
                startActivity(new Intent(mContext, FavoritesActivity.class));
                overridePendingTransition(R.anim.left_to_current, R.anim.left_to_stop);

            } else {
                CommonMethods.customToast(activity,"Not connected to Internet");
            }
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The entity helper is torn down on every stop, including the stop that follows the
        // redirecting finish calls.
        entityHelper.destroy_entity_helping_for_instance();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Intent intent = getIntent();
        // The favorites item is shown only for flyer and hidden for other types. Without a type
        // extra, its visibility is left as the menu resource defines it.
        if(intent.hasExtra("type")){
            if(intent.getStringExtra("type").equals("flyer")){
                menu.findItem(R.id.action_favorite).setVisible(true);
            }
            else{
                menu.findItem(R.id.action_favorite).setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void sellerDetailsFrag(){
        Log.v("Storefront2","reached on seller activity");
        Intent intent = getIntent();
        if(intent.hasExtra("type")){
            if(intent.getStringExtra("type").equals("flyer")){
                intent.getSerializableExtra("flyer_bundle");
                if(intent.hasExtra("coordinates")){
                    intent.getStringExtra("coordinates");
                }
                Intent intent1 = new Intent(this,ShowFlyerActivity.class);
                // All extras are forwarded unchanged, including flyer_bundle and coordinates when
                // present.
                intent1.putExtras(intent.getExtras());
                startActivity(intent1);
                finish();
                overridePendingTransition(2131034135, 2131034137);
            }
            else if(intent.getStringExtra("type").equals("ecommerece")){
                // With no_model, only a product id is passed, so the product is fetched and the
                // dialog stays up until get_single_entity. Otherwise the extras go to
                // OnlineProductActivity as they are.
                if(intent.hasExtra("no_model")){
                    String product_id = intent.getStringExtra("product_id");
                    Log.e(ProductsDetailViewActivity.class.getSimpleName(),"PROD ID IS : "
                            + product_id);
                    entityHelper.get_entity(Ecommerce.class.getSimpleName(),product_id);
                    if(progress != null){
                        progress.show();
                    }
                }
                else{
                    Intent intent1 = new Intent(this,OnlineProductActivity.class);
                    intent1.putExtras(intent.getExtras());
                    startActivity(intent1);
                    finish();


                }

            }else if(intent.getStringExtra("type").equals("book")){
                // The Books object arrives as a Serializable extra under Book and is shown in
                // place, so this activity stays open for the book type.
                Books book = (Books)intent.getSerializableExtra("Book");
                BookDetailFragment showEntityFragment = new BookDetailFragment(book);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_single_abstract,showEntityFragment).commit();

            }
        }
        else{
            // Without a type extra, the intent must carry a data URI with a host. For example, a
            // link on the matching host with product_id=42 fetches product 42.
            Uri data = this.getIntent().getData();
            String host = data.getHost();
            if(host.equals("www.app-link.example")){
                String product_id_url_param = data.getQueryParameter("product_id");
                Log.e(ProductsDetailViewActivity.class.getSimpleName()," URL PARAM IS : "
                        + product_id_url_param);
                entityHelper.get_entity(Ecommerce.class.getSimpleName(),product_id_url_param);
                if(progress != null){
                    progress.show();
                }

            }
            else{
                // Other hosts are only logged; the screen stays open with an empty container and
                // no dialog.
                Log.e(ProductsDetailViewActivity.class.getSimpleName()," DOMain name not matched  : "
                        + host);
            }
        }
    }



    /**
     * Called by the entity helper with the fetched entity.
     */
    @Override
    public <T> void get_single_entity(T t, String that_model) {

        // The dialog is closed first, whichever model came back.
        if(progress != null && progress.isShowing()){
            progress.dismiss();
        }

        // Only Ecommerce results are handled: the product is passed as the Ecommerece_bundle extra
        // and this screen finishes. Other model names leave the screen as it is.
        if(that_model.equals(Ecommerce.class.getSimpleName())){
            Ecommerce product = (Ecommerce)t;
            Intent intent1 = new Intent(this,OnlineProductActivity.class);
            intent1.putExtra("Ecommerece_bundle", product);

            startActivity(intent1);
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        }
    }

    /**
     * Required by ModelActionCallback; this screen requests only single entities through
     * get_entity, so list results are ignored.
     */
    @Override
    public <T> void get_multiple_entity(List<T> all_updated_entity, String entity) {

    }

    @Override
    public <T> void get_multiple_entity_without_associations(List<T> all_updated_entity_without_associations, String entity, String associate_model, String is_against_model_id) {

    }
}
