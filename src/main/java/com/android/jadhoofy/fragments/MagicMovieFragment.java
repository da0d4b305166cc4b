/*
 * Builds the movie result screen from the MovieMagicEye carried by the host activity's intent.
 * onCreateView finds the views and reads the extra, then calls bind_movie only when the extra is
 * present. bind_movie fills the poster, title, detail text, trailer link and the links list.
 * bind_movie relies on the views and the image loader that onCreateView sets before it. The list
 * adapter gets this fragment as its ShoppingListCreateCallback, so a URL string sent back through
 * notify_create opens RetailerDetailView; the other two callback methods do nothing here.
 */
package com.android.jadhoofy.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.MagicEyeMovieAdapter;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.MagicEye;
import com.android.jadhoofy.bean.MovieMagicEye;
import com.android.jadhoofy.ui.activity.RetailerDetailView;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.ShoppingListCreateCallback;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows the scanned movie of the host's "movie_bundle" extra (a MovieMagicEye): poster, title, the
 * movie details, and the book-tickets, juke-box and review links through MagicEyeMovieAdapter.
 * Booking links (bookmyshow) come back through notify_create and open in the in-app web view;
 * the adapter opens other links itself.
 */
public class MagicMovieFragment extends Fragment implements ShoppingListCreateCallback {

    private NetworkImageView movie_img;
    private TextView movie_title_txt;
    private TextView movie_info_txt;
    private TextView trailer_txt;
    private ListView movie_links_list;
    private MagicEyeMovieAdapter movieAdapter;
    private MovieMagicEye movieMagicEye;
    /**
     * Book tickets first, then the juke box, then the reviews.
     */
    private ArrayList<MagicEye> movie_links = new ArrayList<MagicEye>();
    /**
     * Volley's in-memory image loader; both poster choices in bind_movie load through it.
     */
    private ImageLoader mimImageLoader_memory;
    private AnalyticsHelper analyticsHelper;
    /**
     * The host activity, kept for the font calls.
     */
    private Context mContext;

