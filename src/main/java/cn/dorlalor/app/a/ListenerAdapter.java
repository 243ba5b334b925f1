package cn.dorlalor.app.a;

/**
 * @Description: command listener
 */
public abstract class ListenerAdapter implements a.a.a.a.a.b_2 {

    public abstract void onCommand();

    @Override
    public void a(a.a.a.a.a.a_2 listItem, int position, int id) {
        switch (id) {
            case 1:
                onCommand();
                break;
        }
    }
}
