package com.PeldaTro.Girlfriend.Photoeditor;

/**
 * One bundled picture of a grid: its index, its category, the drawable and the drawable its cell shows.
 */
public class newMovie {

    /**
     * Both ids are final, so an item never changes after construction.
     */
    private final int resId;
    private final int thumbId;

    public newMovie(int id, String title, int resId, int thumbId) {
        this.resId = resId;
        this.thumbId = thumbId;
    }

    public int getResId() {
        return resId;
    }

    public int getThumbId() {
        return thumbId;
    }
}
