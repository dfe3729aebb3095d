/*
 * Plain public-field holder for one file entry's descriptive values.
 */
package com.taltalio.videoeditor.bean;

public class FileInfo {

    public int kind;
    public String label;
    public int size;
    public String title;
    public String url;
    public String desc;
}
