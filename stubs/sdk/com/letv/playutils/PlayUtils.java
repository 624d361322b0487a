// Stand-in for the cloud player SDK's helper base class (no registry serves it); the app only
// extends it.
package com.letv.playutils;

public class PlayUtils {
}
