package com.sylavex.lib.event;

/**
 * Has no fields; receiving it tells MainActivity to hide the floating audio window.
 */
public class CancelFloatWindowEvent {
}
