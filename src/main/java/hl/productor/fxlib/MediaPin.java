/*
 * Holds one media clip, either an image or a video, and feeds its frames into a FrameRenderer. In
 * preview, video plays through a static MediaPlayer into a SurfaceTexture on an external OES
 * texture. onFrameAvailable raises a flag under frameLock, and prepare(Preview) consumes that flag
 * on the GL thread and draws the frame. In Output mode, frames come from a static VideoProvider
 * into a static direct ByteBuffer and are paced against a 0.04 s output clock, while images are
 * decoded with a sample size and uploaded whole or cropped to a square. The player, textures,
 * decoder, buffer, current path and singleton are static and shared, the static helpers act on
 * getInstance(), and reset() must run before Output mode because it creates the decoder and frame
 * buffer.
 */
package hl.productor.fxlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.provider.MediaStore;
import android.view.Surface;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.activity.EditorActivity;
import com.taltalio.videoeditor.model.ClipEntity;
import com.taltalio.videoeditor.image.ImageUtil;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.util.AppUtil;
import com.taltalio.videoeditor.util.TimeUtil;
import hl.productor.render.VideoRenderView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Acts as its own MediaPlayer prepared, completion and seek listener and as the SurfaceTexture
 * frame listener. It also answers the PreviewSurface callbacks onSurfaceReady and isPreviewReady.
 */
