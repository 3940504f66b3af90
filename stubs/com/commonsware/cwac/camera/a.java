/* Stand-in for the CWAC camera library's camera host interface. */
package com.commonsware.cwac.camera;

/**
 * Hosts a camera view: its settings and callbacks.
 */
public interface a {
}
