/*
 * Stand-in for the VAST ad SDK's tracking event types: the VAST events the player reports.
 */
package com.solsatra.glads.vast.model;

public enum TRACKING_EVENTS_TYPE {
	start, pause, resume, complete, close
}
