package app.support;

import android.view.View;

public class NoOpListener implements w8.a_2 {
    @Override
    public void a(w8.b_2 cardView) {

    }

    @Override
    public void b(View view, int i) {

    }

    @Override
    public void c() {

    }

    @Override
    public void e(w8.b_2 cardView, float ratio) {

    }

    @Override
    public void f() {

    }
}
