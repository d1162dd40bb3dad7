package com.PeldaTro.Girlfriend.Photoeditor.model;

import java.io.Serializable;

/**
 * One wallpaper of the server's catalogue, as the detail screens receive it. An "upload" entry is
 * the file image_upload in the server's upload folder; a "url" entry is the image at image_url.
 */
public class Wallpaper implements Serializable {

    public String image_id;
    public String image_name;
    /**
     * Both sources start as empty strings rather than null.
     */
    public String image_upload = "";
    public String image_url = "";
    public String type;
}
