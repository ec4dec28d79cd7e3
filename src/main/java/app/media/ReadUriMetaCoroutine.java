/*
 * Reads a source video's duration, frame size, rotation and frame rate from a content Uri, using
 * MediaMetadataRetriever and the preparer's context. Only the duration is required. Size and
 * rotation fall back to 0, and rotation is passed on as read, with no swap of width and height.
 * Retriever runtime errors become MediaRejectedException, which sneakyThrow lets leave
 * invokeSuspend undeclared.
 */
package app.media;

import app.torneno.android.R;
import android.media.MediaMetadataRetriever;
import android.content.Context;
import android.net.Uri;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class ReadUriMetaCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoCompressor preparer;
    public final Uri uri;

    public ReadUriMetaCoroutine(VideoCompressor videoCompressor, Uri uri, Continuation complete) {
        super(2, complete);
        this.preparer = videoCompressor;
        this.uri = uri;
    }

    public ReadUriMetaCoroutine(Context context, Uri uri) {
        // Builds a new VideoCompressor from the context, so each reader made this way has its own
        // preparer.
        this(new VideoCompressor(context), uri, null);
    }

    /** Reads the details on the calling thread. */
    public final SourceVideoMeta read() {
        // Calls invokeSuspend directly, so the retriever work blocks the calling thread.
        return (SourceVideoMeta) invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation complete) {
        return new ReadUriMetaCoroutine(this.preparer, this.uri, complete);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadUriMetaCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            VideoCompressor preparer = this.preparer;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(preparer.getContext(), this.uri);
                String durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (durationText != null) {
                    Long durMs = StringsKt.toLongOrNull(durationText);
                    if (durMs != null) {
                        long durationMs = durMs.longValue();
                        String widthText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        int rotation = 0;
                        Integer parsedWidth;
                        // A missing or non-numeric width becomes 0 instead of failing; height
                        // below follows the same rule.
                        int width = (widthText == null || (parsedWidth = StringsKt.toIntOrNull(widthText)) == null) ? 0 : parsedWidth.intValue();
                        String heightText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        Integer parsedHeight;
                        int height = (heightText == null || (parsedHeight = StringsKt.toIntOrNull(heightText)) == null) ? 0 : parsedHeight.intValue();
                        String rotationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        if (rotationText != null) {
                            Integer rot = StringsKt.toIntOrNull(rotationText);
                            if (rot != null) {
                                rotation = rot.intValue();
                            }
                        }
                        // Example: duration "4000", no width, height "720" and rotation "90" give
                        // SourceVideoMeta(4000, 0, 720, 90, rate). getFrameRate runs while the
                        // retriever is open, so its runtime errors also become rejections.
                        return new SourceVideoMeta(durationMs, width, height, rotation, preparer.getFrameRate(this.uri));
                    }
                    // A duration that is present but not a number, such as "n/a", rejects the
                    // video.
                    throw new MediaRejectedException(R.string.media_video_unreadable);
                }
                // No duration at all also rejects it.
                throw new MediaRejectedException(R.string.media_video_unreadable);
            } catch (RuntimeException e) {
                throw new MediaRejectedException(R.string.media_video_unreadable);
            } finally {
                mmr.release();
            }
        } catch (Throwable thrown) {
            // T is inferred as RuntimeException here, so the checked exception escapes without a
            // throws clause, unchanged.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
