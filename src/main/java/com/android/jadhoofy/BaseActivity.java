package com.android.jadhoofy;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.jadhoofy.bean.BookRetailerListing;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.ui.activity.RetailerDetailView;

/**
 * Base of the screens that host BookDetailFragment. A tap on a seller row of a book hands the
 * row's position here, and the seller's page opens in the retailer web view.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Opens seller listing {@code position} of {@code books} (the same order the fragment shows the
     * rows in) in RetailerDetailView with its "source" url and "retailer" name.
     */
    public void tab_change_from_srch_recycle(int position, Books books) {
        BookRetailerListing listing = books.getProduct_listing().get(position);
        Intent intent = new Intent(this, RetailerDetailView.class);
        intent.putExtra("source", listing.getUrl());
        intent.putExtra("retailer", listing.getRetailer());
        intent.putExtra("title", books.getTitle());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.v(BaseActivity.class.getSimpleName(), "seller page opened : " + listing.getUrl());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
