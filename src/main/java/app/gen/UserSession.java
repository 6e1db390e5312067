package app.gen;

import android.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.BitmapDrawable;

import rx.Subscription;

/**
 * Process-wide session state reached through getInstance. Every field is public, so any class can
 * read or replace it directly.
 */
public class UserSession {
    public long lastUpdate = -1;
    public String prompt ="";
    public String content ="";
    /**
     * subscribersHeld keeps the list reachable until releaseUnsubscribed drops it; the weak
     * reference alone would let it be collected.
     */
    public WeakReference<List<Subscription>> subscribers;
    private List<Subscription> subscribersHeld;
    public LruCache<String, BitmapDrawable> pages =new LruCache(50);


    /**
     * The first call creates the list with this subscriber. Later calls add only while the
     * referenced list still exists and holds at least one entry; otherwise the subscriber is not
     * recorded.
     */
    public void addSubscriber(Subscription subscriber) {
        if(subscribers == null) {
            List subscribers =new ArrayList<Subscription>();
            subscribers.add(subscriber);
            this.subscribers = new WeakReference<List<Subscription>>(subscribers);
            this.subscribersHeld = subscribers;
        }else{
            List subscribersList =this.subscribers.get();
            if(subscribersList != null && !subscribersList.isEmpty()) {
                subscribersList.add(subscriber);
            }
        }
    }


    /**
     * Unsubscribes every entry that is still active, then drops the list so the next
     * addSubscriber starts a new one. A missing list does nothing.
     */
    public void releaseUnsubscribed() {
        if(subscribers!= null) {
            List subscribersList =subscribers.get();
            if(subscribersList != null && !subscribersList.isEmpty()) {
                for(int i=0; i < subscribersList.size(); i++) {
                    Subscription subscriber = (Subscription) subscribersList.get(i);
                    if(subscriber != null && !subscriber.isUnsubscribed()) {
                        subscriber.unsubscribe();
                    }
                }
            }
            subscribers = null;
            subscribersHeld = null;
        }
    }



    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and exactly once.
     */
    public static class InstanceHolder {
        public static final UserSession instance = new UserSession();
    }

    public static UserSession getInstance() {
        return InstanceHolder.instance;
    }
}
