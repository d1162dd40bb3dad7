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
    // the offline wallpaper the wallpaper screens show and set
    public static Bitmap walls;
    // the folder under Pictures where a wallpaper is saved for "set with"
    public static String ALLSUIT_FACE = "Girlfriend Photo Editor";
}
