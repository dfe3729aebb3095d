/*
 * Gathers video files while a directory is walked. accept adds a map for each non-empty mp4, 3gp
 * or m4v file to the shared list, and it recurses into dot-free subdirectories through
 * scanVideoFiles.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.util.AppUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;

/**
 * 视频文件过滤器
 */
class VideoFileFilter implements FileFilter {
    final SelectVideoByShareActivity activity;
    private final List list;

    VideoFileFilter(SelectVideoByShareActivity selectVideoByShareActivity, List list){
        activity = selectVideoByShareActivity;
        this.list = list;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        int i = name.indexOf('.');
        // Only names with a dot are checked for an extension, so a directory whose name has a dot
        // is not searched.
        if (i != -1) {
            String sp = AppUtil.getFileExtension(name);
            // The match ignores case, so CLIP.MP4 passes.
            if (sp.equalsIgnoreCase("mp4") || sp.equalsIgnoreCase("3gp") || sp.equalsIgnoreCase("m4v")) {
                // Zero-length video files are left out of the list but still return true.
                if (file.length() != 0) {
                    HashMap map = new HashMap();
                    map.put("icon", file.getAbsolutePath());
                    map.put("name", file.getName());
                    map.put("path",file.getAbsolutePath());
                    map.put("size", activity.formatFileSize(file.length()));
                    map.put("lastmodified", String.valueOf(file.lastModified()));
                    list.add(map);
                }
                return true;
            }
        } else {
            // 没有扩展名的目录继续向下查找
            if (file.isDirectory()) {
                // scanVideoFiles gets the same list, so matches from nested folders collect in one
                // place.
                activity.scanVideoFiles(list, file);
            }
        }
        // Everything else returns false, including directories after they are searched.
        return false;
    }
}
