/* Stand-in for the CWAC camera library's camera host provider interface. */
package com.commonsware.cwac.camera;

/**
 * Provides the camera host.
 */
public interface b {
    a a();
}
