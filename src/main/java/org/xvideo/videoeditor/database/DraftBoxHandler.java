/*
 * Saves and loads drafts by Java serialization of a DraftBoxEntity, one file per draft named after
 * the entity. Writing goes through the current entity: setDraftBoxData creates or picks it and
 * attaches the project, saveDraftBoxData stamps and writes it, and deleteDraftBoxAfterExport
 * removes its file and clears it. Reading is separate: setProjectDraftName picks a name and
 * getDraftBoxData looks it up, first in the draft folder and then in the history folder. The
 * synchronized methods share the two fields under the handler's lock.
 */
package org.xvideo.videoeditor.database;

import com.taltalio.videoeditor.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps drafts as serialized files in the draft folder (older drafts may sit in the history
 * folder). An editing session stages its project with setDraftBoxData and writes it with
 * saveDraftBoxData, always to the same file until setSaveDraftBoxBegin starts a new draft.
 */
public class DraftBoxHandler {
    /**
     * The draft that saves go to; null means the next staging makes a new one.
     */
    private DraftBoxEntity current;
    private String projectDraftName;

    public static String getDraftBoxDirPath() {
        return Config.getRootDir() + "DraftBox" + File.separator;
    }

    public static String getDraftBoxDirPathHist() {
        return Config.getRootDir() + "DraftBoxHist" + File.separator;
    }

    /** The next save starts a new draft. */
    public synchronized void setSaveDraftBoxBegin() {
        current = null;
    }

    /** Saves go to this draft's file from now on. */
    public synchronized void setDraftBoxData(DraftBoxEntity entity) {
        current = entity;
    }

    /** Stages the project for the next saveDraftBoxData. */
    public synchronized void setDraftBoxData(VideoEditData data, String unusedA, String unusedB, boolean unusedC) {
        if (current == null) {
            // The name comes from the clock in ms, so every new draft gets its own file unless two
            // start in the same millisecond.
            current = new DraftBoxEntity("draft" + System.currentTimeMillis());
        }
        // The cast requires data to be a MediaDatabase; anything else throws ClassCastException.
        current.setPreviewProjectDatabase((MediaDatabase) data);
    }

    public synchronized void saveDraftBoxData(String unusedA, boolean unusedB, boolean unusedC) {
        // Nothing has been staged, so no file is written.
        if (current == null || current.getPreviewProjectDatabase() == null) {
            return;
        }
        // Stamp in whole seconds, taken anew at each save.
        current.setTime((int) (System.currentTimeMillis() / 1000));
        File dir = new File(getDraftBoxDirPath());
        dir.mkdirs();
        try {
            // FileOutputStream truncates an existing file, so each save of the same draft replaces
            // the previous one.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, current.getDraftName())));
            try {
                out.writeObject(current);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Write errors are only printed; the caller gets no result either way.
            e.printStackTrace();
        }
    }

    /** File names of all drafts, the history folder's too when withHist is set. */
    public List<String> getDraftBoxAllFilesName(boolean withHist) {
        List<String> names = new ArrayList<String>();
        addFileNames(names, getDraftBoxDirPath());
        if (withHist) {
            addFileNames(names, getDraftBoxDirPathHist());
        }
        return names;
    }

    private static void addFileNames(List<String> names, String dirPath) {
        // listFiles gives null for a missing folder, so a draft folder never created just adds no
        // names.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
    }

    /** Chooses the draft getDraftBoxData reads. */
    public synchronized void setProjectDraftName(String name) {
        projectDraftName = name;
    }

    /** Reads the chosen draft; null when it is missing or unreadable. */
    public synchronized DraftBoxEntity getDraftBoxData(String unusedA, boolean unusedB) {
        if (projectDraftName == null) {
            return null;
        }
        File file = new File(getDraftBoxDirPath(), projectDraftName);
        // Falls back to the history folder; if the name is in neither, opening the stream fails
        // and null is returned.
        if (!file.exists()) {
            file = new File(getDraftBoxDirPathHist(), projectDraftName);
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                DraftBoxEntity entity = (DraftBoxEntity) in.readObject();
                if (entity.getPreviewProjectDatabase() != null) {
                    // Marks the loaded project as opened from a draft.
                    entity.getPreviewProjectDatabase().isDraft = true;
                }
                return entity;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The exported project is no draft any more: its file goes and the next save starts anew. */
    public synchronized void deleteDraftBoxAfterExport() {
        if (current != null) {
            // Deletes only the draft-folder copy; a file of the same name in the history folder
            // stays.
            new File(getDraftBoxDirPath(), current.getDraftName()).delete();
            current = null;
        }
    }
}
