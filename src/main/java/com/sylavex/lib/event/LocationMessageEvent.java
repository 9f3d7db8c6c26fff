/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.sylavex.lib.event;

public class LocationMessageEvent {
}
