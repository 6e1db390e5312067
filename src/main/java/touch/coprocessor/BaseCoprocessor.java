package touch.coprocessor;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 处理器链中的一环：持有刷新布局的上下文和下一个处理器，未处理的事件交给 next
 */
public abstract class BaseCoprocessor implements TouchCoprocessor {
    public TwinklingRefreshLayout.CoContext layout;
    /**
     * 下一个处理器，可以为 null
     */
    public TouchCoprocessor next;

    public BaseCoprocessor(TwinklingRefreshLayout.CoContext layout, TouchCoprocessor next) {
        this.layout = layout;
        this.next = next;
    }
}
