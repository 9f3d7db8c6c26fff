/*
 * Has no fields or methods; an instance carries nothing beyond its type.
 */
package com.sylavex.lib.event;

public class ThirdHomeEnableEvent {
}
