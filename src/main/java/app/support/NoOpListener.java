/*
 * Gives empty bodies to five CardStackListener callbacks, so that an abstract subclass overrides
 * only the events it needs and leaves the rest ignored.
 */
package app.support;

import android.view.View;

import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.Direction;

public abstract class NoOpListener implements CardStackListener {
    @Override
    public void onCardSwiped(Direction cardView) {

    }

    @Override
    public void onCardAppeared(View view, int i) {

    }

    @Override
    public void onCardCanceled() {

    }

    @Override
    public void onCardDragging(Direction cardView, float ratio) {

    }

    @Override
    public void onCardRewound() {

    }
}
