package com.sylavex.lib.event;

/**
 * Carries the chronometer base time (SystemClock.elapsedRealtime() based) for the floating audio
 * window.
 */
public class ShowFloatWindowAudioTimeEvent {
    private long time;

    public ShowFloatWindowAudioTimeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
