/*
 * Supplies a single-row list whose row shows one or two announcement items, chosen by a rotating
 * offset, and passes taps on them to an OnAnnounceClickListener. The owning view calls
 * updateBoardInfo with new items and setCount on each tick, and getView rebuilds the row from the
 * list and the offset. On each click the adapter builds an AspectJ join point, runs the
 * PointAspect before advice, and then hands a closure to ClickFilterHook. The hook decides whether
 * onClickBody runs, which reads the item index from the tapped view's tag.
 */
package net.telvonix.widget.autoscroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AutoScrollAdapter<T> extends BaseAdapter implements View.OnClickListener {
    /**
     * Describes the onClick method and is built once in the static initializer, then reused for
     * every click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    private Context context;
    private List<T> items;
    /**
     * This offset may grow past the list size, because getView reduces it modulo the size.
     */
    private int count = 0;//计数
    private OnAnnounceClickListener announceClickListener;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AutoScrollAdapter.java", AutoScrollAdapter.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.widget.autoscroll.AutoScrollAdapter",
                        "android.view.View", "v", "", "void"), 95);
    }

    /**
     * Replaces the list and the offset together; a null or empty list makes getView show the empty
     * layout.
     */
    public void updateBoardInfo(List<T> items, int num) {
        this.items = items;
        this.count = num;
        this.notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        this.notifyDataSetInvalidated();
    }

    public AutoScrollAdapter(Context context) {
        this.context = context;
    }

    public void setAnnounceClickListener(OnAnnounceClickListener announceClickListener) {
        this.announceClickListener = announceClickListener;
    }

    public OnAnnounceClickListener getAnnounceClickListener() {
        return announceClickListener;
    }

    @Override
    public int getCount() {
        // There is always one row, since that row itself holds the visible items, so the position
        // arguments below are ignored.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (items == null || items.size() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.auto_scroll_empty, parent, false);
        } else if (items.size() == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.auto_scroll_empty, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.board_info);
            textView.setText(items.get(0).toString());
            textView.setTag(0);
            textView.setOnClickListener(this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.auto_scroll_item, parent, false);
            TextView topTV = (TextView) view.findViewById(R.id.top_text);
            TextView bottomTV = (TextView) view.findViewById(R.id.bottom_text);

            // Two consecutive items wrap around the list: with 5 items, count 4 gives indices 4
            // and 0, and count 7 gives 2 and 3.
            int firstIndex = count % items.size();
            int secondIndex = (count + 1) % items.size();

            topTV.setText(items.get(firstIndex).toString());
            bottomTV.setText(items.get(secondIndex).toString());
            // Tags hold the item index as an Integer, which onClickBody unboxes to report which
            // item was tapped.
            topTV.setTag(firstIndex);
            bottomTV.setTag(secondIndex);
            topTV.setOnClickListener(this);
            bottomTV.setOnClickListener(this);
        }
      
        return view;
    }

    /**
     * Runs only when ClickFilterHook lets the closure proceed; with no listener set, the tap does
     * nothing.
     */
    static final void onClickBody(AutoScrollAdapter adapter, View view, JoinPoint joinPoint) {
    	int index = (int) view.getTag();
        OnAnnounceClickListener listener = adapter.announceClickListener;
        if (listener != null) {
            listener.onItemClick(view, index);
        }
    }

    @Override
    public void onClick(View view) {
        // The join point carries this adapter as both this and target, with the view as its only
        // argument, matching the signature in clickStaticPart.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        PointAspect.aspectOf().before(joinPoint);
		// 用于重复点击时过滤多余逻辑
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] state = {this, view, joinPoint};
        // Whether onClickBody runs is left to the hook, which receives the closure linked to this
        // join point.
        hook.clickFilterHook(new AutoScrollAdapterClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
