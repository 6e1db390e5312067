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
     * Only a weak reference to the list is held here, so the list stays alive only while something
     * else also references it.
     */
    public WeakReference<List<Subscription>> subscribers;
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
        }else{
            List subscribersList =this.subscribers.get();
            if(subscribersList != null && !subscribersList.isEmpty()) {
                subscribersList.add(subscriber);
            }
        }
    }


    /**
     * Unsubscribes every entry that is still active. Entries stay in the list afterwards, and a
     * missing or empty list does nothing.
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
