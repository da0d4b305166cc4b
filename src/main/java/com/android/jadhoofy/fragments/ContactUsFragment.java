/*
 * Builds a contact screen that applies fonts to its labels and gives each link an action. The
 * social rows and the trailer button open web addresses through ACTION_VIEW, the privacy and terms
 * buttons start in-app web view activities with the address passed as an extra, and the support
 * mail row composes a message in the Gmail app. onCreate runs first and captures the host activity
 * as the context, reads the theme and logs a screen view; onCreateView then inflates the layout
 * and installs the listeners. Every click handler checks connectivity first and shows the same
 * toast when offline.
 */
package com.android.jadhoofy.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.PrivacyWebViewActivity;
import com.android.jadhoofy.ui.activity.TermsOfUseWebViewActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.AnalyticsHelper;
import com.rey.material.app.Dialog;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.Button;

/**
 * A fragment with no arguments; all of its state comes from the layout, the host activity and the
 * fixed addresses set in onCreateView.
 */
public class ContactUsFragment extends Fragment {
    private PreferenceHelper mPreferenceHelper;
    /**
     * Starts empty and is replaced in onCreateView before any listener can read it.
     */
    String terms_of_use="";
    /**
     * Stays null until onCreateView assigns it, so it is only valid once the view exists.
     */
    String privacy_url;
    /**
     * Set in onCreate and used by every FontManager call in onCreateView, which depends on
     * onCreate having run first.
     */
    private Context mContext;
    private Button watch_trailer;
    private LinearLayout conected_fb,conected_twit,conected_gplus,conected_youtube;
    private TextView get_in_touch,stay_connected,for_on_line,for_on_line_detail_txt, legal;
    private TextView support_mail,facebook,twitter,google_plus,youtube;
    private Button privacy,termsofuse;
    private boolean isLightTheme;
    private TextView what_is_jadhoofy;
    private Dialog.Builder builder = null;
    private AnalyticsHelper analyticsHelper;

