package com.sylavex.lib.event;

//侧滑事件EventBus
public class SlideLeftEvent {
}
