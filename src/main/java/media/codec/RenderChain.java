/*
 * Holds the settings for one render chain and turns them into up to two stages. Fields are typed
 * Object, so their contents depend on how the instance was filled: createStages reads items as an
 * OutputAdapter, compositorSettings as l1.k_2 and config as c_2. The copy methods hand the same
 * references on to the new instance.
 */
package media.codec;

import java.util.ArrayList;
import java.util.List;

public final class RenderChain {
    public Object items;
    public Object compositorSettings;
    public Object config;
    public boolean dropFirst;
    public int index;
    public boolean skipTail;

    public RenderChain(List items, Z.a0_2 compositorSettings, z_2 config, boolean dropFirst, int index, boolean skipTail) {
        this.items = b2.O_2.k(items);
        this.compositorSettings = compositorSettings;
        this.config = config;
        this.dropFirst = dropFirst;
        this.index = index;
        this.skipTail = skipTail;
    }

    public RenderChain copyForFirstSegment() {
        b2.O_2 items = (b2.O_2) this.items;
        boolean dropFirst = this.dropFirst;
        int index = this.index;
        // The tail is skipped in the copy only when index is 0; e.g. index 2 with skipTail true
        // yields skipTail false.
        boolean skipTail = this.skipTail && index == 0;
        return new RenderChain(items, (Z.a0_2) compositorSettings, (z_2) config, dropFirst, index, skipTail);
    }

    public RenderChain copy() {
        // Assigns field references, so the copy shares items, settings and config with this
        // instance.
        RenderChain copy = new RenderChain();
        copy.items = (b2.O_2) items;
        copy.compositorSettings = (Z.a0_2) compositorSettings;
        copy.config = (z_2) config;
        copy.dropFirst = dropFirst;
        copy.index = index;
        copy.skipTail = skipTail;
        return copy;
    }

    public RenderChain() {
    }

    public G_2[] createStages() {
        ArrayList<G_2> renderItems = new ArrayList<>();
        boolean z = dropFirst;
        l1.k_2 pairingCode = (l1.k_2) compositorSettings;
        c_2 d = (c_2) config;
        OutputAdapter outputAdapter = (OutputAdapter) items;
        // dropFirst leaves out the F_2 stage and skipTail leaves out the H_2 stage, so the array
        // holds zero, one or two stages.
        if (!z) {
            renderItems.add(new F_2(pairingCode, outputAdapter, d));
        }
        if (!skipTail) {
            renderItems.add(new H_2(pairingCode, index, outputAdapter, d));
        }
        return renderItems.toArray(new G_2[renderItems.size()]);
    }
}
