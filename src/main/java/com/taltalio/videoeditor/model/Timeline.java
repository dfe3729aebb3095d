/*
 * Groups the collections of one render timeline: the clips and the items that place them, plus
 * transitions, texts, effects, stickers, music and voice tracks, the theme title entity and the
 * total duration. Only clips and items start as empty lists. The other lists stay null until their
 * setter is called, so callers of getTransitions, getTexts, getStickers, getMusics and getVoices
 * must allow for null. Setters keep the caller's list object itself, so later changes to that list
 * are seen through the getters.
 */
package com.taltalio.videoeditor.model;

import hl.productor.fxlib.FxFilter;

import java.util.ArrayList;

import org.xvideo.videoeditor.database.FxStickerEntity;
import org.xvideo.videoeditor.database.FxTitleEntity;

/**
 * The render timeline TimelineManager builds from a project and VideoRenderView plays.
 * Times are in seconds.
 */
public class Timeline {
    ArrayList<ClipEntity> clips = new ArrayList<ClipEntity>();
    ArrayList<TimelineItem> items = new ArrayList<TimelineItem>();
    /**
     * Null until setTransitions is called, like every list below it.
     */
    ArrayList<TimelineItem> transitions;
    ArrayList<TextClip> texts;
    ArrayList<EffectClip> effects;
    ArrayList<FxStickerEntity> stickers;
    ArrayList<MusicClip> musics;
    ArrayList<VoiceClip> voices;
    /**
     * Null means no theme, and then getBaseFilter returns null.
     */
    FxTitleEntity titleEntity;
    float duration;
    /**
     * No setter exists here, so getTransitionId returns -1 unless code in this package assigns the
     * field directly.
     */
    int transitionId = -1;

    public ArrayList<ClipEntity> getClips() {
        return clips;
    }

    public void setClips(ArrayList<ClipEntity> clips) {
        this.clips = clips;
    }

    public ArrayList<TimelineItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TimelineItem> items) {
        this.items = items;
    }

    public ArrayList<TimelineItem> getTransitions() {
        return transitions;
    }

    public void setTransitions(ArrayList<TimelineItem> transitions) {
        this.transitions = transitions;
    }

    public ArrayList<TextClip> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<TextClip> texts) {
        this.texts = texts;
    }

    public void setEffects(ArrayList<EffectClip> effects) {
        this.effects = effects;
    }

    public ArrayList<FxStickerEntity> getStickers() {
        return stickers;
    }

    public void setStickers(ArrayList<FxStickerEntity> stickers) {
        this.stickers = stickers;
    }

    public ArrayList<MusicClip> getMusics() {
        return musics;
    }

    public void setMusics(ArrayList<MusicClip> musics) {
        this.musics = musics;
    }

    public ArrayList<VoiceClip> getVoices() {
        return voices;
    }

    public void setVoices(ArrayList<VoiceClip> voices) {
        this.voices = voices;
    }

    public void setTitleEntity(FxTitleEntity titleEntity) {
        this.titleEntity = titleEntity;
    }

    /**
     * The theme's filter, applied under every clip when the mixer is enabled.
     */
    public FxFilter getBaseFilter() {
        // A new FxFilter is built on every call from the title entity's index, so two calls never
        // return the same object.
        return titleEntity == null ? null : new FxFilter(titleEntity.index);
    }

    public int getTransitionId() {
        return transitionId;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
