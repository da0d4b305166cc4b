/*
 * Shows a scan result screen built from the extras of the host activity's intent. The extras
 * supply either a list of MagicEye items (with an optional title and thumbnail URL) or a
 * MovieMagicEye object that supplies the image, title and item list. The header image is loaded
 * through Volley's in-memory image loader, and the items are shown in a ListView through
 * ScanDataListAdapter. Tapping the rescan control closes the host activity after a short delay.
 */
package com.android.jadhoofy.fragments;

import android.content.Context;
import android.graphics.Color;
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
import com.android.jadhoofy.adapter.ScanDataListAdapter;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.MagicEye;
import com.android.jadhoofy.bean.MovieMagicEye;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jadoofy.analytics.AnalyticsHelper;
import com.rey.material.app.Dialog;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;

public class MagicVisionFragment extends Fragment {

    private ListView magic_vision_list;
    private NetworkImageView scan_img;
    private TextView scan_title_text;
    private PreferenceHelper mPreferenceHelper;
    private ScanDataListAdapter dataListAdapter;
    private TextView rescan_img;
    private int _count = 0;
    private VolleySingleton mVolleySingleton;
    private boolean isLightTheme;
    private Context context;
    private Context mContext;
    private ImageLoader mimImageLoader_memory;
    private MovieMagicEye movieMagicEye;
    /**
     * It starts empty and is replaced by the deserialized list in the local_product_bundle case.
     */
    private ArrayList<MagicEye> magic_eye_arr = new ArrayList<MagicEye>();
    private AnalyticsHelper analyticsHelper;
    private Dialog.Builder builder = null;

    public MagicVisionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.magic_vision_fragment, container, false);
        // True only when the theme manager's current theme index is 0.
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        mContext = getActivity();
        // The application context is passed to the process-wide Volley singleton so that it holds
        // no reference to this activity.
        mVolleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        mimImageLoader_memory = mVolleySingleton.getimageLoader_memory();
        mPreferenceHelper = PreferenceHelper.getInstance(getActivity());
        context = getActivity();
        analyticsHelper = new AnalyticsHelper(getActivity());
        // Records a screen view under the name "MagicViewHandler".
        analyticsHelper.CreateScreenViewRequest("MagicViewHandler");

        scan_title_text = (TextView) rootView.findViewById(R.id.scan_title_text);
        FontManager.applyMuseoBoldFont(mContext, scan_title_text);
        magic_vision_list = (ListView) rootView.findViewById(R.id.magic_vision_list);

        scan_img = (NetworkImageView) rootView.findViewById(R.id.scan_img);
        rescan_img = (TextView) rootView.findViewById(R.id.rescan_img);
        FontManager.applyMuseoNormalFont(mContext, rescan_img);
        // All content comes from the activity's intent extras; if neither key below is present,
        // the list gets no adapter and the header keeps its layout defaults.
        Bundle bundle = getActivity().getIntent().getExtras();


        // When both keys are present, local_product_bundle wins and movie_bundle is ignored.
        if (bundle.containsKey("local_product_bundle")) {
            magic_eye_arr = (ArrayList<MagicEye>) bundle.getSerializable("local_product_bundle");
            if (bundle.containsKey("title")) {
                scan_title_text.setText(bundle.getString("title"));
            }
            if (bundle.containsKey("thumbnail_image_url")) {
                scan_img.setImageUrl(bundle.getString("thumbnail_image_url"), mimImageLoader_memory);
            }
            Log.v("SchemaHandler", "magic eye arr in magiceye fragment : " + magic_eye_arr.toString());
            dataListAdapter = new ScanDataListAdapter(getActivity(), magic_eye_arr, getActivity());
            magic_vision_list.setAdapter(dataListAdapter);
        } else if (bundle.containsKey("movie_bundle")) {
            movieMagicEye = (MovieMagicEye) bundle.getSerializable("movie_bundle");
            Log.e(MagicVisionFragment.class.getSimpleName(), "movie bundle si   ; " + movieMagicEye.toString());
            // The header image is chosen in this order: the thumbnail URL, then a random
            // recognised image, then a placeholder.
            if (movieMagicEye.getThumbnail_image_url() != null) {
                scan_img.setImageUrl(movieMagicEye.getThumbnail_image_url(), mimImageLoader_memory);
            } else {
                // The guard checks both the magic eye list and the recognised-image list read below.
                if (movieMagicEye.getMagic_eye_list() != null && movieMagicEye.getMagic_eye_list().size() > 0
                        && movieMagicEye.getRecog_id() != null && movieMagicEye.getRecog_id().size() > 0) {
                    // The list returned by getRecog_id is shuffled in place, so element 0 is a
                    // random pick; for example, with three URLs each has a one-in-three chance of
                    // being shown.
                    Collections.shuffle(movieMagicEye.getRecog_id());
                    scan_img.setImageUrl(movieMagicEye.getRecog_id().get(0), mimImageLoader_memory);
                } else {
                    // No URL is set on this path, so the view shows only this placeholder.
                    scan_img.setDefaultImageResId(R.drawable.no_image_flyer);
                }
            }

            if (movieMagicEye.getTitle() != null) {
                scan_title_text.setText(movieMagicEye.getTitle());
            } else {
                // Without a title, the text keeps its layout value and is only recoloured white.
                scan_title_text.setTextColor(Color.parseColor("#ffffff"));
            }

            // The adapter gets the movie's item list as is, even on the placeholder path where
            // that list was null or empty.
            dataListAdapter = new ScanDataListAdapter(getActivity(), movieMagicEye.getMagic_eye_list(), getActivity());
            magic_vision_list.setAdapter(dataListAdapter);
        }

        rootView.findViewById(R.id.rescan_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handler is created on the main thread, so the delayed runnable also runs
                // there about 500 ms after the tap.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached before the delay ends; without this check,
                        // getActivity() inside call_scan would be null.
                        if (getActivity() != null) {
                            call_scan();
                        }
                    }
                }, 500);
            }
        });


        return rootView;
    }

    /**
     * Finishes the host activity, so it needs the fragment to be attached at the time of the call.
     */
    public void call_scan() {
        Log.v("SchemaHandler", "call scan");
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts the fragment into the host activity's options menu callbacks.
        setHasOptionsMenu(true);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
