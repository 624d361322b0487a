// Stand-in for the cloud player SDK's full-screen control bar (no registry serves it): there is
// nothing to draw, so show() does nothing.
package com.letv.android.sdk.play.Controller;

public class PlayAlbumFullController {

	public void show() {
	}
}
