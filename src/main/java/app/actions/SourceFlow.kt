package app.actions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 单个 Flow + 值级 transform 包装：collect [source]，每个值经 [transform] 后发给下游。
 */
class SourceFlow<T, R>(
    private val source: Flow<T>,
    private val transform: (T) -> R,
) : Flow<R> {
    /**
     * Each collect starts a fresh collection of source, and transform runs once per emitted value.
     */
    override suspend fun collect(collector: FlowCollector<R>) {
        source.collect(TransformCollector(collector, transform))
    }
}
