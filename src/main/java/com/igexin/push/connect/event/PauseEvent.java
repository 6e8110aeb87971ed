package com.igexin.push.connect.event;

public interface PauseEvent {
}
