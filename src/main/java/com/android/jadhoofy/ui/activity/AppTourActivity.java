package com.android.jadhoofy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.fragments.PageTransformerFragment;
import com.android.jadhoofy_v1.utils.FontManager;

/**
 * App tour: a pager of feature pages with a page indicator (PageTransformerFragment), started from
 * Settings and after login. Skip, or Start on the last page, closes it and returns to the screen
 * that opened it.
 */
public class AppTourActivity extends AppCompatActivity {

    /**
     * One tour page per entry; the title and the text at the same index belong together.
     */
    static final String[] TOUR_TITLES = {"Flyers near you", "Compare prices", "Deals of the day", "Wish list and clippings", "Price and time alerts"};
    static final String[] TOUR_TEXTS = {
            "Browse the latest flyers of the stores around you and clip the offers you like.",
            "See the prices of a product or book across online stores and buy where it is cheapest.",
            "A new set of deals every day, filtered by category and retailer.",
            "Keep the products you like in your wish list and the flyer offers you clipped in one place.",
            "Get told when a price drops, or remind yourself of a product at the time you choose."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tour_host);
        findViewById(R.id.app_tour_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_tour();
            }
        });
        // On recreation the fragment manager restores the tour itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.app_tour_container, new TourFragment()).commit();
        }
    }

    void close_tour() {
        finish();
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
    }

    /**
     * The tour pager: pages slide in with a fade, and each page is a TourPageFragment.
     */
    public static class TourFragment extends PageTransformerFragment {

        @Override
        protected ViewPager.PageTransformer getTranslatePageTransformer() {
            return new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Pages off screen are hidden; the visible ones fade with their distance from
                    // the centre, for example 0.5 at half a page away.
                    if (position <= -1f || position >= 1f) {
                        page.setAlpha(0f);
                    } else {
                        page.setAlpha(1f - Math.abs(position));
                    }
                }
            };
        }

        @Override
        protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
            return new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return TourPageFragment.newInstance(position);
                }

                @Override
                public int getCount() {
                    return TOUR_TITLES.length;
                }
            };
        }
    }

    /**
     * One tour page; the last one carries the Start button.
     */
    public static class TourPageFragment extends Fragment {

        static TourPageFragment newInstance(int position) {
            TourPageFragment fragment = new TourPageFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.app_tour_page, container, false);
            int position = getArguments().getInt("position");
            TextView title = (TextView) view.findViewById(R.id.app_tour_page_title);
            TextView text = (TextView) view.findViewById(R.id.app_tour_page_text);
            TextView start = (TextView) view.findViewById(R.id.app_tour_page_start);
            FontManager.applyMuseoBoldFont(getActivity(), title);
            FontManager.applyMuseoNormalFont(getActivity(), text);
            title.setText(TOUR_TITLES[position]);
            text.setText(TOUR_TEXTS[position]);
            if (position == TOUR_TITLES.length - 1) {
                start.setVisibility(View.VISIBLE);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AppTourActivity) getActivity()).close_tour();
                    }
                });
            } else {
                start.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
