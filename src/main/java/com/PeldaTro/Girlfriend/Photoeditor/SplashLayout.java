/*
 * Lets the user brush colour back into an image that otherwise shows in grey, then save it to
 * storage or send it back to the main screen. onCreate takes Const.bmp_view as colorBitmap and
 * builds a grey copy from it. Each tool button puts one bitmap into splashView.splashBitmap and
 * rebuilds its shader. The seek bars set the brush radius and opacity on splashView and the
 * preview on brushView. Exits go through a loaded interstitial ad when there is one, and they
 * share state through public static fields, the Const fields and MainActivity.img.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.PeldaTro.Girlfriend.Photoeditor.support.SupportedClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Editor screen for the splash effect: the shader bitmap of SplashView is swapped between the
 * color image and a grayscale copy, and the brush reveals it. Several fields are public static, so
 * other classes can read and change them while this activity runs; its views and bitmaps among
 * them are let go when it is destroyed.
 */
public class SplashLayout extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Compared in onActivityResult to tell a camera result from a gallery result.
     */
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_GALLERY = 3;
    /**
     * Source image taken from Const.bmp_view in onCreate. grayBitmap is rebuilt from it on reset,
     * on a new photo and on each confirmed colour pick.
     */
    public static Bitmap colorBitmap;
    public static SplashBrushView brushView;
    /**
     * Screen size in pixels, read once in onCreate from the default display.
     */
    public static int displayWidth;
    public static int displayHight;
    public static Bitmap grayBitmap;
    /**
     * Emptied on reset and in onPhotoTakenApp; nothing in this class adds to it.
     */
    public static Vector vector;
    public static String drawPath;
    /**
     * Start colour of the picker in openDialog; each colour the user confirms replaces it.
     */
    public static int currentColor = Color.parseColor("#808000FF");
    /**
     * Opacity bar runs 0 to 240 and size bar 0 to 100; onProgressChanged shows how each maps onto
     * splashView.
     */
    public static SeekBar seekBarOpacity, seekBarSize;
    public static SplashView splashView;

    private LinearLayout imageViewColor, imageViewGray,
            imageViewManual;
    private TextView textViewColor, textViewGray, textViewManual;
    private RecyclerView recyclerViewColor;
    public String selectedImagePath;
    public String selectedOutputPath;
    public Uri selectedImageUri;
    private RelativeLayout relativeLayoutContainer, relativeLayoutView;

    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private Runnable runnableCode;
    private CountDownTimer countDownTimer;
    /**
     * Delay in milliseconds between tapping import and hiding the loading dialog. The timer ticks
     * every 50 ms, but onTick does nothing.
     */
    private long timerMilliseconds1 = 600;
    /**
     * Holds the bitmap being compressed in imgsave; both save paths set it from Const.finalimg.
     */
    private Bitmap mBenzBmp1;
    /**
     * The window flags and title feature are set before setContentView, because Android rejects
     * requestWindowFeature once content has been added. Views are looked up before any listener
     * uses them.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splasheffects);

        relativeLayoutContainer = findViewById(R.id.relativeLayoutContainer);
        brushView = findViewById(R.id.brushView);
        vector = new Vector();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
        displayHight = size.y;

        splashView = findViewById(R.id.imageerase);
        // Const.bmp_view must not be null here: grayScaleBitmap reads its width at once and would
        // throw.
        colorBitmap = Const.bmp_view;
        grayBitmap = grayScaleBitmap(colorBitmap);

        imageViewColor = findViewById(R.id.erase);
        imageViewGray = findViewById(R.id.repair);
        imageViewManual = findViewById(R.id.magic);
        seekBarSize = findViewById(R.id.sbEraseSize);

        seekBarOpacity = findViewById(R.id.sb_Offset);
        seekBarSize.setMax(100);

        // With the +15 offset in onProgressChanged, opacity spans 15 to 255; for example, progress
        // 0 gives 15 and progress 240 gives 255.
        seekBarOpacity.setMax(240);


        // Both bars are seeded from the view's current values, and opacity subtracts 15 to undo
        // the offset, so an opacity of 255 shows as progress 240.
        seekBarSize.setProgress((int) SplashLayout.splashView.radius);

        seekBarOpacity.setProgress(SplashLayout.splashView.opacity - 15);


        seekBarSize.setOnSeekBarChangeListener(this);
        seekBarOpacity.setOnSeekBarChangeListener(this);

        splashView.initDrawing();

        final Handler handler = new Handler();
        // The runnable only schedules itself again every 2000 ms and does no other work, until
        // the activity is destroyed.
        runnableCode = new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) handler.postDelayed(runnableCode, 2000);
            }
        };
        handler.post(runnableCode);
        // The completion callback is empty, and the ad load below starts without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        initInterstitialAd();
        // Import: writes the edited bitmap into Const and returns to MainActivity after a short
        // loading dialog and, if one is loaded, an ad.
        findViewById(R.id.imprt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                findViewById(R.id.erase).setBackgroundResource(R.drawable.splashstickers);
                if (Const.bmp_view != null) {
                    // Const.bmp_view, old_bitmap and erasebmp all end up pointing at the same
                    // drawingBitmap object.
                    final Bitmap bitmap = splashView.drawingBitmap;
                    Const.bmp_view = bitmap;
                    Const.old_bitmap = bitmap;
                    Const.erasebmp = bitmap;
                    Dialog mDialog = new Dialog(SplashLayout.this);
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mDialog.setContentView(R.layout.adsloading);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.setCanceledOnTouchOutside(false);
                    // A timer left over from an earlier tap is cancelled, so only one onFinish
                    // runs per visible dialog.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(timerMilliseconds1, 50) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            mDialog.dismiss();
                            // When the ad is dismissed or fails to show, MainActivity.img gets the
                            // edited bitmap and this activity finishes. Once it is shown, a fresh
                            // ad starts loading.
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(SplashLayout.this);
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    public void onAdDismissedFullScreenContent() {
                                        MainActivity.img.setImageBitmap(Const.old_bitmap);
                                        SplashLayout.this.finish();

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        MainActivity.img.setImageBitmap(Const.old_bitmap);
                                        SplashLayout.this.finish();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        initInterstitialAd();
                                    }
                                });
                            } else {

                                // No ad ready: the result is shown on MainActivity at once, the
                                // activity finishes, and a load starts.
                                MainActivity.img.setImageBitmap(Const.old_bitmap);
                                finish();
                                initInterstitialAd();
                            }

                        }
                    };

                    countDownTimer.start();

                    mDialog.show();

                }

            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                findViewById(R.id.erase).setBackgroundResource(R.drawable.splashstickers);
                // When drawingBitmap is null, Const.finalimg keeps its earlier value and imgsave
                // writes that.
                if (splashView.drawingBitmap != null) {
                    Const.finalimg = splashView.drawingBitmap;

                }
                imgsave();
            }
        });
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Magic: sets the grey shader and coloring -2 like repair, then opens the picker with
        // alpha. Confirming a colour swaps in a tinted grey copy through openDialog.
        findViewById(R.id.magic).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                findViewById(R.id.main1).setVisibility(View.VISIBLE);
                findViewById(R.id.magic).setBackgroundResource(R.drawable.splashstickers);
                findViewById(R.id.zoom).setBackgroundResource(0);
                findViewById(R.id.erase).setBackgroundResource(0);
                findViewById(R.id.repair).setBackgroundResource(0);
                splashView.mode = 0;
                // splashBitmap is set first, so that updateRefMetrix and changeShaderBitmap act on
                // the new bitmap.
                splashView.splashBitmap =grayScaleBitmap(colorBitmap);
                splashView.updateRefMetrix();
                splashView.changeShaderBitmap();
                splashView.coloring = -2;
                openDialog(true);
            }
        });
        // At start the erase button is highlighted and main1 is visible.
        findViewById(R.id.erase).setBackgroundResource(R.drawable.splashstickers);
        findViewById(R.id.main1).setVisibility(View.VISIBLE);
        findViewById(R.id.erase).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                findViewById(R.id.erase).setBackgroundResource(R.drawable.splashstickers);
                findViewById(R.id.zoom).setBackgroundResource(0);
                findViewById(R.id.magic).setBackgroundResource(0);
                findViewById(R.id.repair).setBackgroundResource(0);
                findViewById(R.id.main1).setVisibility(View.VISIBLE);
                splashView.mode = 0;
                // Erase puts colorBitmap itself, not a copy, into the shader, with coloring -1.
                splashView.splashBitmap = colorBitmap;
                splashView.updateRefMetrix();
                splashView.changeShaderBitmap();
                splashView.coloring = -1;
            }
        });
        findViewById(R.id.repair).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                findViewById(R.id.repair).setBackgroundResource(R.drawable.splashstickers);
                findViewById(R.id.zoom).setBackgroundResource(0);
                findViewById(R.id.magic).setBackgroundResource(0);
                findViewById(R.id.erase).setBackgroundResource(0);
                findViewById(R.id.main1).setVisibility(View.VISIBLE);
                splashView.mode = 0;
                // Repair uses a fresh grey copy of colorBitmap each tap, with coloring -2.
                splashView.splashBitmap = grayScaleBitmap(colorBitmap);
                splashView.updateRefMetrix();
                splashView.changeShaderBitmap();
                splashView.coloring = -2;
            }
        });

        // Reset rebuilds grayBitmap, restores scale 1, fits the view, refreshes both paints and
        // clears vector. These are the same steps as onPhotoTakenApp, but run at once rather than
        // posted. main1 is hidden and then shown again, so it ends visible.
        findViewById(R.id.reset).setOnClickListener(view -> {

                    findViewById(R.id.main1).setVisibility(View.GONE);
                    findViewById(R.id.erase).setBackgroundResource(R.drawable.splashstickers);
                    findViewById(R.id.zoom).setBackgroundResource(0);
                    findViewById(R.id.magic).setBackgroundResource(0);
                    findViewById(R.id.repair).setBackgroundResource(0);
                    findViewById(R.id.main1).setVisibility(View.VISIBLE);
                    grayBitmap = grayScaleBitmap(colorBitmap);
                    splashView.initDrawing();
                    splashView.saveScale = 1.0F;
                    splashView.fitScreen();
                    splashView.updatePreviewPaint();
                    splashView.updatePaintBrush();
                    vector.clear();
        });
        // Zoom sets mode 1 and hides main1; every brush button sets mode back to 0 and shows
        // main1.
        findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                findViewById(R.id.main1).setVisibility(View.GONE);
                findViewById(R.id.zoom).setBackgroundResource(R.drawable.splashstickers);
                findViewById(R.id.repair).setBackgroundResource(0);
                findViewById(R.id.magic).setBackgroundResource(0);
                findViewById(R.id.erase).setBackgroundResource(0);
                splashView.mode = 1;
            }
        });
    }
    /**
     * Writes Const.finalimg as a PNG named IMG_yyyyMMdd_HHmmss. On API 29 and above it is inserted
     * through MediaStore under DCIM/<photodir>; below that it is written, with a .png ending, to a
     * folder in external storage and then scanned. It returns the file path only on the older
     * path; on API 29+ it always returns null, even when the save works.
     */
    public String imgsave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            mBenzBmp1 = Const.finalimg;

            ContentResolver resolver = getContentResolver();

            ContentValues values = new ContentValues();

            // The display name starts with a path separator and carries no .png ending; the file
            // type is given by MIME_TYPE.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // The file goes into DCIM/<photodir> on shared storage.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir);

            try {
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                OutputStream out = resolver.openOutputStream(uri);

                mBenzBmp1.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();

                out.close();
                // The toast appears only when compress, flush and close all pass; an exception
                // prints its stack trace and shows nothing.
                Toast msg = Toast.makeText(SplashLayout.this, "Saved Successfully..", Toast.LENGTH_SHORT);
                msg.setGravity(Gravity.CENTER, 0, 0);
                msg.show();
            } catch (
                    FileNotFoundException e) {
                e.printStackTrace();
            } catch (
                    IOException e) {
                e.printStackTrace();
            }
        } else {

            // The older path uses a folder at the top of external storage and creates it if
            // missing. If mkdirs fails, it returns null without saving.
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                    AppUtility.photodir);

            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            File out1 = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
            Log.e("PATH", out1.getAbsolutePath());

            mBenzBmp1 = Const.finalimg;

            try {

                FileOutputStream fileOutputStream = new FileOutputStream(out1);
                mBenzBmp1.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                fileOutputStream.flush();

                fileOutputStream.close();

                Toast msg = Toast.makeText(SplashLayout.this, "Saved Successfully..", Toast.LENGTH_SHORT);
                msg.setGravity(Gravity.CENTER, 0, 0);
                msg.show();

            } catch (FileNotFoundException e) {
                Log.e("GREC", e.getMessage(), e);
            } catch (IOException e) {
                Log.e("GREC", e.getMessage(), e);
            }

            // The scan and the returned path happen even when the write above threw.
            MediaScannerConnection.scanFile(SplashLayout.this, new String[]{out1.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

            return out1.getAbsolutePath();
        }
        // Reached only from the API 29+ branch, whatever the outcome.
        Log.d("MyCameraApp", "failed to create directory");
        return null;
    }
    /**
     * The load runs asynchronously, and mInterstitialAd changes only in these callbacks. Callers
     * treat null as "no ad ready" and go straight on without one.
     */
    private void initInterstitialAd() {
        adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(SplashLayout.this, getResources().getString(R.string.inter_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With no source bitmap, back finishes at once without asking.
        if (Const.bmp_view != null) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exit);
            final TextView textView = dialog.findViewById(R.id.textView);
            textView.setText("Save this image?");
            textView.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            final Button button = dialog.findViewById(R.id.button);
            Button button2 = dialog.findViewById(R.id.button1);
            Button button3 = dialog.findViewById(R.id.button2);
            // button: writes drawingBitmap back into Const.bmp_view and finishes, after the ad if
            // one is loaded.
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(SplashLayout.this);

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                Const.bmp_view = splashView.drawingBitmap;
                                finish();
                                mInterstitialAd = null;
                                initInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Const.bmp_view = splashView.drawingBitmap;
                                finish();
                                mInterstitialAd = null;
                                initInterstitialAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown so the same ad object is not shown twice, and
                                // a new load starts.
                                mInterstitialAd = null;
                                initInterstitialAd();
                            }
                        });
                    } else {
                        Const.bmp_view = splashView.drawingBitmap;
                        finish();
                        initInterstitialAd();
                    }


                }
            });
            // button2: closes the dialog and finishes without writing Const.bmp_view.
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(SplashLayout.this);

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                dialog.cancel();
                                finish();
                                mInterstitialAd = null;
                                initInterstitialAd();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                dialog.cancel();
                                finish();
                                mInterstitialAd = null;
                                initInterstitialAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                                initInterstitialAd();
                            }
                        });
                    } else {

                        dialog.cancel();
                        finish();
                        initInterstitialAd();


                    }

                }
            });
            // button3: closes the dialog and stays in the editor.
            button3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
            return;
        }
        finish();
    }
    /**
     * Returns a new bitmap of the same size with saturation 0, drawn at 0,0 through a colour
     * matrix filter; the source is not changed. ARGB_4444 keeps 4 bits per channel, so the copy
     * has at most 16 levels of grey.
     */
    public Bitmap grayScaleBitmap(Bitmap bitmap) {

        Bitmap bmpGrayscale = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bmpGrayscale);

        Paint paint = new Paint();

        ColorMatrix cm = new ColorMatrix();

        cm.setSaturation(0.0f);

        paint.setColorFilter(new ColorMatrixColorFilter(cm));

        canvas.drawBitmap(bitmap, 0,0, paint);

        return bmpGrayscale;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.sb_Offset) {

            // Shows the preview in opacity mode at the current radius, then redraws it with the
            // same +15 offset used for splashView.
            brushView.isBrushSize = false;
            brushView.setShapeRadiusRatio(SplashLayout.splashView.radius);

            brushView.brushSize.setPaintOpacity(seekBarOpacity.getProgress() + 15);
            brushView.invalidate();
            SplashLayout.splashView.opacity = progress + 15;

            SplashLayout.splashView.updatePaintBrush();
        } else if (id == R.id.sbEraseSize) {

            Log.wtf("radious :", seekBarSize.getProgress() + "");

            // The radius is divided by saveScale, so for the same bar position a larger zoom gives
            // a smaller value. For example, progress 30 at saveScale 2 gives (30 + 10) / 2.0 = 20.
            // saveScale is a float, so the division is not truncated.
            splashView.radius = (seekBarSize.getProgress() + 10) / splashView.saveScale;
            splashView.updatePaintBrush();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera path reads the output path stored before the capture started.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            selectedImagePath = selectedOutputPath;
            // The camera path needs a non-empty stored path and an existing file before anything
            // runs.
            if (SupportedClass.stringIsNotEmpty(selectedImagePath)) {
                File imageFile = new File(selectedImagePath);
                if (imageFile.exists()) {
                    // Below Android N the URI is a plain file URI; from N on it comes from
                    // FileProvider, with the package name as the authority.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        selectedImageUri = Uri.fromFile(imageFile);
                    } else {
                        selectedImageUri = FileProvider.getUriForFile(this, "com.PeldaTro.Girlfriend.Photoeditor", imageFile);
                    }
                    onPhotoTakenApp();
                }
            }
        } else if (data == null || data.getData() == null) {
            Log.e("TAG", "");
        } else {
            // Gallery stores only the URI. onPhotoTakenApp then runs only if selectedImagePath was
            // already non-empty from an earlier result.
            if (requestCode == REQUEST_CODE_GALLERY) {
                selectedImageUri = data.getData();
            } else {
                selectedImagePath = selectedOutputPath;
            }
            if (SupportedClass.stringIsNotEmpty(selectedImagePath)) {
                onPhotoTakenApp();
            }
        }
    }

    /**
     * Posting to the container runs the rebuild on the UI thread after pending layout work. It
     * rebuilds from the current colorBitmap and does not read selectedImageUri.
     */
    public void onPhotoTakenApp() {
        relativeLayoutContainer.post(new Runnable() {
            public void run() {

                grayBitmap = grayScaleBitmap(colorBitmap);
                splashView.initDrawing();
                splashView.saveScale = 1.0F;
                splashView.fitScreen();
                splashView.updatePreviewPaint();
                splashView.updatePaintBrush();
                vector.clear();
            }
        });
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).copy(
                Bitmap.Config.ARGB_8888, true);
        new Paint(Paint.ANTI_ALIAS_FLAG).setColor(Color.GREEN);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references are cleared here, so any code that reads them after destroy sees
        // null.
        colorBitmap = grayBitmap = null;
        brushView = null;
        splashView = null;
        seekBarOpacity = seekBarSize = null;
    }

    private void openDialog(boolean supportsAlpha) {
        // The picker opens at currentColor; only onOk changes any state, while cancel only shows a
        // toast.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                currentColor = color;
                PorterDuffColorFilter filter =
                        new PorterDuffColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP);
                Paint paint = new Paint();
                paint.setColorFilter(filter);
                // Alpha 90 out of 255 lays the tint partly over the grey, so the grey detail still
                // shows through.
                paint.setAlpha(90);
                grayBitmap = grayScaleBitmap(colorBitmap);
                // The fresh grey copy is drawn onto itself through the filter, tinting it in place
                // before it becomes the shader bitmap.
                Canvas canvas = new Canvas(grayBitmap);
                canvas.drawBitmap(grayBitmap, 0, 0, paint);
                splashView.splashBitmap = grayBitmap;
                splashView.updateRefMetrix();
                splashView.changeShaderBitmap();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(getApplicationContext(), "Action canceled!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

}
