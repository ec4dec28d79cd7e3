/*
 * A LifecycleOwner that also hands out an androidx SavedStateRegistry.
 */
package app.savedstate;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface SavedStateOwner extends LifecycleOwner {
  public abstract SavedStateRegistry getSavedStateRegistry();
}
