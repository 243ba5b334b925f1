package cn.dorlalor.app.a;

/**
 * @Description: command listener
 */
public abstract class ListenerAdapter implements me.everything.android.ui.overscroll.IOverScrollStateListener {

    public abstract void onCommand();

    @Override
    public void onOverScrollStateChange(me.everything.android.ui.overscroll.IOverScrollDecor listItem, int position, int id) {
        switch (id) {
            case 1:
                onCommand();
                break;
        }
    }
}
