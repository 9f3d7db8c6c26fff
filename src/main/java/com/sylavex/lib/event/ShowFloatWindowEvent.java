package com.sylavex.lib.event;

/**
 * Has no fields; receiving it asks MainActivity to show the floating audio window.
 */
public class ShowFloatWindowEvent {
}
