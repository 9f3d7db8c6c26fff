package com.sylavex.lib.bean;

/**
 * Element type of MyAlbumActivity's photo list field; that screen reads nothing from it.
 */
public class IvBeanType {
}
