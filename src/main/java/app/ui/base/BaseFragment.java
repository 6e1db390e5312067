/*
 * Base fragment that inflates the layout from getLayoutId(), then calls bindViews, setupViews and
 * initData in that order. It keeps itself registered on the default EventBus from view creation
 * until onDestroy. receiveUpdateEvent is an empty RefreshSubscription subscriber for subclasses to
 * override. Because it is annotated with @Subscribe, registering succeeds even for subclasses that
 * declare no subscriber of their own.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lv.chatgpt.event.RefreshSubscription;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

	public abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// onCreateView can run again on the same instance when its view is recreated, and
			// EventBus throws if an already registered object registers twice.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(getLayoutId(), container, false);
		bindViews(view);
		setupViews(view, savedInstanceState);
		initData();
		return view;
	}

	public void bindViews(View view) {
	}

	public void setupViews(View view, Bundle savedInstanceState) {
	}

	public void initData() {
	}

	/**
	 * Delivered on the main thread, so overrides may touch views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveUpdateEvent(RefreshSubscription message) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registration lasts until onDestroy, not onDestroyView, so events can arrive while the
		// view is gone; overrides should not assume views exist.
		try {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
