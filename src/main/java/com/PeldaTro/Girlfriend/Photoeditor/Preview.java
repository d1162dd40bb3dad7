/*
 * Shows a finished background or frame image, picked by the shared Const.bgsnaval value, under an
 * adaptive banner and an interstitial loaded on open. The download and share buttons run the same
 * flow. When online they show a loading dialog for three seconds, then either show the
 * interstitial and move on when it closes, or move on at once if no ad is ready. When offline they
 * move on with no dialog and no wait. Moving on opens one of four next screens chosen by
 * Const.bgsnaval and finishes this one. The own-background button opens a camera or gallery
 * chooser dialog. A picked image's URI is published through Const fields and handed to
 * CropActivity1.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Preview extends AppCompatActivity {

    private AdView mAdView;
    //admob
    private InterstitialAd mInterstitialAd;
    /**
     * Request code for the camera capture; onActivityResult compares against it to tell a capture
     * from a gallery pick, which uses request code 1.
     */
    private static final int CAMERA_REQUEST = 1888;
    public ImageView frame;
    public static String ADMOB_AD_UNIT_ID;
    /**
     * Set when the capture intent is built. The camera writes to this location, so the capture
     * branch of onActivityResult takes the URI from here rather than from the result intent.
     */
    private Uri imageUri;
    /**
     * Holds the URI chosen by the latest result; it is cleared at the start of every result.
     */
    private Uri imguri;

    private LinearLayout back,dwlad,otshare,changebg;
    /**
     * Shared by the download and share buttons; it is cancelled before being replaced and again in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Three-second wait between a tap and the ad or navigation step.
     */
    private long timerMilliseconds1 = 3000;
    /**
     * Set on each own-background tap; onActivityResult dismisses the latest instance after a
     * successful pick.
     */
    private Dialog dialog1;
    private Bitmap mBenzBmp1;
    /**
     * Request code used by every permission request in this activity.
     */
    private static final int REQU_ACCOUNT=112;

    private AdView adView;
    private FrameLayout adContainerView, adds1;
    private Button home;
    private ImageView ownbg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // The interstitial starts loading here so it has the whole stay on this screen to become
        // ready before a button's timer ends.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.bginter_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        adContainerView = findViewById(R.id.ad_view_container);
        // The banner is built in code and added to its container before loadBanner sets its size
        // and starts the request.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptiveban));
        adContainerView.addView(adView);
        loadBanner();

        back=findViewById(R.id.back);
        dwlad=findViewById(R.id.dwlad);
        ownbg=findViewById(R.id.ownbg);
        frame=findViewById(R.id.frame);
        otshare=findViewById(R.id.otshare);
        changebg=findViewById(R.id.changebg);

        // Values 1 and 2 show Const.background_view with the own-background button visible, while
        // 3 and 4 show Const.frame and hide it. Any other value leaves both views as the layout
        // defines them.
        if (Const.bgsnaval == 1){
            frame.setImageBitmap(Const.background_view);
            ownbg.setVisibility(View.VISIBLE);
        } else if (Const.bgsnaval == 2){
            frame.setImageBitmap(Const.background_view);
            ownbg.setVisibility(View.VISIBLE);
        } else if (Const.bgsnaval == 3){
            frame.setImageBitmap(Const.frame);
            ownbg.setVisibility(View.GONE);
        } else if (Const.bgsnaval == 4){
            frame.setImageBitmap(Const.frame);
            ownbg.setVisibility(View.GONE);
        }

        // Back and change-background both just finish, returning to whatever started this
        // activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changebg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dwlad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check called here is MainActivity's, not the nested class at
                // the end of this activity.
                if (MainActivity.InternetConnection.checkConnection(Preview.this)) {
                    final Dialog addialog = new Dialog(Preview.this);
                    addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addialog.setContentView(R.layout.adsloading);
                    addialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // An outside touch cannot close the loading dialog; it is cancelled in code
                    // once the ad closes or navigation starts.
                    addialog.setCanceledOnTouchOutside(false);
                    // Cancelling the earlier timer stops repeated taps from stacking timers that
                    // would each start a navigation.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Ticks come every 50 ms but do nothing, so only onFinish, after 3000 ms, has
                    // any effect.
                    countDownTimer = new CountDownTimer(timerMilliseconds1, 50) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            // When an ad is ready it is shown, and navigation waits for its close
                            // callback; the loading dialog stays open behind the ad until then.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();

                                // The listener is attached right after show(); of its callbacks
                                // only onAdClosed acts, and the rest just log.
                                mInterstitialAd.setAdListener(new AdListener() {
                                    public void onAdLoaded() {
                                        // Code to be executed when an ad finishes loading.
                                        Log.i("Ads", "onAdLoaded");
                                    }

                                    public void onAdFailedToLoad(int errorCode) {
                                        // Code to be executed when an ad request fails.
                                        Log.i("Ads", "onAdFailedToLoad");
                                    }

                                    public void onAdOpened() {
                                        // Code to be executed when the ad is displayed.
                                        Log.i("Ads", "onAdOpened");
                                    }

                                    public void onAdLeftApplication() {
                                        // Code to be executed when the user has left the app.
                                        Log.i("Ads", "onAdLeftApplication");
                                    }

                                    public void onAdClosed() {
                                        // Code to be executed when the interstitial ad is closed.
                                        Log.i("Ads", "onAdClosed");
                                        // Target screens: 1 opens ColorsView, 2 landView, 3
                                        // ColorsView1 and 4 landframes. Any other value starts
                                        // nothing but still finishes this activity.
                                        if (Const.bgsnaval == 1) {
                                            Intent in = new Intent(Preview.this, ColorsView.class);
                                            startActivity(in);
                                        } else if (Const.bgsnaval == 2) {
                                            Intent in = new Intent(Preview.this, landView.class);
                                            startActivity(in);
                                        } else if (Const.bgsnaval == 3) {
                                            Intent in = new Intent(Preview.this, ColorsView1.class);
                                            startActivity(in);
                                        } else if (Const.bgsnaval == 4) {
                                            Intent in = new Intent(Preview.this, landframes.class);
                                            startActivity(in);
                                        }
                                        finish();
                                        addialog.cancel();
                                        // A fresh request on the same InterstitialAd lets the
                                        // object hold a new ad after this one is used.
                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                });
                            } else {
                                // With no ad ready, the navigation runs right after the
                                // three-second wait.
                                if (Const.bgsnaval == 1) {
                                    Intent in = new Intent(Preview.this, ColorsView.class);
                                    startActivity(in);
                                } else if (Const.bgsnaval == 2) {
                                    Intent in = new Intent(Preview.this, landView.class);
                                    startActivity(in);
                                } else if (Const.bgsnaval == 3) {
                                    Intent in = new Intent(Preview.this, ColorsView1.class);
                                    startActivity(in);
                                } else if (Const.bgsnaval == 4) {
                                    Intent in = new Intent(Preview.this, landframes.class);
                                    startActivity(in);
                                }
                                finish();
                                addialog.cancel();
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                        }
                    };
                    countDownTimer.start();

                    addialog.show();
                } else {

                    // Offline there is no dialog, no wait and no ad, and the same target table is
                    // used at once.
                    if (Const.bgsnaval == 1) {
                        Intent in = new Intent(Preview.this, ColorsView.class);
                        startActivity(in);
                    } else if (Const.bgsnaval == 2) {
                        Intent in = new Intent(Preview.this, landView.class);
                        startActivity(in);
                    } else if (Const.bgsnaval == 3) {
                        Intent in = new Intent(Preview.this, ColorsView1.class);
                        startActivity(in);
                    } else if (Const.bgsnaval == 4) {
                        Intent in = new Intent(Preview.this, landframes.class);
                        startActivity(in);
                    }
                    finish();
                }
            }
        });

        // Opens a chooser dialog with camera and gallery icons; each icon sets Const.getpicsts to
        // 1 before starting its flow.
        ownbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, and the field always points at the newest
                // one.
                dialog1 = new Dialog(Preview.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.setContentView(R.layout.getphoto);
                dialog1.getWindow().setWindowAnimations(R.style.DialogAnimation);
                ImageView camera = dialog1.findViewById(R.id.camera);
                camera.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        Const.getpicsts = 1;

                        onCamera();

                    }
                });
                ImageView gallery = dialog1.findViewById(R.id.gallery);
                gallery.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Const.getpicsts = 1;

                        onGallery();

                    }
                });

                dialog1.show();
            }
        });

        // Share runs exactly the same timer, ad and navigation flow as download, with the same
        // four targets.
        otshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.InternetConnection.checkConnection(Preview.this)) {
                    final Dialog addialog = new Dialog(Preview.this);
                    addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addialog.setContentView(R.layout.adsloading);
                    addialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    addialog.setCanceledOnTouchOutside(false);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(timerMilliseconds1, 50) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();

                                mInterstitialAd.setAdListener(new AdListener() {
                                    public void onAdLoaded() {
                                        // Code to be executed when an ad finishes loading.
                                        Log.i("Ads", "onAdLoaded");
                                    }

                                    public void onAdFailedToLoad(int errorCode) {
                                        // Code to be executed when an ad request fails.
                                        Log.i("Ads", "onAdFailedToLoad");
                                    }

                                    public void onAdOpened() {
                                        // Code to be executed when the ad is displayed.
                                        Log.i("Ads", "onAdOpened");
                                    }

                                    public void onAdLeftApplication() {
                                        // Code to be executed when the user has left the app.
                                        Log.i("Ads", "onAdLeftApplication");
                                    }

                                    public void onAdClosed() {
                                        // Code to be executed when the interstitial ad is closed.
                                        Log.i("Ads", "onAdClosed");
                                        if (Const.bgsnaval == 1) {
                                            Intent in = new Intent(Preview.this, ColorsView.class);
                                            startActivity(in);
                                        } else if (Const.bgsnaval == 2) {
                                            Intent in = new Intent(Preview.this, landView.class);
                                            startActivity(in);
                                        } else if (Const.bgsnaval == 3) {
                                            Intent in = new Intent(Preview.this, ColorsView1.class);
                                            startActivity(in);
                                        } else if (Const.bgsnaval == 4) {
                                            Intent in = new Intent(Preview.this, landframes.class);
                                            startActivity(in);
                                        }
                                        finish();
                                        addialog.cancel();
                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                });
                            } else {
                                if (Const.bgsnaval == 1) {
                                    Intent in = new Intent(Preview.this, ColorsView.class);
                                    startActivity(in);
                                } else if (Const.bgsnaval == 2) {
                                    Intent in = new Intent(Preview.this, landView.class);
                                    startActivity(in);
                                } else if (Const.bgsnaval == 3) {
                                    Intent in = new Intent(Preview.this, ColorsView1.class);
                                    startActivity(in);
                                } else if (Const.bgsnaval == 4) {
                                    Intent in = new Intent(Preview.this, landframes.class);
                                    startActivity(in);
                                }
                                finish();
                                addialog.cancel();
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                        }
                    };
                    countDownTimer.start();

                    addialog.show();
                } else {

                    if (Const.bgsnaval == 1) {
                        Intent in = new Intent(Preview.this, ColorsView.class);
                        startActivity(in);
                    } else if (Const.bgsnaval == 2) {
                        Intent in = new Intent(Preview.this, landView.class);
                        startActivity(in);
                    } else if (Const.bgsnaval == 3) {
                        Intent in = new Intent(Preview.this, ColorsView1.class);
                        startActivity(in);
                    } else if (Const.bgsnaval == 4) {
                        Intent in = new Intent(Preview.this, landframes.class);
                        startActivity(in);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Starts the capture under request code CAMERA_REQUEST only when storage-read and camera
     * permissions are both granted.
     */
    public void onCamera()
    {

        // If either permission is missing, both are requested and the method returns without
        // opening the camera, so the tap must be repeated after the user grants them.
        if (!checkPermission()) {
            requestPermission();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reached only after checkPermission passed, so both permissions are granted and the
            // else branch normally runs.
            if (ContextCompat.checkSelfPermission(Preview.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Preview.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Preview.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQU_ACCOUNT);
            } else {

                startActivityForResult(getPickImageChooserIntent(), CAMERA_REQUEST);
            }
        } else {

            // Below Android M, permissions are granted at install, so the capture starts directly.
            startActivityForResult(getPickImageChooserIntent(), CAMERA_REQUEST);
        }
    }


    /**
     * Builds a camera capture intent that writes the photo to
     * IMG_FOLDER/profile_img.jpg in the app's external cache, shared through the app's
     * FileProvider, and remembers that location in imageUri.
     */
    public Intent getPickImageChooserIntent() {

        // The capture folder lives in the app's external cache.
        File root = new File(getExternalCacheDir(), "IMG_FOLDER");
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // If the folder is missing and cannot be created, the method returns null instead of
            // an intent.
            if (!root.exists()) {
                if (!root.mkdirs()) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file name is fixed, so each capture overwrites the previous one.
        File photoFile = new File(root.getPath() + File.separator + "profile_img.jpg");
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws.
        imageUri = FileProvider.getUriForFile(this, "com.PeldaTro.Girlfriend.Photoeditor", photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        //camera intent
        return cameraIntent;
    }

    /**
     * Asks for storage read and camera together, under the shared request code.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQU_ACCOUNT);
    }


    /**
     * True only when both storage read and camera are granted.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;

    }


    /**
     * Does nothing below Lollipop or when read and write storage are already granted; otherwise it
     * requests both.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQU_ACCOUNT);
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Uses the same permission gate as onCamera, but launches the gallery pick under request code
     * 1.
     */
    public void onGallery()
    {

        if (!checkPermission()) {
            requestPermission();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Preview.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Preview.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Preview.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQU_ACCOUNT);
            } else {

                startActivityForResult(getPickImageChooserIntentgallery(), 1);
            }
        } else {

            startActivityForResult(getPickImageChooserIntentgallery(), 1);
        }
    }

    /**
     * Returns a pick intent over the shared external image collection; the chosen image's URI
     * comes back in the result intent's data.
     */
    public Intent getPickImageChooserIntentgallery() {

        Uri outputFileUri = getCaptureImageOutputUri();

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        return galleryIntent;
    }

    /**
     * Points at a fixed file name in the external cache, or returns null when there is no external
     * cache.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File externalCache = getExternalCacheDir();
        if (externalCache != null) {
            outputFileUri = Uri.fromFile(new File(externalCache.getPath(), " img.jpg"));
        }
        return outputFileUri;
    }

    private void loadBanner() {
        // The request registers one device as a test device, so that device receives test ads.
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 3.0 gives 360 dp, and the int cast drops any fraction.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Treats the argument as a package name: it returns true when the package manager knows it and
     * false on NameNotFoundException.
     */
    private boolean checkAppInstall(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * No super call is made, so the system back key only shows a centred toast and the activity
     * stays open; leaving goes through the back or change-background buttons.
     */
    @Override
    public void onBackPressed() {
        Toast toast = Toast.makeText(this, "Click Back Button", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its onFinish from starting activities after this one is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing first means a cancelled or failed result never reuses the URI from an earlier
        // pick.
        imguri = null;


        // A successful capture takes the location saved when the intent was built, since the
        // camera may return no data.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            imguri = imageUri;
        } else if (resultCode == Activity.RESULT_OK && getPickImageResultUri(data) != null) {

            imguri = getPickImageResultUri(data);

        }
        // With a URI in hand, it is published through Const, together with imgsts 3 and getpicsts
        // 1, for CropActivity1 to read. The crop screen is then opened and the chooser dialog
        // closed.
        if (imguri != null) {
            System.out.println("Croping");
            Const.imguri = imguri;
            Const.imgsts = 3;
            Const.getpicsts = 1;

            Intent i = new Intent(Preview.this, CropActivity1.class);
            startActivity(i);

            dialog1.dismiss();
        }

    }

    /**
     * Get the URI of the selected image.<br/>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    public Uri getPickImageResultUri(Intent data) {
        // Defaults to the camera case. Only a result with a data URI whose action is not
        // IMAGE_CAPTURE counts as a gallery pick; a gallery result with a content URI and a null
        // action, for example, returns that content URI.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // A null intent or a missing data URI falls back to the fixed cache-file URI.
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }


    /**
     * Reports whether the active network is Wi-Fi or mobile data.
     */
    public static class InternetConnection {
        /**
         * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
         */
        public static boolean checkConnection(Context context) {
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

            // Any other active network type falls through to the final false, as does having no
            // active network at all.
            if (activeNetworkInfo != null) { // connected to the internet
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // connected to wifi
                    return true;
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // connected to the mobile provider's data plan
                    return true;
                }
            } else {
                // not connected to the internet
                return false;
            }
            return false;
        }
    }


}
