package com.PeldaTro.Girlfriend.Photoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

// The state the screens hand to each other.
public class Const {
    // the user's working photo
    public static Bitmap bmp_view;
    // the picked photo handed to the crop screens
    public static Uri imguri;
    // which screen asked for the crop
    public static int imgsts;
    // the finished image handed to the share screen
    public static Bitmap finalimg;
    // the working photo as a tool handed it back, and the same for the eraser
    public static Bitmap old_bitmap;
    public static Bitmap erasebmp;
    // false while a tool takes its screenshot
    public static boolean screen;
    // the height the blur screen fits the photo to
    public static int HEIGHT;
    // the background chosen for the background editors
    public static Bitmap background_view;
    // the Echo tool's cut-out, and 1 when the cut-out screen goes on to Echo
    public static Bitmap echobmp;
    /**
     * Both ints start at 0 until a screen sets them, so 0 reads as "not 1".
     */
    public static int echoval;
    // the cut-out handed to Echo's eraser, and 1 when Echo opened it
    public static Bitmap ecbitmap;
    /**
     * cutok starts at 0, so it reads as not opened from Echo until set to 1.
     */
    public static int cutok;
    // 5 when Echo's own background comes from the camera
    public static int col;
    // the frame chosen for the frame editors
    public static Bitmap frame;
    // the own photo picked as a sticker; the sticker bitmap cleared when a frame editor closes
    public static Bitmap stibmp;
    /**
     * ColorsView1SaveCallback sets stickerbmp to null on both of its save paths.
     */
    public static Bitmap stickerbmp;
    // true while inneroffbgActivity is open
    public static boolean act;
    // the offline wallpaper the wallpaper screens show and set
    public static Bitmap walls;
    // the folder under Pictures where a wallpaper is saved for "set with"
    public static String ALLSUIT_FACE = "Girlfriend Photo Editor";
    // Framecut's cut state: rotation and scale steps, 1 once cut, and the tab to show next
    public static int cutrotate;
    /**
     * Like every static int here, these start at 0 on a fresh process, which is the not-cut state
     * for okval.
     */
    public static int cutrtval;
    public static int okval;
    public static int tabsts;
    // Preview's mode (1-4: ColorsView, landView, ColorsView1, landframes), and 1 once it took an own photo
    public static int bgsnaval;
    /**
     * getpicsts starts at 0, and 0 is none of bgsnaval's modes 1-4 either.
     */
    public static int getpicsts;
}
