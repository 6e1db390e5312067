/*
 * Lists ways to earn more question quota in a dialog that cannot be cancelled, and reports the
 * user's pick. buildItems assembles the rows from config values, stored flags and same-day checks,
 * and tags each row with a type code. onItemClick turns that code into a status string for the
 * MoreTimesListener and closes the dialog. The "more" text reports its own status with no item.
 * The listener is a plain field, set through setListener before showing.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.MoreTimesBean;
import com.lv.chatgpt.util.ConfigUtil;

import app.adapter.MoreTimesAdapter;
import app.data.CacheManager;
import app.support.FeatureSwitchUtil;
import app.support.SameDayUtil;
import app.support.TodayUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreTimesDialog extends DialogFragment {
    public MoreTimesListener listener;

    public static MoreTimesDialog newInstance() {
        MoreTimesDialog dialog = new MoreTimesDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public MoreTimesDialog setListener(MoreTimesListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(R.layout.content_more_times_2, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        // Back presses and outside touches do not close this dialog. It closes only through the
        // close icon, a handled item, or the more text when a listener is set.
        setCancelable(false);
        ImageView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this::onCloseClick);

        TextView more = view.findViewById(R.id.more);
        TextView tvTitle = view.findViewById(R.id.question_title);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MoreTimesAdapter adapter = new MoreTimesAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(buildItems());
        // This fires for item child views that MoreTimesAdapter registers for clicks, not for taps
        // on a whole row.
        adapter.setOnItemChildClickListener(this::onItemClick);
        more.setOnClickListener(this::onMoreClick);
        // The title is the localized heading, a space, then the cached quota text.
        tvTitle.setText(getString(R.string.get_more_times) + " " + CacheManager.getInstance().getAskQuotaText());
    }

    public final void setupWindow() {
        if (getDialog() == null || getDialog().getWindow() == null) return;
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.drawable.bg_d_transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is the screen width less 32dp, leaving 16dp on each side.
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Builds the rows in a fixed order. First share (type 1) and daily share (type 2) are always
     * added; video (3), mid-year sale (5) and time-limited discount (6) are added only when their
     * conditions hold. Each amount comes from config with a default of 5, and the last constructor
     * argument is a flag computed for each row.
     */
    public final List<MoreTimesBean> buildItems() {
        List<MoreTimesBean> dataList = new ArrayList<>();

        // 第一次分享
        dataList.add(new MoreTimesBean(
                R.string.first_share_yield,
                R.string.free,
                ConfigUtil.getInstance().getInt("FIRST_SHARE_AMOUNT", 5),
                1,
                SPUtils.getInstance().getBoolean("FIRST_SHARING", true)));

        // 每日每次分享
        boolean canShareDaily = !SameDayUtil.isSameDay(CacheManager.getInstance().getFirstSharingAppTime());
        // canShareDaily is true unless SameDayUtil finds the stored first-sharing time on the same
        // day. canWatchVideo below follows the same rule with the video time.
        dataList.add(new MoreTimesBean(
                R.string.shares_per_day,
                R.string.free,
                ConfigUtil.getInstance().getInt("SHARES_PER_DAY_AMOUNT", 5),
                2,
                canShareDaily));

        // 观看视频
        if (FeatureSwitchUtil.isEnabled()) {
            boolean canWatchVideo = !SameDayUtil.isSameDay(CacheManager.getInstance().getFirstWatchVideoTime());
            dataList.add(new MoreTimesBean(
                    R.string.video_generate,
                    R.string.watch_video_rewards,
                    ConfigUtil.getInstance().getInt("VIDEO_VIEWS_AMOUNT", 5),
                    3,
                    canWatchVideo));
        }

        // 年中特价
        if (ConfigUtil.getInstance().getBoolean("MID_YEAR_SALES", false)) {
            // The sale and discount rows carry an amount of 0 and a flag fixed at true.
            dataList.add(new MoreTimesBean(
                    R.string.mid_year_sales,
                    R.string.mid_year_sales_desc,
                    0,
                    5,
                    true));
        }

        // 折扣限时
        boolean discountNotExpired = ConfigUtil.getInstance().getBoolean("LIMITED_TIME_DISCOUNT", false);
        long validUntil = ConfigUtil.getInstance().getLong("LAUNCH_DEADLINE", 0);
        // Both must hold: the config switch is on and TodayUtil does not find the deadline
        // expired. The expiry test is skipped when the switch is off.
        if (discountNotExpired && !TodayUtil.isExpired(validUntil)) {
            dataList.add(new MoreTimesBean(
                    R.string.discount_promotion,
                    R.string.discount_promotion_title_below,
                    0,
                    6,
                    true));
        }
        return dataList;
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With no listener, item taps are ignored and the dialog stays open.
        if (listener == null) return;
        MoreTimesBean bean = (MoreTimesBean) adapter.getData().get(position);
        // Each handled code sends its status and then dismisses. A code with no case sends nothing
        // and leaves the dialog open.
        switch (bean.loginType) {
            case 1: // 首次分享
                listener.onTimesSelected("status_first_sharing", bean);
                dismiss();
                break;

            case 2: // 每次分享
                listener.onTimesSelected("status_daily_sharing", bean);
                dismiss();
                break;

            case 3: // 看广告提问
                listener.onTimesSelected("status_watch_videos", bean);
                dismiss();
                break;

            case 4: // 每周订阅
                listener.onTimesSelected("status_weekly_subscription", bean);
                dismiss();
                break;

            case 5: // 年中特价
                listener.onTimesSelected("limited_time_activity_page ", bean);
                dismiss();
                break;

            case 6: // 折扣限时
                listener.onTimesSelected("discount_promotion_time_activity_page ", bean);
                dismiss();
                break;
        }
    }

    private void onMoreClick(View view) {
        if (listener != null) {
            // This passes a null bean, so listeners must accept null for this status.
            listener.onTimesSelected("status_more_packages", null);
            dismiss();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public interface MoreTimesListener {
        void onTimesSelected(String status, MoreTimesBean bean);
    }
}
