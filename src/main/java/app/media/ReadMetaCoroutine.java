/*
 * Checks a finished video file and reads its duration and frame size. The whole file is first
 * scanned with BoxScanner, and any hit is logged and rejected before MediaMetadataRetriever opens
 * the file. Duration falls back to 0, width and height must both be positive, and a rotation of 90
 * or 270 swaps them. Runtime errors from the retriever become MediaRejectedException, and
 * sneakyThrow lets any throwable escape unchanged.
 */
package app.media;

import app.torneno.android.R;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class ReadMetaCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoCompressor preparer;
    public final File file;

    public ReadMetaCoroutine(VideoCompressor videoCompressor, File file, Continuation complete) {
        super(2, complete);
        this.preparer = videoCompressor;
        this.file = file;
    }

    public ReadMetaCoroutine(VideoCompressor videoCompressor, File file) {
        this(videoCompressor, file, null);
    }

    /** Reads the details on the calling thread. */
    public final VideoMeta read() {
        // Because invokeSuspend is called directly with Unit, checked exceptions surface here
        // without being declared.
        return (VideoMeta) invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation complete) {
        return new ReadMetaCoroutine(this.preparer, this.file, complete);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadMetaCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            Long durMs;
            // The entire file is held in memory for the scan, so memory use grows with file size.
            byte[] bytes = FilesKt.readBytes(this.file);
            ArrayList hits = new ArrayList();
            BoxScanner.scan(bytes, 0, bytes.length, 0, hits);
            if (!hits.isEmpty()) {
                // Joins the hits with commas, with no prefix, no postfix and no limit (-1), so
                // every hit is logged.
                Log.w("VideoPreparer", "privacy boxes in transcoded video: " + CollectionsKt.joinToString(hits, ",", "", "", -1, "...", null));
                throw new MediaRejectedException(R.string.media_video_unreadable);
            }
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(this.file.getAbsolutePath());
                String durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long durationMs;
                // A missing or non-numeric duration, such as "abc", becomes 0 rather than a
                // rejection.
                if (durationText != null && (durMs = StringsKt.toLongOrNull(durationText)) != null) {
                    durationMs = durMs;
                } else {
                    durationMs = 0L;
                }
                String widthText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                Integer width = widthText != null ? StringsKt.toIntOrNull(widthText) : null;
                String heightText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                Integer height = heightText != null ? StringsKt.toIntOrNull(heightText) : null;
                // A width or height that is missing, unparsable or not positive, such as width
                // "0", rejects the video.
                if (width == null || height == null || width.intValue() <= 0 || height.intValue() <= 0) {
                    throw new MediaRejectedException(R.string.media_video_unreadable);
                }
                String rotationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                Integer rot = rotationText != null ? StringsKt.toIntOrNull(rotationText) : null;
                if (rot == null) {
                    rot = 0;
                }
                // A rotated video reports width and height swapped.
                if (rot != 90 && rot != 270) {
                    return new VideoMeta(durationMs, width.intValue(), height.intValue());
                }
                // Example: 1920x1080 with rotation 90 yields VideoMeta(d, 1080, 1920).
                return new VideoMeta(durationMs, height.intValue(), width.intValue());
            } catch (RuntimeException e) {
                throw new MediaRejectedException(R.string.media_video_unreadable);
            } finally {
                mmr.release();
            }
        } catch (Throwable thrown) {
            // T is inferred as RuntimeException here, so checked throwables, such as an
            // IOException from reading the file, leave without being declared.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the original throwable is
        // thrown as is.
        throw (T) thrown;
    }
}
