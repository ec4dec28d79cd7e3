/*
 * Removes the stored profile keys (name, avatar glyph, avatar colour and the name-prompt flag)
 * from a ProfileStore's preferences, then resets its in-memory name, glyph and colour states. The
 * commit runs first, and the states are reset only when it succeeds, so observers never see an
 * empty profile that is still persisted. A failed commit surfaces as an IOException thrown without
 * a checked declaration.
 */
package app.torneno.account;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class ClearProfileContinuation
    extends SuspendLambda
    implements Function1<Object, Object> {
    public final ProfileStore profileStore;

    public ClearProfileContinuation(ProfileStore profileStore, Continuation continuation) {
        super(1, continuation);
        this.profileStore = profileStore;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new ClearProfileContinuation(this.profileStore, continuation);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((ClearProfileContinuation) create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // commit is synchronous, and false means none of the four removals were written.
        if (!this.profileStore.preferences.edit().remove("my_name").remove("my_avatar_glyph").remove("my_avatar_color").remove("name_prompt_done").commit()) {
            throw sneakyThrow(new IOException("clearMyProfile: commit failed"));
        }
        this.profileStore.myNameState.setValue("");
        this.profileStore.myAvatarGlyphState.setValue("");
        // Colour resets to null, while name and glyph reset to the empty string.
        this.profileStore.myAvatarColorState.setValue(null);
        return Unit.INSTANCE;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
