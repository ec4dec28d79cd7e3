package composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/*
 * Bases for the classes that implement a composable function type (so that they can be passed wherever a
 * @Composable lambda is expected). The Compose compiler gives such a class no erased invoke(Object, ...) bridge,
 * so a call through the function interface, as composables make it, would fail with AbstractMethodError: each
 * base supplies that bridge, which calls the class's own composable invoke through a composable lambda (cast to
 * ComposableLambda: a Kotlin cast to a FunctionN type would check the arity of the first FunctionN it implements).
 */

abstract class ComposableContent0 {
    @Composable
    abstract operator fun invoke()

    private val lowered: @Composable () -> Unit = { invoke() }

    @JvmName("invoke")
    fun erasedInvoke(composer: Any?, changed: Any?): Any? =
        (lowered as ComposableLambda).invoke(composer as Composer, changed as Int)
}

abstract class ComposableContent1<A> {
    @Composable
    abstract operator fun invoke(a: A)

    private val lowered: @Composable (A) -> Unit = { a -> invoke(a) }

    @JvmName("invoke")
    fun erasedInvoke(a: Any?, composer: Any?, changed: Any?): Any? =
        (lowered as ComposableLambda).invoke(a, composer as Composer, changed as Int)
}

abstract class ComposableContent2<A, B> {
    @Composable
    abstract operator fun invoke(a: A, b: B)

    private val lowered: @Composable (A, B) -> Unit = { a, b -> invoke(a, b) }

    @JvmName("invoke")
    fun erasedInvoke(a: Any?, b: Any?, composer: Any?, changed: Any?): Any? =
        (lowered as ComposableLambda).invoke(a, b, composer as Composer, changed as Int)
}
