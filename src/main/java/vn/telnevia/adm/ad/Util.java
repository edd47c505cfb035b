/*
 * Static helpers for app-level tasks. They check whether a package such as Instagram is installed,
 * open store listings with a web fallback, and set up and show a rate-this-app prompt. They also
 * save a bitmap to the media store and share it to Instagram, ask the system to rescan media, pick
 * random integers, and compute a power-of-two decode sample size. None of the methods keep state;
 * createInstagramIntent builds on getImageUri, and lauchToInstallInstagram on launchToInstall.
 */
package vn.telnevia.adm.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import hotchemi.android.rate.AppRate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Util {

    //check app is installed or not
    public static boolean isAppInstalled(Context context, String name) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException when no package with this name is
            // installed, so reaching the return below means it was found; the returned info is not
            // needed.
            packageManager.getApplicationInfo(name, 0);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    //check if instagram is installed.
    public static boolean isInstagramInstalled(Context context) {
        String packageName = "com.instagram.android";
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Any exception from this lookup, not only NameNotFoundException, counts as not
            // installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;

        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    //intent to market
    public static void launchToInstall(Context context, String packageName) {

        try {
            // The market: scheme targets a store app; when no activity handles it, the catch
            // retries with the web listing, and an ActivityNotFoundException from that second
            // attempt reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            // if there is no Google Play on device
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + packageName)));
        }

    }

    //intent to instagram at market.
    public static void lauchToInstallInstagram(Context context) {

       launchToInstall(context,"com.instagram.android");

    }

    /**
     * monitor() records the launch with AppRate, and the dialog is shown only when the thresholds
     * set on the builder are met.
     */
    public static void initRateLogic(Activity mActivity){
        /* Instantiates a new builder object. */
        AppRate.with(mActivity)
                .setInstallDays(1)
                .setLaunchTimes(4)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                /* Initializing builder object, other optional parameters can be placed before this. */
                .monitor();

        /* Showing Rating Flow Dialog. */
        AppRate.showRateDialogIfMeetsConditions(mActivity);
    }

    public static void rate(Activity mActivity) {
        //intent rate app.
        {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            // Uses the application's own package name, so the listing opened is this app's, with
            // the same web fallback as launchToInstall.
            rateIntent.setData(Uri.parse("market://details?id=" + mActivity.getApplication().getPackageName()));

            try {
                mActivity.startActivity(rateIntent);
            } catch (ActivityNotFoundException anfe) {
                // if there is no Google Play on device
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + mActivity.getApplication().getPackageName())));
            }

        }
    }

    //get URI for bitmap
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in the shared image collection and returns its URI as a
        // string, or null when the insert fails; the null is passed on so callers can report it,
        // as createInstagramIntent does.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (path != null) {
            return Uri.parse(path);
        } else
            return null;
    }

    //random int
    public static int randInt(int min, int max) {

        // max must not be below min. For min 1 and max 6 the bound is 6, so nextInt gives 0 to 5,
        // and adding 1 yields 1 to 6. A bound of zero or less makes nextInt throw
        // IllegalArgumentException.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }


    /**
     * type is the MIME type of the share; if getImageUri returns null, a toast is shown and
     * nothing is launched.
     */
    public static void createInstagramIntent(String type, Bitmap bmp, Context context) {

        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType(type);


        Uri imageFileUri = getImageUri(context, bmp);
        if (imageFileUri != null) {

            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_STREAM, imageFileUri);
            context.startActivity(Intent.createChooser(share, "Share to"));
        } else
            Toast.makeText(context, "There is a problem. Please try again later.", Toast.LENGTH_SHORT).show();

    }


    public static void broadcastMediaAdded(Uri uri,Uri otherUri,Context context){


        Intent mediaScanIntent;
        // From KitKat on, a scan request for uri is broadcast; older versions get a media-mounted
        // broadcast for otherUri, so callers supply the URI that fits each branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        } else {
            mediaScanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, otherUri);
        }
        context.sendBroadcast(mediaScanIntent);
    }

    public static int calculateBitmapSampleSize(
            Uri bitmapUri,int maxWidth,int maxHeight,Context context) throws IOException {
        // Get original dimensions
        int imageWidth, imageHeight;

        {


            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight without
            // allocating pixels; if decoding fails they are -1, so no scaling applies and 1 is
            // returned.
            options.inJustDecodeBounds = true;
            // openInputStream can throw FileNotFoundException, an IOException passed to the
            // caller; the stream is closed after the bounds pass.
            try (InputStream input = context.getContentResolver().openInputStream(bitmapUri)) {
                BitmapFactory.decodeStream(input, null, options); // Just get image size
            }

            imageHeight = options.outHeight;
            imageWidth = options.outWidth;

        }

        int inSampleSize = 1;

        // Example: a 4000x3000 image with max 1000x1000 gives halves 2000 and 1500. At 1, both
        // halves meet the limits, so the sample size doubles to 2. At 2, the height half is 750,
        // below 1000, so 2 is returned and the decoded size would be 2000x1500.
        if (imageHeight > maxHeight || imageWidth > maxWidth) {

            final int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= maxHeight
                    && (halfWidth / inSampleSize) >= maxWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }



}
