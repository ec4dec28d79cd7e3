/*
 * Runs one of many unrelated one-shot jobs, chosen by the integer kind and applied to a single
 * target object. run() is one when over kind; each branch casts target to the type that job
 * expects, so a kind paired with the wrong target fails with ClassCastException at the cast. No
 * state is kept between calls; each branch only reads and changes state reachable from target.
 * Kind 16 also schedules a second TaskDispatcher with kind 17, which reaches the else branch and
 * cancels the constraint watch it was given once the worker's future completes.
 */
package app.background

import media.codec.MediaItemSpec
import media.codec.MuxerWatchdog
import media.codec.PipelineHost
import media.codec.ProcessingException
import media.codec.SequenceAdvancer

import media.events.DebugTraceLog
import media.events.EventSource
import media.events.ListenerRegistry
import media.events.SourceListener

import media.analytics.EventCollector
import media.handler.MessageHandler
import media.playback.PlaybackHolder

import app.shared.SharedHolder

import emoji.loader.FontMetadataLoader
import emoji.metadata.EmojiMetadata
import emoji.reader.MetadataReader

import storage.FileMapping
import support.IndexedAction
import tracing.TraceSections
import typeface.TypefaceBuilder

import callbacks.IndexedRunnable
import concurrency.CancellableJob

import work.constraints.ConstraintWatch
import work.core.FailureResult
import work.core.RetryResult
import work.core.WorkLog
import work.core.WorkerCreator
import work.executors.DirectExecutor
import work.futures.CancelledMarker
import work.logging.WorkerLogTags
import work.runtime.WorkRuntime

import android.content.Context
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.activity.ComponentActivity
import androidx.activity.m_2
import androidx.activity.o
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.journeyapps.barcodescanner.BarcodeView

import java.util.Locale

// Runs the task selected by kind against target.
class TaskDispatcher(val target: Any, val kind: Int) : Runnable {

