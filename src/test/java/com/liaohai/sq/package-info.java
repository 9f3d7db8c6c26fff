/**
 * The app's tests run in the start command's graphics (StartApp): pictures are decoded and screens
 * drawn as a person sees them. One mode for all, as one JVM holds one backend stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.liaohai.sq;

import org.robolectric.annotation.GraphicsMode;
