package com.sylavex.lib.event;

/**
 * Has no fields; receiving it closes the one-key match dialog.
 */
public class CloseOneKeyMatchEvent {
}
