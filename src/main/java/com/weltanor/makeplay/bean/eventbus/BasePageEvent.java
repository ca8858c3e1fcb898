/*
 * Empty class that does not extend BaseEvent and declares no fields of its own.
 */
package com.weltanor.makeplay.bean.eventbus;

public class BasePageEvent {
}
