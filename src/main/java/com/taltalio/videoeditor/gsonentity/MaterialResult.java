/*
 * Gson fills both fields from keys of the same names, and either stays null when the reply lacks
 * that key.
 */
package com.taltalio.videoeditor.gsonentity;

import java.util.ArrayList;

/** The material list reply: the base URL of icons and pictures, and the list. */
public class MaterialResult {

    private String resource_url;
    private ArrayList<Material> materiallist;

    public String getResource_url() {
        return resource_url;
    }

    public ArrayList<Material> getMateriallist() {
        return materiallist;
    }
}
