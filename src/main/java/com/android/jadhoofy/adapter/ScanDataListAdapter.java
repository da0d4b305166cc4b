package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.MagicEye;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy.ui.activity.TermsOfUseWebViewActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * The result cards of a magic-eye scan or a movie: image, title, subtitle and an action button.
 * The button acts on the card's magic_handler_type, as SchemaHandlerService set it when parsing
 * the scanned links: open a web page (in the browser for the chrome type, in the app's web view
 * otherwise), open a store, Facebook or Twitter link, dial a number, write a mail, or search.
 */
public class ScanDataListAdapter extends BaseAdapter {

    Activity activity;
    List<MagicEye> list;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader_memory;
    private Context context;

    public ScanDataListAdapter(Activity activity, List<MagicEye> list, Context ctx) {
        this.activity = activity;
        this.context = ctx;
        this.list = list;
        inflater = LayoutInflater.from(ctx);
        mImageLoader_memory = VolleySingleton.getInstance(activity).getimageLoader_memory();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MagicEye getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScanDataViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scan_data_list_item, parent, false);
            holder = new ScanDataViewHolder();
            holder.scan_img = (NetworkImageView) convertView.findViewById(R.id.scan_data_img);
            holder.title = (TextView) convertView.findViewById(R.id.scan_data_title);
            FontManager.applyMuseoBoldFont(context, holder.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.scan_data_subtitle);
            FontManager.applyMuseoNormalFont(context, holder.subtitle);
            holder.action = (TextView) convertView.findViewById(R.id.scan_data_action);
            FontManager.applyMuseoBoldFont(context, holder.action);
            convertView.setTag(holder);
        } else {
            holder = (ScanDataViewHolder) convertView.getTag();
        }

        final MagicEye eye = list.get(position);

        holder.scan_img.setDefaultImageResId(R.drawable.jaadoo_icon);
        holder.scan_img.setImageUrl(eye.getImage_url(), mImageLoader_memory);
        holder.title.setText(eye.getTitle() != null ? eye.getTitle() : "");
        if (eye.getSubtitle() != null) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(eye.getSubtitle());
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        String label = action_label(eye);
        if (label == null) {
            // A card without a link ("no_jadoo_url") only shows its text.
            holder.action.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            return convertView;
        }
        holder.action.setVisibility(View.VISIBLE);
        holder.action.setText(label);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(ScanDataListAdapter.class.getSimpleName(), "magic eye card clicked : " + eye.getMagic_handler_type());
                handle_click(eye);
            }
        };
        holder.action.setOnClickListener(click);
        convertView.setOnClickListener(click);
        return convertView;
    }

    /**
     * The server's action text when it sent one, otherwise a word for the card's type; null for a
     * card that has nothing to act on.
     */
    private String action_label(MagicEye eye) {
        String type = eye.getMagic_handler_type();
        if (type == null || type.equals("no_jadoo_url"))
            return null;
        if (eye.getAction_display() != null)
            return eye.getAction_display();
        if (type.contains("/phone/"))
            return "Call";
        if (type.contains("/email/"))
            return "Mail";
        if (type.contains("/products/search/"))
            return "Search";
        return "Open";
    }

    void handle_click(MagicEye eye) {
        String type = eye.getMagic_handler_type();
        try {
            if (type.equals("jadoofy://magic_handler/url/chrome/<http_url>")
                    || type.equals("jadoofy://magic_handler/app_store/<itunes_url>")
                    || type.equals("jadoofy://magic_handler/url/<play_store_url>")
                    || type.equals("jadoofy://magic_handler/facebook/<facebook_url>")
                    || type.equals("jadoofy://magic_handler/twitter/<twiiter_url>")) {
                Intent url_intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link_of(eye)));
                activity.startActivity(Intent.createChooser(url_intent, "Open Via"));
            } else if (type.equals("jadoofy://magic_handler/url/<http_url>")) {
                // Same screen as the single-link form of this type in SchemaHandlerService.
                Intent web_intent = new Intent(activity, TermsOfUseWebViewActivity.class);
                web_intent.putExtra("title", "WebView");
                web_intent.putExtra("terms_of_use", link_of(eye));
                activity.startActivity(web_intent);
            } else if (type.equals("jadoofy://magic_handler/phone/<phone_number>")) {
                String phone = eye.getPhone() != null ? eye.getPhone() : eye.getKey();
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            } else if (type.equals("jadoofy://magic_handler/email/<email_id>")) {
                String email = eye.getEmail() != null ? eye.getEmail() : eye.getKey();
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
            } else if (type.equals("jadoofy://magic_handler/products/search/<search_text>")) {
                // A movie card keeps the search text in the email field, a scanned link in key;
                // both arrive URL-encoded and SearchListActivity encodes the text itself.
                String search = decode(eye.getEmail() != null ? eye.getEmail() : eye.getKey());
                Intent search_intent = new Intent(activity, SearchListActivity.class);
                search_intent.putExtra("search", search);
                activity.startActivity(search_intent);
            }
        } catch (ActivityNotFoundException e) {
            CommonMethods.customShortToast(activity, "No app found to open this");
        }
    }

    /**
     * A movie card keeps the link in url; a scanned link keeps it in url when the scan sent card
     * data, else only in key.
     */
    private String link_of(MagicEye eye) {
        return eye.getUrl() != null ? eye.getUrl() : eye.getKey();
    }

    /**
     * Undoes URL encoding, applied once or more, until the text no longer changes.
     */
    private String decode(String text) {
        if (text == null)
            return "";
        String decoded = text;
        try {
            while (decoded.contains("%") || decoded.contains("+")) {
                String next = URLDecoder.decode(decoded, "UTF-8");
                if (next.equals(decoded))
                    break;
                decoded = next;
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Log.v(ScanDataListAdapter.class.getSimpleName(), "search text stays as it is : " + decoded);
        }
        return decoded;
    }

    /**
     * Holds the views of one card.
     */
    static class ScanDataViewHolder {
        NetworkImageView scan_img;
        TextView title;
        TextView subtitle;
        TextView action;
    }
}
