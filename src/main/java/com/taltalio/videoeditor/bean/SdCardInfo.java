/*
 * Plain holder for one SD card's number, total size, free size and path, with a toString listing
 * all four.
 */
package com.taltalio.videoeditor.bean;

/**
 * sd卡信息
 */
public class SdCardInfo {

    public int sdCardNum;

    public long totalSize;

    public long freeSize;

    public String sdCardPath;

    public SdCardInfo() {

    }

    @Override
    public String toString() {
        return "SDCardInfoBean sdCardNum:" + sdCardNum + " totalSize:" + totalSize
                + " freeSize:" + freeSize + " sdCardPath" + sdCardPath;
    }
}