    public ContactUsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Theme index 0 is the one counted as light; any other index sets this to false.
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() ==0;
        analyticsHelper=new AnalyticsHelper(getActivity());
        // onCreate runs once per fragment instance, so the ContactUs screen view is logged once
        // per instance and not each time the view is rebuilt.
        analyticsHelper.CreateScreenViewRequest("ContactUs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        mPreferenceHelper=PreferenceHelper.getInstance(getActivity());

        // The addresses are set again on every view creation, and the click handlers read the
        // fields at click time, not when they are installed.
        privacy_url = "http://mweb.site.example/app_privacypolicy.html";
        terms_of_use = "http://mweb.site.example/app_terms_conditions.html";

        support_mail=(TextView)rootView.findViewById(R.id.support_mail);

        privacy=(Button)rootView.findViewById(R.id.privacy);
        // Each label is looked up and given its font right away; a missing id in the layout would
        // make the cast value null and fail inside FontManager or at the first listener.
        FontManager.applyMuseoNormalFont(mContext,privacy);

        termsofuse=(Button)rootView.findViewById(R.id.terms);
        FontManager.applyMuseoNormalFont(mContext,termsofuse);

        what_is_jadhoofy=(TextView)rootView.findViewById(R.id.what_is_myingage);
        FontManager.applyMuseoBoldFont(mContext,what_is_jadhoofy);

        get_in_touch=(TextView)rootView.findViewById(R.id.get_in_touch);
        FontManager.applyMuseoNormalFont(mContext,get_in_touch);

        stay_connected =(TextView)rootView.findViewById(R.id.stay_connected);
        FontManager.applyMuseoBoldFont(mContext, stay_connected);

        for_on_line=(TextView)rootView.findViewById(R.id.for_on_line);
        FontManager.applyMuseoNormalFont(mContext,for_on_line);

        for_on_line_detail_txt=(TextView)rootView.findViewById(R.id.for_on_line_detail_txt);
        FontManager.applyMuseoNormalFont(mContext,for_on_line_detail_txt);

        watch_trailer=(Button)rootView.findViewById(R.id.watch_trailer);
        // A null family with Typeface.BOLD keeps the default typeface in its bold style, so this
        // button does not get the Museo font used elsewhere.
        watch_trailer.setTypeface(null, Typeface.BOLD);

        facebook=(TextView)rootView.findViewById(R.id.facebook);
        FontManager.applyMuseoNormalFont(mContext,facebook);

        twitter=(TextView)rootView.findViewById(R.id.twitter);
        FontManager.applyMuseoNormalFont(mContext,twitter);

        google_plus=(TextView)rootView.findViewById(R.id.google_plus);
        FontManager.applyMuseoNormalFont(mContext, google_plus);

        youtube=(TextView)rootView.findViewById(R.id.youtube);
        FontManager.applyMuseoNormalFont(mContext, youtube);

        legal=(TextView)rootView.findViewById(R.id.legal);
        FontManager.applyMuseoBoldFont(mContext, legal);

        // These four layouts are the tap targets for the social links, so the whole row responds,
        // not just its text.
        conected_fb=(LinearLayout)rootView.findViewById(R.id.connected_facebook);
        conected_twit=(LinearLayout)rootView.findViewById(R.id.conected_twitter);
        conected_gplus=(LinearLayout)rootView.findViewById(R.id.connected_google_plus);
        conected_youtube=(LinearLayout)rootView.findViewById(R.id.connected_youtube);

        conected_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails, nothing is started and only the toast appears; the same
                // pattern repeats in every handler below.
                if (InternetConnection.isConnected(getActivity())) {
                    // An implicit ACTION_VIEW with an http address lets the system pick a browser
                    // or an app that claims the address.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://facebook.com/exampleapp"));
                    startActivity(intent);
                } else {
                    CommonMethods.customToast(getActivity(), "Network too slow try again...");
                }
            }
        });

        conected_twit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnection.isConnected(getActivity())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://twitter.com/exampleapp"));
                    startActivity(intent);
                } else {
                    CommonMethods.customToast(getActivity(), "Network too slow try again...");
                }
            }
        });

        conected_gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnection.isConnected(getActivity())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://plus.google.com/000000000000000000000"));
                    startActivity(intent);
                } else {
                    CommonMethods.customToast(getActivity(), "Network too slow try again...");
                }
            }
        });

        conected_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnection.isConnected(getActivity())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    startActivity(intent);
                } else {
                    CommonMethods.customToast(getActivity(), "Network too slow try again...");
                }
            }
        });

        watch_trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnection.isConnected(getActivity())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/EXAMPLE_VIDEO"));
                    startActivity(intent);
                } else {
                    CommonMethods.customToast(getActivity(), "Network too slow try again...");
                }
            }
        });

        privacy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (InternetConnection.isConnected(getActivity()))
                {
                    // An explicit intent for an in-app activity; the address goes under the key
                    // privacy_url.
                    Intent intent=new Intent(getActivity(), PrivacyWebViewActivity.class);
                    intent.putExtra("privacy_url",privacy_url);
                    // CLEAR_TOP clears any activities above an existing instance of the target
                    // activity in the task and brings that instance forward instead of stacking a
                    // second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Called right after startActivity so the slide animations replace the default
                    // transition for this launch.
                    getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }else {
                    CommonMethods.customToast(getActivity(),"Network too slow try again...");
                }
            }
        });

        termsofuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(InternetConnection.isConnected(getActivity()))
                {
                    Intent intent=new Intent(getActivity(), TermsOfUseWebViewActivity.class);
                    // The terms screen gets two extras: the address under terms_of_use and a fixed
                    // marker string under terms.
                    intent.putExtra("terms_of_use",terms_of_use);
                    intent.putExtra("terms","terms");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }else {
                    CommonMethods.customToast(getActivity(),"Network too slow try again...");
                }
            }
        });

        support_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mail is only attempted when connected; otherwise the same toast as the other
                // links appears.
                if(InternetConnection.isConnected(getActivity()))
                    sendMail();
                else
                    CommonMethods.customToast(getActivity(), "Network too slow try again...");

            }
        });
        return rootView;
    }//end of oncreateview

    public void sendMail()
    {
        // The intent below is pinned to the Gmail package, so its presence is checked first;
        // starting a pinned intent that nothing can resolve would throw ActivityNotFoundException.
        boolean app_installed = appInstalledOrNot("com.google.android.gm");
        if (app_installed) {
            // EXTRA_EMAIL expects a String array, even for a single recipient.
            String recieve[] = {"support@contact.example"};
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, recieve);
            intent.putExtra(Intent.EXTRA_SUBJECT,"Hello Jaadu");
            intent.setType("plain/text");
            // setPackage restricts resolution to Gmail, so no chooser appears and other mail apps
            // are never offered.
            intent.setPackage("com.google.android.gm");
            startActivity(intent);
        }
        else
        {
            // Without Gmail the user gets a toast and no mail screen.
            CommonMethods.customToast(getActivity(),"App is not installed on your device ..!");
        }
    }

    /**
     * The argument is a package name, as sendMail passes it; getPackageInfo throws
     * NameNotFoundException when that package is absent, which maps to false.
     */
    private boolean appInstalledOrNot(String url) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            // The returned info is discarded; only whether the call throws matters.
            pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after the host activity's onCreate, so getActivity() is available here.
        super.onActivityCreated(savedInstanceState);
        // tell the fragmentManager we use Optionmenu by fragment
        setHasOptionsMenu(true);
    }

    /**
     * Only defers to the superclass; nothing is refreshed on resume, so the fonts and listeners
     * set in onCreateView stay as built.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


}
