/*
 * Builds the fixed menu of group titles and their child items for an expandable list, in display
 * order.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListDataPump {

    public static HashMap<String, List<String>> getData() {

        // LinkedHashMap keeps insertion order, so the groups come back in the order they are put
        // below, even though the declared return type is HashMap.
        LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<>();

        List<String> home = new ArrayList<String>();

        List<String> editMenu = new ArrayList<String>();

        editMenu.add("Crop");
        editMenu.add("Cut");
        editMenu.add("Erase");

        List<String> backStickers = new ArrayList<>();
        backStickers.add("Backgrounds");
        backStickers.add("Stickers");

        List<String> colorEffects = new ArrayList<String>();

        List<String> myFolder = new ArrayList<String>();

        // Home, Color Efects and My Folder get empty lists, so those groups have no children to
        // expand.
        expandableListDetail.put("Home", home);
        expandableListDetail.put("Edit", editMenu);
        expandableListDetail.put("Backgrounds and Stickers", backStickers);
        expandableListDetail.put("Color Efects", colorEffects);
        expandableListDetail.put("My Folder", myFolder);


        return expandableListDetail;
    }
}
