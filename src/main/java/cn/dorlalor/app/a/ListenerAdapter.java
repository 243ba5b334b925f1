/*
 * Turns the overscroll decor's state callbacks into a single onCommand hook that subclasses
 * implement.
 */
package cn.dorlalor.app.a;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

/**
 * @Description: command listener
 */
public abstract class ListenerAdapter implements IOverScrollStateListener {

    public abstract void onCommand();

    @Override
    public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
        // Only a change into a drag at the start side calls onCommand; every other new state, and
        // the old state, are ignored.
        switch (newState) {
            case IOverScrollState.STATE_DRAG_START_SIDE:
                onCommand();
                break;
        }
    }
}
