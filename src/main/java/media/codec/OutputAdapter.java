/*
 * Adapts one delegate chosen by the constructor: an h0.j_2 input whose positions are shifted back
 * by offsetUs, a SparseLongArray of per-stream end times whose minimum is kept in offsetUs, or a
 * SingleInputVideoGraph whose frame events are forwarded to its flowControl. Each method casts
 * delegate to the type it needs, so a method called on an adapter built for a different delegate
 * throws ClassCastException. For the video graph, offsetUs holds the latest frame time, and f()
 * reports it as the end time.
 */
package media.codec;

import android.util.SparseLongArray;

import java.util.NoSuchElementException;

public final class OutputAdapter implements S.f0_2, h0.o, h0.n {
    public final Object delegate;
    public long offsetUs;

    public OutputAdapter(long offsetUs, Object delegate) {
        this.offsetUs = offsetUs;
        this.delegate = delegate;
    }

    public OutputAdapter(h0.j_2 input, long slicedOffset) {
        this.delegate = input;
        // Precondition: the input's position must already be at or past the slice offset, so t()
        // starts non-negative.
        V.a_2.f(input.i >= slicedOffset);
        this.offsetUs = slicedOffset;
    }

    /**
     * offsetUs starts at 0, so the first advanceEndTimeUs call always recomputes the minimum.
     */
    public OutputAdapter() {
        delegate = new SparseLongArray();
    }

    public OutputAdapter(SingleInputVideoGraph singleInputVideoGraph) {
        this.delegate = singleInputVideoGraph;
    }

    @Override
    public final void a(S.d0_2 videoFrameProcessingException) {
        SingleInputVideoGraph singleInputVideoGraph = (SingleInputVideoGraph) delegate;
        singleInputVideoGraph.noOpListener.getClass();
        singleInputVideoGraph.flowControl.O(videoFrameProcessingException);
    }

    @Override
    public final boolean b(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return ((h0.j_2) delegate).b(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public final void c() {
    }

    @Override
    public final void f() {
        SingleInputVideoGraph singleInputVideoGraph = (SingleInputVideoGraph) delegate;
        // The ended flag lives on the shared graph, so a second end signal is reported as an error
        // through a() and is not forwarded.
        if (singleInputVideoGraph.ended) {
            a(new S.d0_2("onEnded() received multiple times"));
            return;
        }
        singleInputVideoGraph.ended = true;
        singleInputVideoGraph.noOpListener.getClass();
        // offsetUs here is the last timestamp stored by p(), passed on as the final frame time.
        singleInputVideoGraph.flowControl.N(offsetUs);
    }

    @Override
    public final void g(int logLevel, int value) {
        SingleInputVideoGraph singleInputVideoGraph = (SingleInputVideoGraph) delegate;
        singleInputVideoGraph.noOpListener.getClass();
        singleInputVideoGraph.flowControl.P(logLevel, value);
    }

    @Override
    public final long getLength() {
        // Reports the delegate's h value relative to the slice start, e.g. h 5000 with offset 1000
        // gives 4000.
        return ((h0.j_2) delegate).h - offsetUs;
    }

    @Override
    public final void h() {
        ((h0.j_2) delegate).k = 0;
    }

    @Override
    public final void i() {
        ((h0.o) delegate).i();
    }

    public final void advanceEndTimeUs(int streamId, long effectiveEndTimeUs) {
        SparseLongArray sparseLongArray = (SparseLongArray) delegate;
        // Streams not yet seen read as the sentinel value, which the checks below treat as "no end
        // time yet".
        long currentEndTimeUs = sparseLongArray.get(streamId, /* valueIfKeyNotFound= */ -9223372036854775807L);
        // End times only move forward; a smaller or equal value for a known stream is ignored.
        if (currentEndTimeUs == -9223372036854775807L || effectiveEndTimeUs > currentEndTimeUs) {
            sparseLongArray.put(streamId, effectiveEndTimeUs);
            // The minimum only needs recomputing when a new stream appears or the stream that held
            // the minimum moved. Example: ends {1:100, 2:200}, offset 100; advancing stream 2 to
            // 250 keeps offset 100, advancing stream 1 to 300 recomputes it to 200.
            if (currentEndTimeUs == -9223372036854775807L || currentEndTimeUs == offsetUs) {
                // Recompute the smallest end time across all streams.
                if (sparseLongArray.size() == 0) {
                    throw new NoSuchElementException();
                }
                // Starting from Long.MAX_VALUE makes the first valueAt the running minimum.
                long minEndTimeUs = Long.MAX_VALUE;
                for (int index = 0; index < sparseLongArray.size(); index++) {
                    minEndTimeUs = Math.min(minEndTimeUs, sparseLongArray.valueAt(index));
                }
                offsetUs = minEndTimeUs;
            }
        }
    }

    @Override
    public final void j(h0.z_2 seekMap) {
        // The wrapper is built from this adapter and the seek map before being handed to the
        // delegate output.
        p0.c_2 forwardingSeekMap = new p0.c_2(this, seekMap, seekMap);
        ((h0.o) delegate).j(forwardingSeekMap);
    }

    @Override
    public final void k(int length) {
        ((h0.j_2) delegate).k(length);
    }

    @Override
    public final boolean m(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return ((h0.j_2) delegate).m(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public final long n() {
        return ((h0.j_2) delegate).n() - offsetUs;
    }

    @Override
    public final void p(long frameTimeUs) {
        SingleInputVideoGraph singleInputVideoGraph = (SingleInputVideoGraph) delegate;
        if (singleInputVideoGraph.ended) {
            a(new S.d0_2("onOutputFrameAvailableForRendering() received after onEnded()"));
            return;
        }
        // A frame at time zero marks the first frame, which SingleInputVideoGraph.s() reports.
        if (frameTimeUs == 0) {
            singleInputVideoGraph.firstFrameSeen = true;
        }
        offsetUs = frameTimeUs;
        SingleInputVideoGraph singleInputVideoGraph2 = (SingleInputVideoGraph) this.delegate;
        singleInputVideoGraph2.noOpListener.getClass();
        singleInputVideoGraph2.flowControl.getClass();
    }

    /**
     * Delegates to m with allowEndOfInput false.
     */
    @Override
    public final void q(byte[] buffer, int offset, int length) {
        ((h0.j_2) delegate).m(buffer, offset, length, false);
    }

    /**
     * Delegates to a with allowEndOfInput false.
     */
    @Override
    public final void r(int length) {
        ((h0.j_2) delegate).a(length, false);
    }

    @Override
    public final void readFully(byte[] buffer, int offset, int length) {
        ((h0.j_2) delegate).b(buffer, offset, length, false);
    }

    @Override
    public final int s(byte[] buffer, int offset, int length) {
        h0.j_2 input = (h0.j_2) delegate;
        return input.s(buffer, offset, length);
    }

    @Override
    public final long t() {
        // Current input position relative to the slice start.
        return ((h0.j_2) delegate).i - offsetUs;
    }

    @Override
    public final h0.F_2 u(int id, int type) {
        return ((h0.o) delegate).u(id, type);
    }
}