    public MagicMovieFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_magic_movie, container, false);
        mContext = getActivity();
        // Must be set before bind_movie runs below, since both setImageUrl calls pass it.
        mimImageLoader_memory = VolleySingleton.getInstance(getActivity().getApplicationContext()).getimageLoader_memory();
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("MagicMovieHandler");

        movie_img = (NetworkImageView) rootView.findViewById(R.id.magic_movie_img);
        movie_title_txt = (TextView) rootView.findViewById(R.id.magic_movie_title);
        FontManager.applyMuseoBoldFont(mContext, movie_title_txt);
        movie_info_txt = (TextView) rootView.findViewById(R.id.magic_movie_info);
        FontManager.applyMuseoNormalFont(mContext, movie_info_txt);
        trailer_txt = (TextView) rootView.findViewById(R.id.magic_movie_trailer);
        FontManager.applyMuseoNormalFont(mContext, trailer_txt);
        movie_links_list = (ListView) rootView.findViewById(R.id.magic_movie_links);

        // A missing extra gives null and leaves the layout's own views untouched; an extra of
        // another serializable type would fail this cast with a ClassCastException.
        movieMagicEye = (MovieMagicEye) getActivity().getIntent().getSerializableExtra("movie_bundle");
        Log.v(MagicMovieFragment.class.getSimpleName(), "movie bundle is : " + movieMagicEye);
        if (movieMagicEye != null) {
            bind_movie();
        }

        rootView.findViewById(R.id.magic_movie_rescan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the product scan screen: back to the scanner after a short delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Finishing uncovers whichever screen started this one.
                        getActivity().finish();
                    }
                }, 500);
            }
        });
        return rootView;
    }

    /**
     * Expects movieMagicEye to be non-null, which onCreateView checks before calling.
     */
    private void bind_movie() {
        // Poster: the thumbnail, else the first recognised image, else a placeholder.
        if (movieMagicEye.getThumbnail_image_url() != null) {
            movie_img.setImageUrl(movieMagicEye.getThumbnail_image_url(), mimImageLoader_memory);
        } else if (movieMagicEye.getRecog_id() != null && movieMagicEye.getRecog_id().size() > 0) {
            movie_img.setImageUrl(movieMagicEye.getRecog_id().get(0), mimImageLoader_memory);
        } else {
            movie_img.setDefaultImageResId(R.drawable.no_image_flyer);
        }

        if (movieMagicEye.getTitle() != null) {
            movie_title_txt.setText(movieMagicEye.getTitle());
        } else {
            movie_title_txt.setTextColor(Color.parseColor("#ffffff"));
        }

        // Each non-empty field becomes one line in the fixed order below. For example, a movie
        // with only genre "Drama" and language "Hindi" gives "Genre: Drama\nLanguage: Hindi".
        StringBuilder info = new StringBuilder();
        append_info(info, "Cast", movieMagicEye.getCast());
        append_info(info, "Director", movieMagicEye.getDirector());
        append_info(info, "Genre", movieMagicEye.getGenre());
        append_info(info, "Language", movieMagicEye.getLanguage());
        append_info(info, "Certification", movieMagicEye.getCertification());
        append_info(info, "Release Date", movieMagicEye.getRelease_Date());
        append_info(info, "Running Status", movieMagicEye.getRunning_Status());
        append_info(info, "Synopsis", movieMagicEye.getSynopsis());
        if (info.length() > 0) {
            movie_info_txt.setText(info.toString());
        } else {
            // With no field filled in, the text view is hidden rather than left blank.
            movie_info_txt.setVisibility(View.GONE);
        }

        // Final so the click listener below can capture it.
        final String trailer = movieMagicEye.getYoutube_trailer_link();
        if (trailer != null) {
            trailer_txt.setVisibility(View.VISIBLE);
            trailer_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsHelper.sendEvent("MagicMovie", "Trailer clicked");
                    Intent url_intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(trailer));
                    // The chooser asks which app should open the link.
                    startActivity(Intent.createChooser(url_intent, "Open Via"));
                }
            });
        } else {
            trailer_txt.setVisibility(View.GONE);
        }

        // Cleared first so that binding again does not append the links a second time.
        movie_links.clear();
        if (movieMagicEye.getBook_tickets_data() != null) {
            movie_links.addAll(movieMagicEye.getBook_tickets_data());
        }
        if (movieMagicEye.getJuke_box_data() != null) {
            movie_links.addAll(movieMagicEye.getJuke_box_data());
        }
        if (movieMagicEye.getRead_reviews_data() != null) {
            movie_links.addAll(movieMagicEye.getRead_reviews_data());
        }
        // This fragment is passed as the callback, which is how notify_create is reached from a
        // list row.
        movieAdapter = new MagicEyeMovieAdapter(getActivity(), movie_links, getActivity(), this);
        movie_links_list.setAdapter(movieAdapter);
    }

    /**
     * Adds "Label: value" as a line, skipping empty values.
     */
    private static void append_info(StringBuilder info, String label, String value) {
        if (value != null && value.length() > 0) {
            // Separators go only between entries, so the text has no leading or trailing line
            // break.
            if (info.length() > 0) {
                info.append("\n");
            }
            info.append(label).append(": ").append(value);
        }
    }

    /**
     * A booking link picked in the list opens in the in-app web view.
     */
    @Override
    public void notify_create(String url) {
        analyticsHelper.sendEvent("MagicMovie", "Book tickets clicked");
        // The web view receives the link as "source" with a fixed retailer name; the title is
        // added only when the movie has one.
        Intent intent = new Intent(getActivity(), RetailerDetailView.class);
        intent.putExtra("source", url);
        intent.putExtra("retailer", "bookmyshow");
        if (movieMagicEye != null && movieMagicEye.getTitle() != null) {
            intent.putExtra("title", movieMagicEye.getTitle());
        }
        startActivity(intent);
    }

    /**
     * This screen acts only on the URL form; a JSON object is ignored.
     */
    @Override
    public void notify_create(JSONObject jobj) {
    }

    /**
     * Shopping list clicks have no meaning on this screen and are ignored.
     */
    @Override
    public void notify_shopping_list_click(String shoppingListID) {
    }
}
