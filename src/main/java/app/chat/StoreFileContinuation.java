/*
 * Suspension frame for ContentLoader.storeFile. It holds a File in L$0 while suspended and calls
 * storeFile again with itself when resumed.
 */
package app.chat;

import java.io.File;

import app.pairing2.ContentLoader;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreFileContinuation extends ContinuationImpl {
    public File L$0;
    public int label;
    public Object result;
    public final ContentLoader this$0;

    public StoreFileContinuation(ContentLoader contentLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = contentLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.storeFile(null, this);
    }
}
