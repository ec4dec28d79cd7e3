/*
 * Saves values and the resume point of VideoCompressor.compressVideo across a suspension.
 * invokeSuspend stores the incoming result, sets the sign bit of label and re-enters compressVideo
 * with null arguments and this object.
 */
package app.media;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CompressVideoContinuation extends ContinuationImpl {
    public Object L$0;
    public Comparable L$1;
    public File L$2;
    public VideoSize L$3;
    public Object L$4;
    public boolean Z$0;
    public Object result;
    public int label;
    public final VideoCompressor compressor;

    public CompressVideoContinuation(VideoCompressor videoCompressor, ContinuationImpl complete) {
        super(complete);
        this.compressor = videoCompressor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The low bits survive the OR, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.compressor.compressVideo(null, null, this);
    }
}
