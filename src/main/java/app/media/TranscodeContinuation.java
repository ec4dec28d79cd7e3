/*
 * Holds an OutgoingMedia owner plus saved download state info, a file, a media blob and a
 * duration. Resuming re-enters transcode with a null argument and itself.
 */
package app.media;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.chat.dao.DownloadStateInfo;
import uniffi.torneno.MediaBlob;

/**
 * Saved locals and resume point of OutgoingMedia.transcode while it is suspended.
 */
public final class TranscodeContinuation extends ContinuationImpl {
    public OutgoingMedia database;
    public DownloadStateInfo info;
    public File file;
    public MediaBlob blob;
    public long durationMs;
    public Object result;
    public int label;
    public final OutgoingMedia owner;

    public TranscodeContinuation(OutgoingMedia appDatabase, ContinuationImpl complete) {
        super(complete);
        this.owner = appDatabase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit goes on and the low bits stay, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.transcode(null, this);
    }
}
