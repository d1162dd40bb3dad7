/*
 * Lets the user trace a freehand outline over the shared bitmap in Const.bmp_view and cut that
 * region out. onCreate scales the bitmap to the display, places a FrameCropView sized to it inside
 * crop_it, and wires the tool buttons. The done button and the save choice of the back dialog read
 * the traced points from FrameCropView's static state, run applyCrop, and write the trimmed result
 * back to Const.bmp_view. applyCrop masks the scaled bitmap with a blurred fill of the outline,
 * and CropBitmapTransparency trims the empty border. Other methods build image picker intents and
 * route a picked image to CropActivity through Const.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Framecut extends AppCompatActivity implements View.OnClickListener {
    static Bitmap Cutbmp;
    public static ImageView getimg;
    public static LinearLayout startimg;
    /**
     * Set to true by rotateset and never cleared in this class.
     */
    private static boolean rotatevalue = false;
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQU_ACCOUNT = 112;
    boolean cropInside;
    private ImageView CloseView;
    private Animation animFade;
    private Animation animFadeIn;
    private Animation animFadeIn1;
    AppUtility appUtility;
    private BottomNavigationView bottomNavigationView;
    private RelativeLayout closeView;
    private RelativeLayout crop_it;
    private LinearLayout cut;
    public Bitmap cutbitmap;
    private int dh;
    private boolean dialog;
    private Dialog dialog1;
    private int dis_height;
    private int dis_width;
    private LinearLayout done;
    private int dw;
    private Bitmap freecrop;
    private FrameCropView freecropview;

    private RelativeLayout getphotolay;
    private int height;
    private LinearLayout help;
    private ImageView iv_done;
    private ImageView iv_next;
    private ImageView iv_prev;
    private ImageView iv_reset;
    private ImageView iv_rotate;
    private int mBenzAppHeight;
    private int mBenzAppWidth;
    private int mBenzheight;
    private int mBenzwidth;
    private RelativeLayout main1;
    private RelativeLayout main2;
    private Matrix matrix;
    private LinearLayout ok;
    private ImageView our_image;
    private ProgressDialog progrssdailog;

    private LinearLayout reset;
    private RelativeLayout rootRelative;
    private LinearLayout rotate;
    private ImageView show;
    private TextView text;
    private TextView tv_done;
    private TextView tv_reset;
    private TextView tv_rotate;
    int viewHeight;
    int viewWidth;
    private int width;
    private LinearLayout zoom;
    int selectedFrame = 0;
    int image_height = 0;
    int final_width = 0;
    private boolean galleryphoto = false;
    /**
     * Extra scale factor that rotateset applies when Const.cutrtval is 1.
     */
    private float scale = 1.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut2);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Full display size in pixels, captured before any layout work.
        this.dw = displayMetrics.widthPixels;
        this.dh = displayMetrics.heightPixels;
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.main1 = findViewById(R.id.rl1);
        this.animFadeIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        this.animFadeIn1 = AnimationUtils.loadAnimation(this, R.anim.blink);
        this.animFade = AnimationUtils.loadAnimation(this, R.anim.blink1);
        this.appUtility = new AppUtility(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        this.reset = findViewById(R.id.reset);
        this.reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three tool buttons share the bgstickers background as a selection marker:
                // the tapped one gets it and the other two are cleared.
                Framecut.this.zoom.setBackgroundResource(0);
                Framecut.this.reset.setBackgroundResource(R.drawable.bgstickers);
                Framecut.this.cut.setBackgroundResource(0);
                // crop_it and freecropview exist only when a bitmap was loaded in onCreate, so
                // this guard keeps the listener off null views. Removing the old crop view and
                // resetting its path before setlayout leaves a single fresh crop view with no
                // traced points.
                if (Const.bmp_view != null) {
                    Framecut.this.crop_it.removeAllViews();
                    Framecut.this.our_image.setImageBitmap(null);
                    Framecut.this.freecropview.resetPath();
                    Framecut.this.setlayout();
                }
            }
        });
        this.cut = findViewById(R.id.cut);
        this.cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Framecut.this.zoom.setBackgroundResource(0);
                Framecut.this.reset.setBackgroundResource(0);
                Framecut.this.cut.setBackgroundResource(R.drawable.bgstickers);
                // Same rebuild as the reset button, differing only in which button is highlighted.
                if (Const.bmp_view != null) {
                    Framecut.this.crop_it.removeAllViews();
                    Framecut.this.our_image.setImageBitmap(null);
                    Framecut.this.freecropview.resetPath();
                    Framecut.this.setlayout();
                }
            }
        });
        this.zoom = findViewById(R.id.zoom);
        this.zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Framecut.this.zoom.setBackgroundResource(R.drawable.bgstickers);
                Framecut.this.reset.setBackgroundResource(0);
                Framecut.this.cut.setBackgroundResource(0);
                // Detaches the crop view's touch listener and gives crop_it a
                // ZoomMultiTouchListener. Reset or cut later rebuild the crop view through
                // setlayout.
                if (Const.bmp_view != null) {
                    Framecut.this.freecropview.setOnTouchListener(null);
                    Framecut.this.crop_it.setOnTouchListener(new ZoomMultiTouchListener());
                }
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an image loaded the user is asked whether to save; without one the screen
                // simply closes.
                if (Const.bmp_view != null) {
                    final Dialog dialog = new Dialog(Framecut.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.exit);
                    TextView text = dialog.findViewById(R.id.textView);
                    text.setText("Do you want to save this image?");
                    text.setGravity(Gravity.CENTER);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    Button yes = dialog.findViewById(R.id.button);
                    Button no = dialog.findViewById(R.id.button1);
                    // This third button only dismisses the dialog and keeps the user on this
                    // screen.
                    dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Leaves without saving: clears the picked image URI and tab state,
                            // then finishes.
                            dialog.cancel();
                            Const.imguri = null;
                            Framecut.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            Const.tabsts = 0;
                            Framecut.this.finish();
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs the same crop steps as the done button but stays on this screen
                            // instead of opening ColorsView1.
                            dialog.cancel();
                            Const.cutrotate = 0;
                            Const.okval = 1;
                            Framecut.this.rootRelative.setVisibility(View.VISIBLE);
                            // This check and canClose go through FrameCropView's static state,
                            // as the done button does.
                            if (FrameCropView.points.size() == 0) {
                                Snackbar snack = Snackbar.make(Framecut.this.rootRelative, "Please Crop it", Snackbar.LENGTH_SHORT);
                                ((TextView) snack.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                                snack.show();
                                // The dialog is already cancelled here, and Const.cutrotate and
                                // Const.okval stay set even though nothing was cropped.
                                return;
                            }
                            // canClose picks whether the area inside or outside the outline is
                            // kept.
                            Framecut.this.cropInside = FrameCropView.canClose();
                            System.out.println("boolean_value" + Framecut.this.cropInside);
                            Framecut.this.applyCrop(Framecut.this.cropInside);
                            // cutbitmap is null when the masked result has no visible pixel, and
                            // that null is stored as the shared bitmap.
                            Const.bmp_view = Framecut.this.cutbitmap;
                            dialog.cancel();
                            Framecut.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    });
                    dialog.show();
                } else {
                    Framecut.this.finish();
                }
                // Runs after either branch, including right after finish.
                Framecut.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // Views used by the crop tools are looked up only in this branch. Without a shared bitmap
        // main1 is hidden, and crop_it, freecropview and rootRelative stay null.
        if (Const.bmp_view != null) {
            this.freecrop = Const.bmp_view;
            this.width = this.freecrop.getWidth();
            this.height = this.freecrop.getHeight();
            System.out.println("width.height" + this.width + "ff" + this.height);
            this.crop_it = findViewById(R.id.crop_it);
            this.closeView = findViewById(R.id.closeView);
            this.closeView.setOnClickListener(this);
            this.CloseView = findViewById(R.id.CloseView);
            this.show = findViewById(R.id.show);
            this.our_image = findViewById(R.id.our_image);
            this.rootRelative = findViewById(R.id.rootRelative);
            // Stays hidden until done or save makes it visible as the snackbar anchor.
            this.rootRelative.setVisibility(View.INVISIBLE);
            DisplayMetrics dis = getResources().getDisplayMetrics();
            this.dis_width = dis.widthPixels;
            this.dis_height = dis.heightPixels;
            // Resizes against the longer screen side. For example, a 1080x2160 portrait screen
            // passes 2160.
            if (this.dis_width > this.dis_height) {
                this.freecrop = getResizedBitmap(this.freecrop, this.dis_width);
            } else {
                this.freecrop = getResizedBitmap(this.freecrop, this.dis_height);
            }
            // setlayout builds its own crop view and adds that one, so this instance is replaced
            // at once.
            this.freecropview = new FrameCropView(this, this.freecrop);
            setlayout();
            this.main1.setVisibility(View.VISIBLE);
        } else {
            this.main1.setVisibility(View.GONE);
        }
        this.ok = findViewById(R.id.done);
        this.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.bmp_view != null) {
                    Const.cutrotate = 0;
                    Const.okval = 1;
                    Framecut.this.rootRelative.setVisibility(View.VISIBLE);
                    // Without traced points there is nothing to mask, so a snackbar asks for a
                    // crop and the screen stays open.
                    if (FrameCropView.points.size() == 0) {
                        Snackbar snack = Snackbar.make(Framecut.this.rootRelative, "Please Crop it", Snackbar.LENGTH_SHORT);
                        ((TextView) snack.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                        snack.show();
                        return;
                    }
                    Framecut.this.cropInside = FrameCropView.canClose();
                    System.out.println("boolean_value" + Framecut.this.cropInside);
                    Framecut.this.applyCrop(Framecut.this.cropInside);
                    // The next screen picks up the cut result through Const.bmp_view.
                    Const.bmp_view = Framecut.this.cutbitmap;
                    Const.tabsts = 0;
                    Framecut.this.startActivity(new Intent(Framecut.this, ColorsView1.class));
                    Framecut.this.finish();
                }
            }
        });
    }

    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width2 = image.getWidth();
        int height2 = image.getHeight();
        float bitmapRatio = (float) width2 / height2;
        System.out.println("bitmapRatio" + bitmapRatio);
        float newWidth;
        float newHeight;
        // maxSize is divided by a fixed factor, so the result is smaller than maxSize. Landscape
        // 4000x3000 with maxSize 2160 gives a width of 2160/1.8 = 1200 and a height of
        // (int)(1200/1.333) = 900. Portrait 3000x4000 gives a height of 2160/1.4 ≈ 1542.86 and a
        // width of (int)(1542.86*0.75) = 1157, and the height is then truncated to 1542. A square
        // image takes the else branch.
        if (bitmapRatio > 1.0f) {
            newWidth = maxSize / 1.8f;
            newHeight = (int) (newWidth / bitmapRatio);
        } else {
            newHeight = maxSize / 1.4f;
            newWidth = (int) (newHeight * bitmapRatio);
        }
        System.out.println("bitmawdh" + newWidth);
        System.out.println("bitmhgtt" + newHeight);
        return Bitmap.createScaledBitmap(image, (int) newWidth, (int) newHeight, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches recreate the activity, so onCreate reruns and rescales the bitmap for the
        // new screen size. This callback fires only for changes the activity declares it handles
        // itself.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recreate();
            Log.e("On Config Change", "LANDSCAPE");
        } else {
            recreate();
            Log.e("On Config Change", "PORTRAIT");
        }
    }

    public Intent getPickImageChooserIntentgallery() {
        Uri outputFileUri = getCaptureImageOutputUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        // Builds one explicit ACTION_GET_CONTENT intent for each activity that can pick an image.
        Intent captureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        captureIntent.setType("image/*");
        for (ResolveInfo res : packageManager.queryIntentActivities(captureIntent, 0)) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }
        // The last entry is the default main intent; the documents UI activity takes its place
        // when it is present.
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main intent is removed from the list so the chooser does not show it twice.
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    public Intent getPickImageChooserIntent() {
        Uri outputFileUri = getCaptureImageOutputUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        // Same chooser pattern as the gallery version, but over camera apps. Each camera intent is
        // told to write into the cache file when one is available.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        for (ResolveInfo res : packageManager.queryIntentActivities(captureIntent, 0)) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            }
            allIntents.add(intent);
        }
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        // getExternalCacheDir returns null when external storage is unavailable, so the URI stays
        // null and camera intents get no EXTRA_OUTPUT.
        File externalCache = getExternalCacheDir();
        if (externalCache != null) {
            outputFileUri = Uri.fromFile(new File(externalCache.getPath(), " img.jpg"));
        }
        return outputFileUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result is handled the same way, whatever its requestCode. The image URI
        // reaches CropActivity through Const, with imgsts set to 3.
        if (resultCode == RESULT_OK) {
            Uri imageUri = getPickImageResultUri(data);
            Const.imgsts = 3;
            Const.imguri = imageUri;
            Intent intent = new Intent(this, CropActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            startActivity(intent);
        }
    }

    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        // A result counts as a camera capture when it has no data URI, or when its action is
        // ACTION_IMAGE_CAPTURE. A capture is read back from the cache file the intent was told to
        // write.
        if (!(data == null || data.getData() == null)) {
            String action = data.getAction();
            if (action == null || !action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                isCamera = false;
            }
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    public void applyCrop(boolean cropInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        // The canvas spans the whole display, not only the scaled bitmap, and the bitmap is drawn
        // at the origin. CropBitmapTransparency later trims the unused area.
        Bitmap resultBitmap = Bitmap.createBitmap(this.dis_width, this.dis_height, this.freecrop.getConfig());
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint mPaint = new Paint();
        mPaint.setMaskFilter(new BlurMaskFilter(60.0f, BlurMaskFilter.Blur.NORMAL));
        mPaint.setAntiAlias(true);
        Path path = new Path();
        // The path follows the traced points in order. With the default FILL style it is closed
        // implicitly when drawn, so the gap between the last and first point is part of the
        // region.
        for (int i = 0; i < FrameCropView.points.size(); i++) {
            if (i == 0) {
                path.moveTo(FrameCropView.points.get(i).x, FrameCropView.points.get(i).y);
            } else {
                path.lineTo(FrameCropView.points.get(i).x, FrameCropView.points.get(i).y);
            }
        }
        System.out.println("points" + FrameCropView.points.size());
        // The 60-pixel normal blur makes the mask's edge fade gradually, which gives the cut a
        // soft border.
        mCanvas.drawPath(path, mPaint);
        // SRC_IN keeps bitmap pixels where the mask has alpha, which is inside the outline.
        // SRC_OUT keeps them where the mask is empty, which leaves a soft-edged hole.
        if (cropInside) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        mCanvas.drawBitmap(this.freecrop, 0.0f, 0.0f, mPaint);
        this.cutbitmap = CropBitmapTransparency(resultBitmap);
    }

    // Trims the fully transparent border; returns null if no pixel is visible
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        // Reads every pixel with getPixel, which costs width times height calls, and tracks the
        // bounding box of pixels with alpha above 0. For example, visible pixels only in columns
        // 10..19 and rows 5..8 give a 10x4 bitmap taken from (10,5).
        for (int i = 0; i < sourceBitmap.getHeight(); i++) {
            for (int j = 0; j < sourceBitmap.getWidth(); j++) {
                if (((sourceBitmap.getPixel(j, i) >> 24) & 255) > 0) {
                    if (j < minX) {
                        minX = j;
                    }
                    if (j > maxX) {
                        maxX = j;
                    }
                    if (i < minY) {
                        minY = i;
                    }
                    if (i > maxY) {
                        maxY = i;
                    }
                }
            }
        }
        // The minimums start at the size and the maximums at -1, so they stay crossed only if no
        // pixel matched.
        if (maxX < minX || maxY < minY) {
            return null;
        }
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Rotates freecrop by angle_value degrees and scales it by 1.5 when Const.cutrtval is 1.
     * createBitmap with a matrix sizes the output to hold the transformed image.
     */
    public Bitmap rotateset(Bitmap bitmap, float angle_value) {
        rotatevalue = true;
        Matrix matrix = new Matrix();
        matrix.postTranslate((float) (-this.freecrop.getWidth() / 2), (float) (-bitmap.getHeight() / 2));
        matrix.setRotate(angle_value);
        if (Const.cutrtval == 1) {
            matrix.postScale(this.scale, this.scale);
        }
        return Bitmap.createBitmap(this.freecrop, 0, 0, this.freecrop.getWidth(), this.freecrop.getHeight(), matrix, true);
    }

    public static Bitmap scaleToFitHeight(Bitmap b, int height2) {
        // Keeps the aspect ratio while setting the height. For example, 400x300 scaled to height
        // 600 gives (int)(400*2.0) = 800 by 600.
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * ((float) height2 / b.getHeight())), height2, true);
    }

    private void setlayout() {
        // crop_it is sized to exactly the scaled bitmap's pixel size, the same size applyCrop
        // draws the bitmap at.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.crop_it.getLayoutParams();
        layoutParams.height = this.freecrop.getHeight();
        layoutParams.width = this.freecrop.getWidth();
        this.crop_it.setLayoutParams(layoutParams);
        // A new crop view is added each call; the reset and cut buttons clear crop_it first.
        this.freecropview = new FrameCropView(this, this.freecrop);
        this.crop_it.addView(this.freecropview);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The close control hides itself and has no other effect.
        if (v.getId() == R.id.closeView) {
            this.closeView.setVisibility(View.GONE);
        }
    }

    private int getOrientation(Uri imageUri) {
        int orientation = 1;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decodes only the header bounds and loads no pixels. imageUri's path is treated as a
        // plain file path.
        opt.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(new File(imageUri.getPath()).getAbsolutePath(), opt);
            // Returns 2 when the image is taller than wide and 1 otherwise. A decode failure also
            // leaves 1.
            if (opt.outHeight > opt.outWidth) {
                orientation = 2;
            }
        } catch (Exception e) {
        }
        return orientation;
    }

    private boolean checkPermission() {
        // True only when both storage read and camera permissions are granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQU_ACCOUNT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears whatever super saved, so a recreated activity restores no view state and rebuilds
        // from Const.bmp_view in onCreate.
        outState.clear();
    }

    public void freeMemory() {
        // These calls only ask the VM to finalize and collect, and they return without waiting for
        // memory to be freed.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
