package com.taltalio.videoeditor.emoji;

/** Receives the choices made in an EmojiView. */
public interface EmojiListener {

    /** A built-in emoji (type 0, res = its drawable name) or a downloaded sticker (type 1, res = its path). */
    void onEmojiChosen(String res, int type);

    /** An own picture: code "1" takes a photo, "2" picks one from the gallery. */
    void onStickerChosen(Boolean external, String code, int type);

    boolean insertSticker(int resourceId, String title, String path);
}