@SuppressLint("NewApi")
public class MediaPin  implements SurfaceTexture.OnFrameAvailableListener,
                                  MediaPlayer.OnCompletionListener,
                                  MediaPlayer.OnPreparedListener,
                                  MediaPlayer.OnSeekCompleteListener,
                                  PreviewSurface {

    /**
     * Seconds per source frame, set to 1/fps only when a new source is loaded in Output mode; 30
     * fps gives about 0.0333. It picks the decode strategy by comparison with 0.04.
     */
    double frameTimeStep;

    /**
     * A single player shared by every instance, so only one preview video can play at a time;
     * loadPreviewVideo replaces it and releasePlayer or stopVideo clears it.
     */
    static MediaPlayer player=null;
    /**
     * Receives the player's decoded frames; it is released and rebuilt on each loadPreviewVideo so
     * it always targets the newest texture id.
     */
    static SurfaceTexture surface_texture=null;
    /**
     * Wraps the external OES texture id that surface_texture writes into; prepare passes it to
     * drawVideoFrame.
     */
    static FrameRenderer video_texture=null;
    static ShaderProgram shader_program=null;
    static Size quadSize=null;
    /**
     * Created lazily by reset() and used only by the Output branch of prepare.
     */
    static VideoProvider decoder = null;
    /**
     * Allocated once in reset() with paddedHeight*frameWidth*2+128 bytes: 1088*1920*2+128 =
     * 4,178,048. Later changes to the size fields do not resize it.
     */
    public static ByteBuffer frameBuffer=null;
    /**
     * Path currently loaded into the player or decoder; prepare compares it with sourcePath to
     * detect a new clip, and resetFilePath empties it so the next prepare reloads.
     */
    public static String currentVideoFile="";
    static int paddedHeight = 1088;
    static int frameWidth = 1920;
    /**
     * Target of the static helpers; reset() sets it to null so the next getInstance builds a fresh
     * pin.
     */
    public static MediaPin instance=null;

    MediaType mediaType=MediaType.Unknown;
    String sourcePath="";

    /**
     * Decoded image waiting for upload; it is recycled and nulled once an upload succeeds and kept
     * for a retry when it fails.
     */
    Bitmap previewBitmap=null;
    FrameRenderer renderer = null;
    boolean previewReady=false;
    /**
     * Once true, the image branch of prepare skips both decoding and uploading; nothing shown here
     * sets it back to false.
     */
    boolean bitmapUpdated=false;

    /**
     * Filled by getTransformMatrix after each updateTexImage and passed with the frame to the
     * renderer.
     */
    float[] texMatrix=new float[16];
    /**
     * Guarded by frameLock: the frame callback sets it, and prepare clears it after drawing the
     * latched frame.
     */
    boolean frameAvailable=false;
    boolean glReady=true;
    Bitmap backgroundBitmap=null;
    int rotation=0;
    /**
     * When true, loadPreviewImage keeps the rotation given to setRotation instead of reading it
     * from the image metadata.
     */
    boolean rotationFixed=false;
    /**
     * Decoder frame size, read when a new source is loaded in Output mode and used for every
     * uploaded buffer.
     */
    int videoWidth=0;
    int videoHeight=0;
    float volume=1.0f;
    /**
     * Set when decoder.nextFrame returns false; it stops further decoding for this source until a
     * new source resets it.
     */
    boolean outputEnded=false;
    /**
     * Output frame index, restarted at 1 for each new source; the expected output time is
     * frameCounter*0.04 s, so frame 3 expects 0.12 s.
     */
    public int frameCounter=0;
    public int previewFrameCount=0;
    public ClipEntity editData=null;

    /**
     * Receives the blurred thumbnail background that is set as the renderer's overlay in thumbnail
     * mode.
     */
    FrameRenderer imageRenderer = new FrameRenderer();

    /**
     * Monitor shared by onFrameAvailable and the preview branch of prepare around frameAvailable.
     */
    Integer frameLock=0;
    Integer unusedLock=0;

    /**
     * Counters for the first play of a preview clip: empty prepare calls and drawn frames. After
     * more than 30 empty calls the player is reloaded once; after a second drawn frame, first play
     * ends.
     */
    int noVideoDataTimes = 0;
    int hasVideoDataTimes = 0;
    boolean videoFirstPlay = false;
    long startTime = 0;
    boolean muted = false;

    /**
     * Forwards to the singleton; the time is in milliseconds, and seekPlayer ignores values of
     * zero or less.
     */
    public static void seekVideo(final int seekTime) {
        Logger.debug("MediaPin", "seekVideo MediaPin.seekVideoStatic(int) entry player:" + player);
        MediaPin.getInstance().seekPlayer(seekTime);
    }

    /**
     * Stops and releases the shared player; any exception is printed instead of thrown.
     */
    public static void releasePlayer() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because the guard is seekTime>0, a request to seek to 0 does nothing; seekToEditStart adds
     * 10 ms to stay above it.
     */
    private void seekPlayer(final int seekTime) {
        if (player != null && seekTime>0) {
            try {
                Logger.debug("MediaPin", "prepared: MediaPin.seekVideo2 player2:" + player + " seekTime:" + seekTime);
                player.seekTo(seekTime);
            } catch (Exception e) {
                Logger.debug("MediaPin", "MediaPin.seekVideo2 player3:" + player);
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the path first so the next prepare treats its source as new, then drops the player
     * and the singleton. The decoder and frame buffer are built only when absent, so they survive
     * later resets.
     */
    public static void reset() {
        resetFilePath();
        Logger.debug("ClearVideoPath", "MediaPin.clear");
        releasePlayer();
        instance=null;
        if(decoder==null) {
            decoder = new VideoProvider();
        }
        if(frameBuffer==null) {
            frameBuffer = ByteBuffer.allocateDirect(paddedHeight*frameWidth*2 + 128).order(ByteOrder.nativeOrder());
        }
    }

    static public void resetFilePath() {
        Logger.debug("ClearVideoPath", "MediaPin.resetVideoFilePath");
        currentVideoFile = "";
    }

    public static void pause() {
        Logger.debug("MediaPin", "BlackScreen-MediaPin.pauseVideoStatic entry ");
        MediaPin.getInstance().pauseVideo();
    }

    public static void stop() {
        Logger.debug("MediaPin", "BlackScreen-MediaPin.stopVideoStatic entry player1:" + player);
        MediaPin.getInstance().stopVideo();
    }

    /**
     * Unlike releasePlayer, this also clears the player reference when stop or release throws.
     */
    private void stopVideo() {
        Logger.debug("MediaPin", "BlackScreen-MediaPin.stopVideo entry player1:" + player);
        if (player != null) {
            Logger.debug("MediaPin", "BlackScreen-MediaPin.stopVideo entry player2:" + player);
            try{
                player.stop();
                player.release();
                player = null;
            }catch (Exception e){
                Logger.debug("MediaPin", "BlackScreen-MediaPin.stopVideo entry player2:" + player);
                e.printStackTrace();
                player = null;
            }
        }
    }

    static public MediaPin getInstance() {
        if(instance==null) {
            instance=new MediaPin();
        }
        return instance;
    }

    /**
     * Returns a decode sample size of at least 1 by dividing each image side by the matching
     * editor size and taking the smaller quotient. For a 4000x3000 image with baseSize 1280 and
     * glHeight 720: 4000/1280=3 and 3000/720=4, so it returns 3. Zero image sizes or non-positive
     * editor sizes give 1.
     */
    static public int computeSampleSize(int srcWidth, int srcHeight) {
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        int maxpx = Math.max(EditorActivity.baseSize, EditorActivity.glHeight);
        int minpx = Math.min(EditorActivity.baseSize, EditorActivity.glHeight);
        int sampleWidthSize=1;
        int sampleHeightSize=1;
        if(maxpx > 0)
        {
            sampleWidthSize = longSide / maxpx;
            if(sampleWidthSize == 0)
                sampleWidthSize = 1;
        }
        if(minpx > 0)
        {
            sampleHeightSize = shortSide / minpx;
            if(sampleHeightSize == 0)
                sampleHeightSize = 1;
        }
        return Math.min(sampleHeightSize, sampleWidthSize);
    }

    /**
     * Registers every new pin with PreviewRegistry, including those built by getInstance.
     */
    public MediaPin() {
        Logger.debug("MediaPin", "MediaPin construct");
        PreviewRegistry.register(this);
    }

    /**
     * Values outside 0..1 are ignored; the stored volume takes effect the next time applyMute
     * unmutes the player.
     */
    public void setVolume(float v) {
        if (v >= 0 && v <= 1) {
            volume = v;
        }
    }

    /**
     * Must be set before a new source is prepared in Output mode, because the trim times are read
     * from it there without a null check.
     */
    public void setEditData(ClipEntity clip) {
        editData=clip;
    }

    public void setRenderer(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMediaType(MediaType type) {
        mediaType=type;
    }

    public void setSourcePath(String videoFile) {
        sourcePath =videoFile;
    }

    /**
     * Writes both paths synchronously into the private "export" preferences with commit.
     */
    void saveExportPaths(String preImagePath,String jniImagePath) {
        SharedPreferences sp = VideoEditorApplication.getContext().getSharedPreferences("export", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("export_pre_image_path", preImagePath);
        editor.putString("export_jni_image_path", jniImagePath);
        editor.commit();
    }

    /**
     * Has no effect, not even recording the flag, while no player exists.
     */
    public void setMute(boolean mute) {
        Logger.debug("MediaPin", "BlackScreen-MediaPin.setVideoMuteExt entry player1:" + player);
        if (player != null) {
            this.muted = mute;
            applyMute(mute);
        }
    }

    /**
     * Pushes the rotation to the renderer at once, so setRenderer must be called first.
     */
    public void setRotation(boolean fixed,int rotate) {
        rotationFixed=fixed;
        rotation=rotate;
        applyRotation();
    }

    /**
     * Returns false while either renderer is not ready, while an image thumbnail upload fails, or
     * while a preview video is still waiting for its first frames; otherwise it returns true. Each
     * Output call for a video advances exactly one output frame of 0.04 s.
     */
    public boolean prepare(PrepareMode  mode) {
        if (!imageRenderer.isReady()) {
            return false;
        }
        if (!renderer.isReady()) {
            return false;
        }

        if (mediaType == MediaType.Image) {

            TimeUtil.begin();
            // Images use one track and videos two.
            FxConfig.initTracks(1);

            // Decodes only when nothing is loaded yet and nothing has been uploaded, so repeated
            // calls do not decode again.
            if (bitmapUpdated==false && previewBitmap==null) {
                Logger.debug("MediaPin", "PrepareFromMode bitmap_updated:" +bitmapUpdated+" previewBitmap:"+ previewBitmap);
                if (mode == PrepareMode.Output) {
                    saveExportPaths(sourcePath, null);
                }
                loadPreviewImage();
                Logger.debug("MediaPin", "PrepareFromMode rotation:" + rotation);
                Logger.debug("MediaPin", "PrepareFromMode timeGap:" + TimeUtil.getTimeGap());
            }

            // Uploads the decoded image, and in thumbnail mode first a blurred background.
            if (this.bitmapUpdated == false && previewBitmap != null) {
                Bitmap bkBitmap = null;

                // Builds the background by shrinking to 30x30, scaling by width/20 (30/20 = 1),
                // adjusting colour and fitting it onto the transparency bitmap. If the overlay
                // upload fails, the method returns false and previewBitmap is kept, so the next
                // call retries.
                if (FxConfig.thumbnailMode) {
                    Bitmap videoThumbBitmap = ThumbnailUtils.extractThumbnail(previewBitmap, 30, 30);
                    videoThumbBitmap = ImageUtil.scaleBitmap(videoThumbBitmap, (videoThumbBitmap.getWidth() / 20), true);
                    videoThumbBitmap = ImageUtil.adjustBitmap(videoThumbBitmap, 0.8f, 1.0f, 0.5f, 0, true);
                    bkBitmap = AppUtil.fitBitmap(videoThumbBitmap, EditorActivity.getTransparencyBitmap(), true);

                    this.bitmapUpdated = imageRenderer.loadBitmap(bkBitmap,false);
                    if (!this.bitmapUpdated) {
                        if (!bkBitmap.isRecycled() ) {
                            bkBitmap.recycle();
                            Logger.debug("MediaPin", "PrepareFromMode bkBitmap.isRecycled()~");
                        }
                        System.gc();
                        return false;
                    }
                    renderer.setOverlay(imageRenderer);
                }
                // Square crop with side equal to the shorter dimension, centred on the longer one.
                // For 1600x1200 at rotation 0 the offset is (1600-1200)/2 = 200, with a 1200x1200
                // region; at 90 or 270 degrees the offset moves to the other offset argument.
                if(previewBitmap.getConfig() != null){
                    if (!FxConfig.cropMode) {
                        this.bitmapUpdated = renderer.loadBitmap(previewBitmap,true);
                    }
                    else {
                        Logger.debug("MediaPin", "bitmap size:" + previewBitmap.getWidth() + "x" + previewBitmap.getHeight());
                        Logger.debug("MediaPin:", "frame.getRotation() =" + renderer.getRotation());
                        if (0 != renderer.getRotation() && 180 != renderer.getRotation()) {
                            if (previewBitmap.getWidth() > previewBitmap.getHeight()) {
                                renderer.loadCroppedBitmap(previewBitmap, 0, (previewBitmap.getWidth() - previewBitmap.getHeight()) / 2, previewBitmap.getHeight(), previewBitmap.getHeight());
                            } else {
                                renderer.loadCroppedBitmap(previewBitmap, (previewBitmap.getHeight() - previewBitmap.getWidth()) / 2, 0, previewBitmap.getWidth(), previewBitmap.getWidth());
                            }
                        } else {
                            if (previewBitmap.getWidth() > previewBitmap.getHeight()) {
                                renderer.loadCroppedBitmap(previewBitmap, (previewBitmap.getWidth() - previewBitmap.getHeight()) / 2, 0, previewBitmap.getHeight(), previewBitmap.getHeight());
                            } else {
                                renderer.loadCroppedBitmap(previewBitmap, 0, (previewBitmap.getHeight() - previewBitmap.getWidth()) / 2, previewBitmap.getWidth(), previewBitmap.getWidth());
                            }
                        }
                        // The cropped path counts as uploaded without checking a result.
                        this.bitmapUpdated=true;
                    }
                }else {
                    // Bitmaps without a config are copied to ARGB_8888 before upload
                    Bitmap newbitmap = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (!FxConfig.cropMode) {
                        this.bitmapUpdated = renderer.loadBitmap(newbitmap, true);
                    } else {
                        if (0 != renderer.getRotation() && 180 != renderer.getRotation()) {
                            if (newbitmap.getWidth() > newbitmap.getHeight()) {
                                renderer.loadCroppedBitmap(newbitmap, 0, (newbitmap.getWidth() - newbitmap.getHeight()) / 2, newbitmap.getHeight(), newbitmap.getHeight());
                            } else {
                                renderer.loadCroppedBitmap(newbitmap, (newbitmap.getHeight() - newbitmap.getWidth()) / 2, 0, newbitmap.getWidth(), newbitmap.getWidth());
                            }
                        } else {
                            if (newbitmap.getWidth() > newbitmap.getHeight()) {
                                renderer.loadCroppedBitmap(newbitmap, (newbitmap.getWidth() - newbitmap.getHeight()) / 2, 0, newbitmap.getHeight(), newbitmap.getHeight());
                            } else {
                                renderer.loadCroppedBitmap(newbitmap, 0, (newbitmap.getHeight() - newbitmap.getWidth()) / 2, newbitmap.getWidth(), newbitmap.getWidth());
                            }
                        }
                        this.bitmapUpdated = true;
                    }
                    // The ARGB copy is only needed for the upload, so it is freed right after.
                    if (!newbitmap.isRecycled()){
                        newbitmap.recycle();
                    }

                }

                Logger.debug("MediaPin", "PrepareFromMode path:" + sourcePath);
                Logger.debug("MediaPin", "PrepareFromMode updateFromBitmap~");

                // In thumbnail mode bkBitmap is non-null here, because a failed overlay upload has
                // already returned.
                if (FxConfig.thumbnailMode && !bkBitmap.isRecycled()) {
                    bkBitmap.recycle();
                    Logger.debug("MediaPin", "PrepareFromMode bkBitmap.isRecycled()~");
                }
                // The source bitmap is dropped only after a successful upload; on failure it stays
                // for the next call.
                if (this.bitmapUpdated) {
                    if (!previewBitmap.isRecycled()) {
                        previewBitmap.recycle();
                        Logger.debug("MediaPin", "PrepareFromMode previewBitmap.isRecycled()~");
                    }
                    previewBitmap = null;
                }
                System.gc();
            }

        } else if (mediaType == MediaType.Video) {

            if (mode == PrepareMode.Preview) {

                FxConfig.initTracks(2);
                Logger.debug("MediaPin", "video source1:" + sourcePath + " currentVideoFile1:" + currentVideoFile);
                // A new clip restarts the first-play counters, reloads the player and clears the
                // renderer's old frame before any new frame is drawn.
                if (sourcePath != currentVideoFile) {
                    videoFirstPlay = true;
                    hasVideoDataTimes = 0;
                    noVideoDataTimes = 0;
                    previewFrameCount = 0;
                    startTime = TimeUtil.getCurrentTime();

                    Logger.debug("MediaPin", "video source2:" + sourcePath + " currentVideoFile2:" + currentVideoFile);
                    currentVideoFile = sourcePath;
                    loadPreviewVideo();
                    renderer.clearFrame();

                    if (FxConfig.thumbnailMode) {
                        Bitmap bkBitmap = null;
                        Bitmap videoThumbBitmap = null;
                        boolean useMethod2 = false;
                        // The flag is fixed false, so the background always comes from
                        // createVideoThumbnail; if that returns null, no overlay is set.
                        if(!useMethod2) {
                            videoThumbBitmap = ThumbnailUtils.createVideoThumbnail(currentVideoFile, MediaStore.Video.Thumbnails.MICRO_KIND);
                        } else {
                            videoThumbBitmap = null;
                        }

                        if(videoThumbBitmap != null) {
                            Bitmap adjustedBitmap = ImageUtil.scaleBitmap(videoThumbBitmap, videoThumbBitmap.getWidth()/20, true);
                            adjustedBitmap = ImageUtil.adjustBitmap(adjustedBitmap, 0.8f, 1.0f, 0.5f, 0, true);
                            bkBitmap = AppUtil.fitBitmap(adjustedBitmap, EditorActivity.getTransparencyBitmap(), true);

                            this.bitmapUpdated = imageRenderer.loadBitmap(bkBitmap, false);
                            renderer.setOverlay(imageRenderer);
                            if (!bkBitmap.isRecycled()) {
                                bkBitmap.recycle();
                                Logger.debug("MediaPin", "PrepareFromMode bkBitmap.isRecycled()~");
                            }
                            if (!videoThumbBitmap.isRecycled()) {
                                videoThumbBitmap.recycle();
                                Logger.debug("MediaPin", "PrepareFromMode videoThumbBitmap.isRecycled()~");
                            }
                        }
                        System.gc();
                    }
                }
                // Counts every preview call for this clip, whether or not a frame is drawn.
                previewFrameCount++;
                synchronized (frameLock) {
                    Logger.debug("MediaPin", "BlackScreen-MediaPin.PrepareFromMode isUpdated:" + frameAvailable + " isVideoFirstPlay:" + videoFirstPlay + " noVideoDataTimes:" + noVideoDataTimes + " hasVideoDataTimes:" + hasVideoDataTimes);
                    if (frameAvailable) {
                        // Latches the newest player frame into the external texture, then reads
                        // its matching transform; both need the GL context current on this thread.
                        surface_texture.updateTexImage();
                        surface_texture.getTransformMatrix(texMatrix);
                        int vw = player.getVideoWidth();
                        int vh = player.getVideoHeight();
                        renderer.setFrameTime(0);
                        if (!FxConfig.cropMode) {
                            renderer.drawVideoFrame(video_texture, texMatrix, vw, vh);
                        } else {
                            Logger.debug("MediaPin", "video size:  " + vw + "x" + vh);
                            // Crops to a centred square of the shorter side; a 720x1280 frame uses
                            // y offset (1280-720)/2 = 280 and a 720x720 region.
                            if (vh >= vw) {
                                renderer.drawVideoFrameCropped(video_texture, texMatrix, vw, vh, 0, (vh - vw) / 2, vw, vw);
                            } else {
                                renderer.drawVideoFrameCropped(video_texture, texMatrix, vw, vh, (vw - vh) / 2, 0, vh, vh);
                            }
                        }

                        frameAvailable = false;

                        // First play ends after the second drawn frame, which also clears the
                        // empty-call count.
                        hasVideoDataTimes++;
                        if (hasVideoDataTimes > 1) {
                            videoFirstPlay = false;
                            noVideoDataTimes = 0;
                        }
                    } else if (videoFirstPlay) {
                        // No frame arrived yet: reload the player after too many empty attempts
                        if (noVideoDataTimes++ >= 30) {
                            // The post-increment sees 0..30, so the reload comes on the 31st empty
                            // call. Clearing first play means this reload happens at most once per
                            // clip; later empty calls fall through and return true without
                            // drawing.
                            noVideoDataTimes = 0;
                            hasVideoDataTimes = 0;
                            videoFirstPlay = false;

                            loadPreviewVideo();
                            previewFrameCount = 0;
                        }
                        // Reports that no frame is ready yet during first play.
                        return false;
                    }
                }
            } else if (mode == PrepareMode.Output) {

                frameCounter++;

                Logger.debug("JNIMsg",
                        "frame_counter = " + frameCounter + " source:"+sourcePath+" currentVideoFile:"+currentVideoFile+" outputend:" + outputEnded);
                // A new output source restarts the counter, clears the end flag and aborts
                // encoding if a previous file was loaded. It then loads the decoder and reads its
                // size, rate and rotation.
                if (sourcePath != currentVideoFile) {
                    frameCounter=1;
                    if(outputEnded) {
                        outputEnded=false; 
                    }
                    if(currentVideoFile!="") {
                        VideoProvider.AbortEncoding();
                    }
                    saveExportPaths(null,null);
                    decoder.loadFromFile(sourcePath);
                    currentVideoFile = sourcePath;
                    Logger.debug("JNIMsg", "trimStartTime = " + editData.trimStartTime + " second");

                    if (FxConfig.thumbnailMode) {
                        Bitmap bkBitmap = null;
                        Bitmap videoThumbBitmap = null;
                        boolean useMethod2 = false;
                        if(!useMethod2) {
                            videoThumbBitmap = ThumbnailUtils.createVideoThumbnail(currentVideoFile, MediaStore.Video.Thumbnails.MICRO_KIND);
                        } else {
                            videoThumbBitmap = null;
                        }
                        if(videoThumbBitmap != null){
                            Bitmap adjustedBitmap = ImageUtil.scaleBitmap(videoThumbBitmap, videoThumbBitmap.getWidth()/20, true);
                            adjustedBitmap = ImageUtil.adjustBitmap(adjustedBitmap, 0.8f, 1.0f, 0.5f, 0, true);
                            bkBitmap = AppUtil.fitBitmap(adjustedBitmap, EditorActivity.getTransparencyBitmap(), true);

                            this.imageRenderer.loadBitmap(bkBitmap, false);
                            renderer.setOverlay(imageRenderer);
                            if (!bkBitmap.isRecycled()) {
                                bkBitmap.recycle();
                                Logger.debug("MediaPin", "PrepareFromMode bkBitmap.isRecycled()~");
                            }
                            if (!videoThumbBitmap.isRecycled()) {
                                videoThumbBitmap.recycle();
                                Logger.debug("MediaPin", "PrepareFromMode videoThumbBitmap.isRecycled()~");
                            }
                        }
                    }
                    // Trim points are applied only when positive; zero means the clip is not
                    // trimmed at that end.
                    if(editData.trimStartTime>0.0) {
                        Logger.debug("JNIMsg", "SetStartTime to " + editData.trimStartTime + " second");
                        decoder.SetStartTime(editData.trimStartTime);
                    }
                    if(editData.trimEndTime>0.0) {

                        decoder.SetEndTime(editData.trimEndTime);
                    }
                    videoWidth=decoder.getWidth();
                    videoHeight=decoder.getHeight();
                    // 25 fps gives 0.04 and 50 fps gives 0.02. An fps of 0 gives Infinity, which
                    // sends every call to the one-frame-at-most branch.
                    frameTimeStep=1.0/decoder.getFPS();
                    Logger.debug("JNIMsg", "videoTimeStep = " + frameTimeStep);
                    int rotate=decoder.getVideoRotation();
                    Logger.debug("JNIMsg", "outputend = " + outputEnded);
                    renderer.setRotation(rotate);
                    System.gc();
                }

                if(!outputEnded) {
                    // Sources at 25 fps or faster decode and discard frames until one reaches the
                    // output clock. At 50 fps, frame 3 (0.12 s) decodes about two frames per call.
                    // Exactly 25 fps compares 0.04 with the float 0.04f, which is slightly
                    // smaller, so it takes the else branch.
                    if (frameTimeStep <= 0.04f) { 
                        boolean frameRendered = false;
                        float decoderTimeStamp = 0.0f;
                        do {
                            float expectedOutputTimeStamp = frameCounter * 0.040f; 
                            if (decoder.nextFrame(frameBuffer)) {
                                decoderTimeStamp = decoder.getCurrentTimeStamp();
                                Logger.debug("JNIMsg", "DecoderTimeStamp = " + decoderTimeStamp);

                                // Frames older than the output time are not uploaded; the next
                                // nextFrame call overwrites them in frameBuffer.
                                if (decoderTimeStamp >= expectedOutputTimeStamp) {
                                    Logger.debug("JNIMsg", "OutputTimeStamp = " + expectedOutputTimeStamp);
                                    Logger.debug("JNIMsg", "successful output DecoderTimeStamp = " + decoderTimeStamp);

                                    // Uploads the frame whole, or cropped to a square of the
                                    // shorter side offset by half the difference.
                                    if (!FxConfig.cropMode) {
                                        renderer.loadFrameBuffer(videoWidth,videoHeight,frameBuffer);
                                    } else {
                                        Logger.debug("MediaPin", "video size:" + videoWidth + "x" + videoHeight);
                                        if (0 != decoder.getVideoRotation() && 180 != decoder.getVideoRotation()) {
                                            if (videoHeight >= videoWidth) {
                                                renderer.loadFrameBufferCropped(frameBuffer, videoWidth, videoHeight, 0, (videoHeight - videoWidth) / 2, videoWidth, videoWidth);
                                            } else {
                                                renderer.loadFrameBufferCropped(frameBuffer, videoWidth, videoHeight, 0, (videoWidth - videoHeight) / 2, videoHeight, videoHeight);
                                            }
                                        } else {
                                            if (videoHeight >= videoWidth) {
                                                renderer.loadFrameBufferCropped(frameBuffer, videoWidth, videoHeight, 0, (videoHeight - videoWidth) / 2, videoWidth, videoWidth);
                                            } else {
                                                renderer.loadFrameBufferCropped(frameBuffer, videoWidth, videoHeight, (videoWidth - videoHeight) / 2, 0, videoHeight, videoHeight);
                                            }
                                        }
                                    }
                                    frameRendered = true;
                                }
                            } else {
                                outputEnded = true;
                                Logger.debug("JNIMsg", "outputend is set to be true!");
                                frameRendered = true;
                                Logger.debug("JNIMsg", "meet output end DecoderTimeStamp = " + decoderTimeStamp);
                            }
                        } while (frameRendered == false);
                    }
                    else { 
                        float decoderPreviousTimeStamp= decoder.getPreviousTimeStamp();
                        float expectedOutputTimeStamp = frameCounter * 0.040f; 
                        Logger.debug("JNIMsg", "DecoderPreviousTimeStamp = " + decoderPreviousTimeStamp);
                        Logger.debug("JNIMsg", "OutputTimeStamp = " + expectedOutputTimeStamp);
                        if(expectedOutputTimeStamp > decoderPreviousTimeStamp) {
                            if (decoder.nextFrame(frameBuffer)) {
                                Logger.debug("JNIMsg","OutputTimeStamp > DecoderPreviousTimeStamp Decode One frame DecoderTimeStamp = " + decoder.getCurrentTimeStamp());
                                if (!FxConfig.cropMode) {
                                    renderer.loadFrameBuffer(videoWidth, videoHeight, frameBuffer);
                                } else {
                                    Logger.debug("MediaPin", "video size:" + videoWidth + "x" + videoHeight);
                                    if (0 != decoder.getVideoRotation() && 180 != decoder.getVideoRotation()) {
                                        if (videoHeight >= videoWidth) {
                                            renderer.loadFrameBufferCropped(frameBuffer, videoWidth, videoHeight, 0, (videoHeight - videoWidth) / 2, Math.min(videoWidth, videoHeight), Math.min(videoWidth, videoHeight));
                                        } else {
                                            renderer.loadFrameBufferCropped(frameBuffer, videoWidth, videoHeight, 0, (videoWidth - videoHeight) / 2, Math.min(videoWidth, videoHeight), Math.min(videoWidth, videoHeight));
                                        }
                                    } else {
                                        if (videoHeight >= videoWidth) {
                                            renderer.loadFrameBufferCropped(frameBuffer, videoWidth, videoHeight, 0, (videoHeight - videoWidth) / 2, Math.min(videoWidth, videoHeight), Math.min(videoWidth, videoHeight));
                                        } else {
                                            renderer.loadFrameBufferCropped(frameBuffer, videoWidth, videoHeight, (videoWidth - videoHeight) / 2, 0, Math.min(videoWidth, videoHeight), Math.min(videoWidth, videoHeight));
                                        }
                                    }
                                }
                            } else {
                                outputEnded = true;
                                Logger.debug("JNIMsg", "outputend is set to be true!");
                                Logger.debug("JNIMsg", "meet output end DecoderTimeStamp = " + 0.0f);
                            }
                        }
                        else {  
                            // Nothing is uploaded on this call.
                            Logger.debug("JNIMsg", "skip one frame ");
                        }
                    }
                }
            }
        }
        return true;
    }
    /**
     * The effective state is muted when either the argument or the stored muted flag is true.
     * setVolume is skipped only when the last applied state was already muted and it stays muted;
     * unmuting always re-applies the stored volume.
     */
    public void applyMute(final boolean mute) {
        if (player != null) {
            boolean mu = mute;
            if (this.muted) {
                mu = this.muted;
            }
            if ((!volumeMuted || volumeMuted != mu)) {
                volumeMuted = mu;

                try {
                    if (mu) {
                        player.setVolume(0.0f, 0.0f);
                    } else {
                        player.setVolume(volume, volume);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Last mute state applied to the player; it starts true, so an initial applyMute(true) does
     * not call setVolume.
     */
    private boolean volumeMuted = true;

    public MediaType getMediaType()
    {
        return mediaType;
    }

    public FrameRenderer getRenderer() {
        return renderer;
    }

    /**
     * Throws if no renderer has been set.
     */
    public void applyRotation() {
        getRenderer().setRotation(rotation);
    }

    /**
     * Runs on the GL thread when the surface is ready. It builds a shader whose vertex stage
     * scales depth by 0.001, flips the v coordinate and applies video_matrix, and whose fragment
     * stage samples the external OES texture. It also creates an external texture that
     * loadPreviewVideo later replaces.
     */
    void initShaders() {
        shader_program=new ShaderProgram(
                "uniform mat4 video_matrix; void main(){\n"+
                "vec4 pos=vec4(hlv_position.xyz,1);\n"+
                "pos.z*=0.001;\n"+
                "float uvx=hlv_texcoord.x;\n"+
                "float uvy=hlv_texcoord.y;\n"+
                "gl_Position=pos;\n"+
                "vec4 uv=vec4(uvx,uvy,0,1);\n"+
                "uv.y=1.0-uv.y;\n"+
                "uv=video_matrix*uv;hlf_texcoord=uv.xy;\n"+
                "}\n"
                ,""
        );
        // The OES extension directive is needed for the samplerExternalOES uniform.
        shader_program.setFragmentSource("#version 100\n"+
                "#extension GL_OES_EGL_image_external : require\n"+
                "precision mediump float;\n"+
                "varying vec2 hlf_texcoord;\n"+
                "uniform samplerExternalOES sTexture1;\n"+
                "uniform mat4 texture_matrix;\n"+
                "void main() {\n"+
                "\tvec4 uv=vec4(hlf_texcoord.xy,0,0);\n"+
                "  gl_FragColor = texture2D(sTexture1, uv.xy);\n"+
                "}\n"
        );

        quadSize=new Size(2.0f,2.0f);

        int[] textures=new int[1];
        GLES20.glGenTextures(1,textures,0);

        int tid=textures[0];
        video_texture=new FrameRenderer(tid);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tid);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_REPEAT);

        // Marks the pin ready for isPreviewReady.
        previewReady=true;

        glReady=true;
    }

    /**
     * Must run with the GL context current because it creates a texture. It replaces the player,
     * texture and SurfaceTexture and attaches all listeners before prepare(). Playback is started
     * from onPrepared, not here.
     */
    public void loadPreviewVideo() {
        try{

            Logger.debug("MediaPin", "BlackScreen-MediaPin.LoadForPreviewVideo entry player1:" + player);
            if (player != null) {
                try {
                    player.stop();
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player = null;
            }
            player = new MediaPlayer();
            Logger.debug("MediaPin", "BlackScreen-MediaPin.LoadForPreviewVideo entry player2:" + player);
            player.reset();

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            int tid = textures[0];
            video_texture = new FrameRenderer(tid);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tid);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

            // The old SurfaceTexture is released before a new one is bound to the new texture id.
            if (surface_texture != null) {
                surface_texture.release();
            }
            surface_texture = new SurfaceTexture(tid);

            Surface s = new Surface(surface_texture);
            player.setSurface(s);
            s.release();

            player.setDataSource(sourcePath);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnSeekCompleteListener(this);
            surface_texture.setOnFrameAvailableListener(this);

            player.prepare();
            Logger.debug("MediaPin", "MediaPin.LoadForPreviewVideo onVideoPrepared");

        }catch(Exception e) {
            e.printStackTrace();
            player.stop();
            player.release();
            player=null;
            Logger.error("MediaPin", "MediaPin.LoadForPreviewVideo player start failed.");
        }
    }

    /**
     * Reads width, height and rotation from the image header, then decodes with computeSampleSize.
     * If reading fails, the sizes stay 0, the sample size becomes 1 and the image decodes at full
     * size.
     */
    public void loadPreviewImage() {
        Logger.debug("MediaPin", "LoadForPreviewImage entry");
        if (previewBitmap == null) {

            TimeUtil.begin();
            int  decodeWidth = 0;
            int  decodeHeight = 0;
            try {
                int[] imageInfo = ImageUtil.readImageInfo(sourcePath);
                int mRotateDegree = imageInfo[2];

                Logger.debug("MediaPin", "rotation:" + mRotateDegree + " * " + sourcePath);
                decodeWidth = imageInfo[0];
                decodeHeight = imageInfo[1];

                if (!rotationFixed) {
                    rotation =mRotateDegree;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!rotationFixed) {
                    rotation = 0;
                }
            }

            Logger.debug("MediaPin", "mRotateDegree="+rotation);
            if(previewBitmap == null)
            {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds=false;
                    opt.inSampleSize = computeSampleSize(decodeWidth, decodeHeight);

                    Logger.debug("MediaPin", "opt.inSampleSize=" + opt.inSampleSize);
                    // decodeFile returns null when the file cannot be decoded; prepare then
                    // uploads nothing and retries on its next call.
                    previewBitmap=BitmapFactory.decodeFile(sourcePath,opt);
                    Logger.debug("MediaPin", "decode time="+ TimeUtil.getTimeGap());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Set even when decoding failed, so readiness does not mean a bitmap exists.
            previewReady=true;

            // With a fixed rotation, setRotation has already pushed the value to the renderer.
            if (!rotationFixed) {
                applyRotation();
            }
        }
    }

    /**
     * An IllegalStateException drops the player and reloads it from sourcePath; this call then
     * returns false.
     */
    public boolean isVideoPlaying() {
        boolean ret=false;
        if(player!=null) {
            try{
                ret=player.isPlaying();
            }catch(IllegalStateException e) {
                e.printStackTrace();
                player = null;
                Logger.debug("MediaPin", "BlackScreen-MediaPin.isVideoPlaying entry player3:" + player);
                loadPreviewVideo();
            }
        }
        return ret;
    }

    /**
     * Only video clips need the external-texture shader; images use bitmap uploads.
     */
    @Override
    public void onSurfaceReady() {
        if (mediaType == MediaType.Video) {
            initShaders();
        }
    }

    @Override
    public boolean isPreviewReady() {
        return previewReady;
    }

    /**
     * On failure the reference is dropped so later calls treat the player as absent.
     */
    public void pauseVideo() {
        Logger.debug("MediaPin", "BlackScreen-MediaPin.pauseVideo entry player:" + player);
        if (player != null) {
            try{
                player.pause();
            }catch (Exception e){
                Logger.debug("MediaPin", "BlackScreen-MediaPin.pauseVideo entry player2:" + player);
                player = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.debug("MediaPin", "BlackScreen-MediaPin.onCompletion entry player1:" + player + " mp:" + mp);
    }

    /**
     * Can arrive on another thread, so it only sets the flag; updateTexImage runs later in prepare
     * on the GL thread.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            frameAvailable=true;
        }
    }

    /**
     * Starts playback once prepared, applies the mute state and notifies the view with false;
     * playVideo notifies with true.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.debug("MediaPin", "seekVideo BlackScreen-MediaPin.onPrepared entry player1:" + player);
        try{
            if (player != null && !player.isPlaying()) {

                Logger.debug("MediaPin", "seekVideo BlackScreen-MediaPin.onPrepared entry player2:" + player);
                player.start();
                this.applyMute(true);
                VideoRenderView.notifyVideoPrepared(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        VideoRenderView.notifySeekComplete(mp);
    }

    /**
     * Converts the trim start from seconds to milliseconds and adds 10: 2.5 s becomes 2510 ms, and
     * a start of 0 becomes 10, which passes seekPlayer's positive check.
     */
    public void seekToEditStart() {
        float seekTime=editData.trimStartTime;
        Logger.debug("MediaPin", "seekVideo MediaPin.seekVideoStatic() entry seekTime="+seekTime);
        seekVideo((int)((seekTime*1000)+10));
    }

    /**
     * Does nothing while no player exists; it starts and notifies only when the player is not
     * already playing.
     */
    public void playVideo() {
        Logger.debug("MediaPin", "BlackScreen-MediaPin.playVideo entry player1:" + player);
        if (player != null) {
            try{
                Logger.debug("MediaPin", "BlackScreen-MediaPin.playVideo entry player2:" + player);
                if (!player.isPlaying()) {
                    player.start();
                    VideoRenderView.notifyVideoPrepared(true);
                }
            }catch (Exception e){
                Logger.debug("MediaPin", "BlackScreen-MediaPin.playVideo entry player3:" + player);
                e.printStackTrace();
            }
        }
    }

}
