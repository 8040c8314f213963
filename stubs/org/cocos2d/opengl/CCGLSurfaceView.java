// Stand-in for the cocos2d-android engine API: the game's view. It renders nothing; it hands its
// touch events to the Director, which dispatches them on the spot (main thread).
package org.cocos2d.opengl;

import org.cocos2d.nodes.Director;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) { super(context); }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Director.sharedDirector().touchEvent(event);
		return true;
	}
}
