package app.core;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * A {@link LifecycleListener} that ignores all calls to its methods.
 */
public class NoOpLifecycleListener implements LifecycleListener {
    @Override
    public void onStart() {
        // Do nothing.
    }


  @Override
  public void onStop() {
    // Do nothing.
  }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
