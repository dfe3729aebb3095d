/*
 * A Gson data object for one store entry whose field names match the server's JSON keys, so
 * renaming a field breaks parsing. The same object is written back with Gson as each material's
 * local record.
 */
package com.taltalio.videoeditor.gsonentity;

import java.io.Serializable;

/** One material (sticker pack) of the store list, as the server's JSON names it. */
public class Material implements Serializable {

    private int id;
    private String material_name;
    private String material_icon;
    private String material_pic;
    /**
     * Compared with the stored record's ver_code to tell whether a newer version is available.
     */
    private int ver_code;
    /**
     * Only seeds the download size; a full download replaces it with the server's content length.
     */
    private int file_size;

    public int getId() {
        return id;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public String getMaterial_icon() {
        return material_icon;
    }

    public void setMaterial_icon(String material_icon) {
        this.material_icon = material_icon;
    }

    public String getMaterial_pic() {
        return material_pic;
    }

    public void setMaterial_pic(String material_pic) {
        this.material_pic = material_pic;
    }

    public int getVer_code() {
        return ver_code;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }
}
