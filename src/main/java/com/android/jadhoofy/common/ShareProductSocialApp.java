/*
 * Shares a product as text plus an optional image. The bitmap is first saved as a PNG in external
 * storage, then the method builds a "Share via" chooser around a base email-typed intent. It asks
 * the package manager which activities accept image sends. Matching email apps are configured on
 * that base intent; other known apps get their own explicit intents with the message text and, for
 * most, the image. Those intents are labeled with each app's name and icon and added to the
 * chooser as extra initial entries before it is started.
 */
package com.android.jadhoofy.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareProductSocialApp {

	public static void share_product(String appUrl, String productName, Bitmap bm, final Activity mActivivty) {

		// A millisecond timestamp names the file, so each share writes a new PNG instead of
		// overwriting the last one.
		String imgName = String.valueOf(new Date().getTime()) + ".png";
		Log.d("Testing", imgName);
		File extend = Environment.getExternalStorageDirectory();
		File file = new File(extend, imgName);
		// A write failure, or no bitmap (the flyer screen passes none), is printed and the image is
		// left out, so no Uri to a missing or partial file is sent; the text is still shared.
		Uri screenshotUri = null;
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			// The Uri is set only after the file is fully written and closed, so a failure partway
			// leaves it null.
			screenshotUri = Uri.fromFile(file);

		} catch (Exception e) {
			e.printStackTrace();
			// Removes any partial file the failed write left behind.
			file.delete();
		}

		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("message/rfc822");

		PackageManager pm = mActivivty.getPackageManager();
		Intent msg = new Intent(Intent.ACTION_SEND);
		msg.setType("image/*");

		// The chooser is created before the loop, so the email branch below changes the base
		// intent only after the chooser has been built around it.
		final Intent emailIntent1 = Intent.createChooser(share, "Share via");

		List<ResolveInfo> resInfo = pm.queryIntentActivities(msg, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

		for (int i = 0; i < resInfo.size(); i++) {
			// Extract the label, append it, and repackage it in a LabeledIntent
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;

			// Matching is by substring and the checks run in order, so a package containing
			// "android.email" takes this branch even if it also contains a later keyword.
			if (packageName.contains("android.email")) {
				share.setPackage(packageName);

				share.putExtra(Intent.EXTRA_SUBJECT, "Check out what I found on Jaadu!");

				share.putExtra(Intent.EXTRA_TEXT,
						"Check out " + productName + " on Jaadu !\nDownload Jaadu App from " + appUrl + "\n#SmartARTShopping");
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, screenshotUri);

			}

			else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("com.whatsapp")
					|| packageName.contains("com.yahoo.mobile.client.android.mail") || packageName.contains("mms")
					|| packageName.contains("android.gm") || packageName.contains("com.google.android.apps.plus")) {

				Intent intent = new Intent();
				// An explicit component sends the intent straight to the resolved activity,
				// without a second picker.
				intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);

				if (packageName.contains("twitter")) {

					intent.putExtra(Intent.EXTRA_TEXT,
							"Check out " + productName + " on Jaadu !\nDownload Jaadu App from " + appUrl + "\n#SmartARTShopping");
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				}

				else if (packageName.contains("facebook")) {
					// Facebook is the only listed app sent text alone, with no image stream.
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT,
							"Check out " + productName + " on Jaadu !\nDownload Jaadu App from " + appUrl + "\n#SmartARTShopping");
				} else if (packageName.contains("com.whatsapp")) {

					intent.putExtra(Intent.EXTRA_TEXT,
							"Check out " + productName + " on Jaadu !\nDownload Jaadu App from " + appUrl + "\n#SmartARTShopping");
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				} else if (packageName.contains("com.yahoo.mobile.client.android.mail")) {

					intent.putExtra(Intent.EXTRA_TEXT,
							"Check out " + productName + " on Jaadu !\nDownload Jaadu App from " + appUrl + "\n#SmartARTShopping");
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				} else if (packageName.contains("mms")) {
					// Sets image type and text and attaches the stream, like the other image
					// branches.
					intent.putExtra(Intent.EXTRA_TEXT,
							"Check out " + productName + " on Jaadu !\nDownload Jaadu App from " + appUrl + "\n#SmartARTShopping");
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				}

				else if (packageName.contains("android.gm")) {
					intent.putExtra(Intent.EXTRA_SUBJECT, "Check out what I found on Jaadu!");

					intent.putExtra(Intent.EXTRA_TEXT,
							"Check out " + productName + " on Jaadu !\nDownload Jaadu App from " + appUrl + "\n#SmartARTShopping");
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				}

				else if (packageName.contains("com.google.android.apps.plus")) {

					intent.putExtra(Intent.EXTRA_TEXT,
							"Check out " + productName + " on Jaadu !\nDownload Jaadu App from " + appUrl + "\n#SmartARTShopping");
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				}

				// The package name, the activity's own label and its icon let the chooser show
				// this entry as that app.
				intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
			}
		}

		// Each labeled intent appears in the chooser alongside the targets for the base share
		// intent.
		emailIntent1.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));

		mActivivty.startActivity(emailIntent1);
	}
}
