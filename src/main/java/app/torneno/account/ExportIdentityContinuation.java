/*
 * Loads the secret identity from the container's identity source, encodes it with IdentityCodec
 * and returns the encoded string. It closes the identity on both the success and failure paths. It
 * runs as a two-argument suspend lambda whose first argument is the coroutine scope. Any failure
 * other than cancellation makes it return null instead of throwing.
 */
package app.torneno.account;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import transfer.IdentityCodec;
import uniffi.torneno.SecretIdentity;

public final class ExportIdentityContinuation
    extends SuspendLambda
    implements Function2<Object, Object, Object> {
    public final AppContainer owner;

    public ExportIdentityContinuation(AppContainer appContainer, Continuation continuation) {
        super(2, continuation);
        this.owner = appContainer;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ExportIdentityContinuation(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ExportIdentityContinuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        try {
            SecretIdentity secretIdentity = this.owner.identitySource.load();
            String encoded;
            try {
                encoded = IdentityCodec.encode(secretIdentity);
            } catch (Throwable th) {
                // Close the identity while keeping the original failure.
                kotlin.jdk7.AutoCloseableKt.closeFinally(secretIdentity, th);
                // Rethrown to the outer handler, which turns it into a null result.
                throw th;
            }
            // On the success path the identity is closed here before returning; the failure path
            // is closed by closeFinally above.
            secretIdentity.close();
            return encoded;
        } catch (CancellationException e) {
            throw e;
        } catch (Throwable th) {
            return null;
        }
    }
}
