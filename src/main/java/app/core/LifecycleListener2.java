/*
 * Callbacks for attach, detach and update events, each given an Animatable2 that may be null.
 */
package app.core;

import androidx.annotation.Nullable;

public interface LifecycleListener2 {
     void onAttach(@Nullable Animatable2 animatable);

     void onDetach(@Nullable Animatable2 animatable);

     void onUpdate(@Nullable Animatable2 animatable);
}
