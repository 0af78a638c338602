package com.daldetor.sundong.thdialplate.models;

/**
 * The type Base event.
 */
public class BaseEvent {
}
