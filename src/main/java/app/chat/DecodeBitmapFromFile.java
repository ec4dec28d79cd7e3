/*
 * Decodes an image file inside a coroutine and handles failure at two levels. An IOException from
 * ImageDecoder gives a null bitmap. Any other Throwable is wrapped as a Result failure, which the
 * method then also turns into null. Callers therefore get an ImageBitmap or null and cannot tell a
 * decode failure from an unreadable file.
 */
package app.chat;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;

import java.io.File;
import java.io.IOException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that decodes the file at path into an ImageBitmap, shrunk by sampleSize through
 * SampleSizeHeaderListener. It returns null when no image comes out.
 */
public final class DecodeBitmapFromFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $sampleSize;
    public final String $path;
    public Object L$0;

    public DecodeBitmapFromFile(String path, int sampleSize, Continuation continuation) {
        super(2, continuation);
        this.$path = path;
        this.$sampleSize = sampleSize;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        DecodeBitmapFromFile decodeBitmapFromFile = new DecodeBitmapFromFile(this.$path, this.$sampleSize, continuation);
        // The scope is stored so invokeSuspend can cast it back; the body reads it but does
        // nothing else with it.
        decodeBitmapFromFile.L$0 = scope;
        return decodeBitmapFromFile;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DecodeBitmapFromFile) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object failure;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        String path = this.$path;
        int sampleSize = this.$sampleSize;
        try {
            Bitmap decodeBitmap = null;
            // An unreadable file yields no image
            try {
                // SampleSizeHeaderListener is handed to ImageDecoder as its header listener and
                // receives sampleSize; it is the hook that runs before the pixels are decoded.
                decodeBitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(new File(path)), new SampleSizeHeaderListener(sampleSize));
            } catch (IOException e) {
            }
            // The Android Bitmap is wrapped as a Compose ImageBitmap, and a null bitmap stays
            // null.
            failure = decodeBitmap != null ? AndroidImageBitmap_androidKt.asImageBitmap(decodeBitmap) : null;
        } catch (Throwable throwable) {
            // This catches Throwable, so runtime errors and Errors from decoding or wrapping land
            // here too.
            failure = ResultKt.createFailure(throwable);
        }
        // A captured failure becomes null rather than being rethrown.
        if (failure instanceof Result.Failure) {
            return null;
        }
        return failure;
    }
}