    /**
     * Reports a muxer stall at most once per watchdog: it builds a ProcessingException with code
     * 7002 and posts it to the pipeline's handler.
     */
    private fun reportMuxerTimeout() {
        val muxer = target as MuxerWatchdog
        // The aborted flag makes repeat timeouts a no-op, so the pipeline gets one error rather
        // than one per firing.
        if (muxer.aborted) {
            return
        }
        muxer.aborted = true

        val encoder = muxer.listener
        val timeoutMs = muxer.timeoutMs
        val traceEvents = DebugTraceLog.events
        synchronized(DebugTraceLog::class.java) { }
        // Locale.US keeps the digits in ASCII form; timeoutMs 5000 gives "...written in the last
        // 5000 milliseconds...".
        val message = String.format(Locale.US, "Abort: no output sample written in the last %d milliseconds. DebugTrace: \"Tracing disabled\"", timeoutMs)
        val exception = ProcessingException("Muxer error", IllegalStateException(message), 7002)

        val codecPipeline = encoder.value as PipelineHost
        val callback = codecPipeline.internal
        // checkState is called on the pipeline's internal callback before its handler is used.
        callback.checkState()
        val handler = callback.handler
        val msg = MessageHandler.obtainSlot()
        // The message carries what=4, arg1=2, arg2=0 and the exception as obj; it is wrapped in a
        // pooled slot and then sent.
        msg.message = handler.looperHandler.obtainMessage(4, 2, 0, exception)
        msg.send()
    }

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as SharedHolder
                val view = holder.value as BarcodeView
                // Kind 0 unwraps the BarcodeView held inside the SharedHolder and hands it to
                // BarcodeViewTasks.
                BarcodeViewTasks.run(view)
            }

            1 -> {
                val holder = target as PlaybackHolder
                val controller = holder.controller
                // The playing flag is cleared before stopPlayback is called.
                controller.playing = false
                controller.stopPlayback()
            }

            2 -> {
                val loader = target as FontMetadataLoader
                // A loader whose callback is already null returns before any font is fetched; the
                // check is made under the loader's lock.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val result = loader.fetchFontInfo()
                    val status = result.resultCode
                    if (status == 2) {
                        synchronized(loader.lock) { }
                    }
                    // Any nonzero status, including 2, throws here, so the catch below reports it
                    // through onFailed.
                    if (status != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($status)")
                    }
                    var builder: EmojiMetadata? = null
                    try {
                        // The sections nest; the inner finally closes "MetadataRepo.create" and
                        // the outer one closes "buildTypeface", so begin and end stay paired even
                        // when an exception is thrown.
                        TraceSections.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceBuilder.build(loader.context, arrayOf(result))
                        val buffer = FileMapping.mapFile(loader.context, result.uri)
                        // A typeface and a mapped buffer are both required; if either is null the
                        // throw ends in the outer catch and onFailed.
                        if (buffer != null && typeface != null) {
                            try {
                                TraceSections.beginSection("EmojiCompat.MetadataRepo.create")
                                builder = EmojiMetadata(typeface, MetadataReader.read(buffer))
                            } finally {
                                TraceSections.endSection()
                            }
                        } else {
                            throw RuntimeException("Unable to open file.")
                        }
                    } finally {
                        TraceSections.endSection()
                    }

                    // The callback is read again under the lock; if it was cleared in the
                    // meantime, ?. skips delivery.
                    synchronized(loader.lock) {
                        loader.callback?.onLoaded(builder)
                    }
                    // cleanUp runs on the success path and again in the catch, so the loader is
                    // cleaned up after either outcome.
                    loader.cleanUp()
                } catch (error: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.onFailed(error)
                    }
                    loader.cleanUp()
                }
            }

            3 -> {
                reportMuxerTimeout()
            }

            4 -> {
                // Kind 4 moves a sequence on to its next item, looping back to the start when it
                // reaches the end.
                val dispatcher = target as SequenceAdvancer
                try {
                    val holder = dispatcher.sequence
                    // A released sequence is left untouched.
                    if (!holder.released) {
                        holder.finishCurrentItem()
                        val seenOutUs = dispatcher.sequence.currentItemDurationUs
                        // The finished item's duration is added to the running total before its
                        // loader is released.
                        dispatcher.totalDurationUs += seenOutUs
                        dispatcher.sequence.currentLoader.release()
                        dispatcher.sequence.itemStarted = false
                        dispatcher.sequence.currentIndex += 1
                        // Wraps to the first item: with 3 items, index 2 becomes 3, which equals
                        // size, so it resets to 0 and loopCount goes up by 1.
                        if (dispatcher.sequence.currentIndex == dispatcher.sequence.items.size) {
                            dispatcher.sequence.currentIndex = 0
                            dispatcher.sequence.loopCount += 1
                        }
                        val currentTrack = dispatcher.sequence.items[dispatcher.sequence.currentIndex] as MediaItemSpec
                        // The new loader is bound to the current thread's Looper; on a thread
                        // without one, !! throws NullPointerException, a RuntimeException, which
                        // the catch below reports.
                        dispatcher.sequence.currentLoader = dispatcher.sequence.loaderFactory.createLoader(currentTrack, Looper.myLooper()!!, dispatcher.sequence, dispatcher.sequence.loaderSettings)
                        dispatcher.sequence.currentLoader.start()
                    }
                } catch (error: RuntimeException) {
                    // Any RuntimeException raised while advancing is reported to the sequence as a
                    // ProcessingException with code 1000.
                    dispatcher.sequence.onError(ProcessingException.create(1000, error))
                }
            }

            // quitSafely lets messages that are already due run before the thread's looper stops.
            5 -> {
                (target as HandlerThread).quitSafely()
            }

            6 -> {
                val holder = target as EventSource
                // Kind 6 registers a new SourceListener, built over the same source with 0, in the
                // source's registry.
                val listener = SourceListener(holder, 0)
                (holder.registry as ListenerRegistry).register(listener)
            }

            7 -> {
                (target as ComponentActivity).invalidateMenu()
            }

            8 -> {
                val dispatcher = target as m_2
                // The pending runnable runs at most once; g is cleared only after run() returns.
                val pending = dispatcher.g
                if (pending != null) {
                    pending.run()
                    dispatcher.g = null
                }
            }

            9 -> {
                o.a(target as o)
            }

            10 -> {
                RippleHostView.a(target as RippleHostView)
            }

            11 -> {
                TextInputServiceAndroid.a(target as TextInputServiceAndroid)
            }

            // Kind 12 asks the input method service to show the soft keyboard for this view, with
            // flags 0.
            12 -> {
                val view = target as View
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, 0)
            }

            13 -> {
                val tracker = target as ProcessLifecycleOwner
                // When g is 0, h is set and ON_PAUSE is sent; ON_STOP follows only when f is also
                // 0 and h is set, and then i is set. Within one run ON_PAUSE therefore always
                // comes before ON_STOP.
                if (tracker.g == 0) {
                    tracker.h = true
                    tracker.k.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (tracker.f == 0 && tracker.h) {
                    tracker.k.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    tracker.i = true
                }
            }

            14 -> {
                val registry = target as EventCollector
                // Event 1028, carrying IndexedAction(27), is sent before the listeners are
                // released, so current listeners still receive it.
                registry.sendEvent(registry.currentEventTime(), 1028, IndexedAction(27))
                registry.listeners.release()
            }

            15 -> {
                val worker = target as CoroutineWorker
                // j is cancelled only when k holds the cancelled marker; any other value leaves it
                // running.
                if (worker.k.value is CancelledMarker) {
                    worker.j.cancel(null)
                }
            }

            16 -> {
                // Delegates to the wrapped worker once its constraints are met.
                val worker = target as ConstraintTrackingWorker
                // A future that is already cancelled means nothing is started.
                if (worker.m.value is CancelledMarker) {
                    return
                }
                // The delegate class name is read from the input data; a value that is not a
                // String counts as missing.
                val className = worker.g.b.a["androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"]
                val workerClassName = if (className is String) className else null
                val logger = WorkLog.get()
                if (workerClassName.isNullOrEmpty()) {
                    logger.error(WorkerLogTags.TAG, "No worker to delegate to.")
                    worker.m.complete(FailureResult())
                    return
                }
                val context = worker.f
                val params = worker.j
                // The delegate is stored in n before the null check, so n is null when creation
                // fails.
                worker.n = WorkerCreator.create(context, workerClassName, params)
                val delegate = worker.n
                if (delegate == null) {
                    logger.debug(WorkerLogTags.TAG, "No worker to delegate to.")
                    worker.m.complete(FailureResult())
                    return
                }
                val workManagerImpl = WorkRuntime.getInstance(worker.f)
                val workSpecDao = workManagerImpl.database.workSpecDao()
                val workSpecId = worker.g.a.toString()
                // The work spec is looked up by the string form of the work id; a missing spec
                // completes with failure.
                val workSpec = workSpecDao.getWorkSpec(workSpecId)
                if (workSpec == null) {
                    worker.m.complete(FailureResult())
                    WorkerLogTags.TAG
                    return
                }
                val trackers = workManagerImpl.trackers
                val workConstraintsTracker = SharedHolder(trackers)
                val coroutineDispatcher = workManagerImpl.taskExecutor.dispatcher
                val constraintController = ConstraintWatch.listen(workConstraintsTracker, workSpec, coroutineDispatcher, worker)
                // The kind-17 listener cancels the constraint watch whenever m completes, whether
                // by retry, failure or the delegate's result.
                worker.m.addListener(TaskDispatcher(constraintController, 17), DirectExecutor())
                // Unmet constraints complete with a retry result and the delegate is never
                // started.
                if (!workConstraintsTracker.allConstraintsMet(workSpec)) {
                    logger.debug(WorkerLogTags.TAG, "Constraints not met for delegate $workerClassName. Requesting retry.")
                    worker.m.complete(RetryResult())
                    return
                }
                logger.debug(WorkerLogTags.TAG, "Constraints met for delegate $workerClassName")
                try {
                    val listenableFuture = delegate.startWork()
                    // The delegate's result is handled by IndexedRunnable(17) on the executor
                    // taken from worker.g.d.
                    listenableFuture.addListener(IndexedRunnable(17, worker, listenableFuture), worker.g.d)
                } catch (th: Throwable) {
                    val tag = WorkerLogTags.TAG
                    val message = "Delegated worker $workerClassName threw exception in startWork."
                    // The stack trace is logged only when the logger level is DEBUG or lower.
                    if (logger.level <= Log.DEBUG) {
                        Log.d(tag, message, th)
                    }
                    // Under the k lock, flag l decides whether a delegate that threw is retried or
                    // failed.
                    synchronized(worker.k) {
                        if (worker.l) {
                            logger.debug(tag, "Constraints were unmet, Retrying.")
                            worker.m.complete(RetryResult())
                        } else {
                            worker.m.complete(FailureResult())
                        }
                    }
                }
            }

            else -> {
                (target as CancellableJob).cancel(null)
            }
        }
    }
}
