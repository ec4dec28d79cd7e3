/*
 * Video graph that accepts exactly one input track. y() registers the track, builds a graph
 * through graphFactory with an OutputAdapter that routes frame events back into this object, and
 * returns a p0_2 output bound to that graph. A sink set through h() before or after y() is passed
 * to the graph. release() tears down the graph once.
 */
package media.codec;

import android.content.Context;

public final class SingleInputVideoGraph implements n0_2, S.h0_2 {
    public final l1.k_2 flowControl;
    public final S.j_2 settings;
    public final f2.o noOpListener;
    public final S.h_2 inputFactory;
    public final Context context;
    public final Z.U_2 compositorSettings;
    public final long timeOffsetUs;
    public final Z.v_2 graphFactory;
    /**
     * -1 means no input track has been registered yet.
     */
    public int trackIndex = -1;
    public final boolean passthroughEnabled = true;
    public Z.w_2 activeGraph;
    public S.S_2 sink;
    public boolean ended;
    /**
     * Volatile because OutputAdapter.p sets it from the graph's callback while s() reads it.
     */
    public volatile boolean firstFrameSeen;
    public p0_2 output;
    public boolean released;

    public SingleInputVideoGraph(
            Context context,
            Z.v_2 graphFactory,
            S.h_2 inputFactory,
            l1.k_2 flowControl,
            S.j_2 settings,
            Z.a0_2 videoCompositorSettings,
            Z.U_2 compositorSettings,
            long timeOffsetUs) {
        f2.o noOpListener = f2.o.INSTANCE;

        // Only the default compositor settings are accepted, since this graph has no compositor.
        V.a_2.k(
                "SingleInputVideoGraph does not use VideoCompositor, and therefore cannot apply"
                        + " VideoCompositorSettings",
                Z.a0_2.f.equals(videoCompositorSettings));

        this.context = context;
        this.graphFactory = graphFactory;
        this.inputFactory = inputFactory;
        this.flowControl = flowControl;
        this.settings = settings;
        this.noOpListener = noOpListener;
        this.compositorSettings = compositorSettings;
        this.timeOffsetUs = timeOffsetUs;
    }

    @Override
    public final M_2 y(int newInputTrackIndex) throws S.d0_2 {
        // y() may succeed only once: no output yet and no track registered.
        V.a_2.l(this.output == null);
        if (this.activeGraph == null) {
            boolean released = this.released;
        }
        V.a_2.l(trackIndex == -1);
        trackIndex = newInputTrackIndex;
        // The adapter wraps this graph, so end, error and frame callbacks update ended and
        // firstFrameSeen here.
        OutputAdapter frameListener = new OutputAdapter(this);
        Z.w_2 graph = graphFactory.a(
                context,
                settings,
                inputFactory,
                passthroughEnabled,
                frameListener);
        activeGraph = graph;
        S.S_2 sink = this.sink;
        // Applies a sink that h() stored before the graph existed.
        if (sink != null) {
            graph.d(sink);
        }
        int trackIndex = this.trackIndex;
        V.a_2.f(trackIndex != -1 && trackIndex == newInputTrackIndex);
        Z.w_2 activeGraph = this.activeGraph;
        V.a_2.m(activeGraph);
        this.output = new p0_2(activeGraph, this.compositorSettings, this.timeOffsetUs);
        return this.output;
    }

    @Override
    public final boolean s() {
        return firstFrameSeen;
    }

    @Override
    public final void d() {
    }

    @Override
    public final void h(S.S_2 listener) {
        // Stored so a graph created later by y() also receives it.
        sink = listener;
        Z.w_2 graph = activeGraph;
        if (graph != null) {
            graph.d(listener);
        }
    }

    @Override
    public final void release() {
        // Repeated calls do nothing; the graph is released through c() and cleared the first time.
        if (released) return;
        Z.w_2 graph = activeGraph;
        if (graph != null) {
            graph.c();
            activeGraph = null;
        }
        released = true;
    }

}
