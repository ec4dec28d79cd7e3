/*
 * A suspend lambda taking two arguments that answers whether a fixed type string is absent from a
 * set. create copies the type into a fresh instance and stores its first argument there as types.
 * invoke then runs invokeSuspend on that copy, so this object's own types field stays untouched.
 */
package app.media;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class AllowedTypesCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object types;
    public final String type;

    public AllowedTypesCheck(String type, Continuation continuation) {
        super(2, continuation);
        this.type = type;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AllowedTypesCheck allowedTypesCheck = new AllowedTypesCheck(this.type, continuation);
        allowedTypesCheck.types = obj;
        return allowedTypesCheck;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AllowedTypesCheck) create((Set) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Returns TRUE when the set lacks type. For types {"a","b"} and type "c" it gives TRUE;
        // for type "a" it gives FALSE.
        return Boolean.valueOf(!((Set) this.types).contains(this.type));
    }
}
