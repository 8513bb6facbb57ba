/*
 * Shows a title with a people count, an add icon and a grid of SortUser names backed by the public
 * personList. MyGridAdapter reads that list directly, and the setters and DeleteConfirmListener
 * change it. After each change, notifyDataSetChanged rebuilds the grid and updateUI refreshes the
 * count text and the grid's visibility. The add icon's visibility also acts as the editable flag,
 * deciding whether each cell shows its delete button.
 */
package net.telvonix.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.telvonix.platform.R;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.widget.CircleImageView;
import net.telvonix.widget.listview.ExpandGridView;

/**
 * 支持展示人员列表的界面
 *
 */
@Deprecated
public class PersonSelectView extends LinearLayout {

    public int REQUEST_CODE = 12345;

    private TextView titleText;

    private ImageView addIcon;

    private ExpandGridView expandGridView;

    private String title = "";

    private int limit = 8;

    /**
     * This is the adapter's only data source and is shared with the delete listeners. Any change
     * to it must be followed by gridAdapter.notifyDataSetChanged and updateUI, or the grid and
     * count fall out of step.
     */
    public List<SortUser> personList = new ArrayList<>();

    public MyGridAdapter gridAdapter;

    public PersonSelectView(Context context) {
        this(context, null);
    }

    public PersonSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first because it creates gridAdapter and the views that initEvent attaches
     * listeners to.
     */
    public PersonSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initEvent();
    }

    public void setTitle(String title) {
        this.title = title;
        updateUI();
    }

    /**
     * The elements are copied into the existing list, so later changes to beanList do not reach
     * the view. A null list leaves it empty, which hides the grid.
     */
    public void setPersonList(List<SortUser> beanList) {
        this.personList.clear();
        if (beanList != null) this.personList.addAll(beanList);
        gridAdapter.notifyDataSetChanged();
        updateUI();
    }

    /**
     * Items already present, judged by SortUser.equals, are skipped, including repeats within
     * beanList itself. A null list changes nothing and skips the refresh.
     */
    public void addPersonList(List<SortUser> beanList) {
        if (beanList != null) {
            for (int i = 0; i < beanList.size(); i++) {
                if (!personList.contains(beanList.get(i))) {
                    personList.add(beanList.get(i));
                }
            }
            gridAdapter.notifyDataSetChanged();
            updateUI();
        }
    }

    /**
     * The grid and title are refreshed only when the person was actually added.
     */
    public void addPerson(SortUser sortUser) {
        if (sortUser != null) {
            if (!personList.contains(sortUser)) {
                personList.add(sortUser);
                gridAdapter.notifyDataSetChanged();
                updateUI();
            }
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * INVISIBLE keeps the icon's space in the layout. The notify rebuilds existing cells so their
     * delete buttons follow the new visibility.
     */
    public void setEditable(boolean isEditable) {
        if (isEditable) addIcon.setVisibility(VISIBLE);
        else addIcon.setVisibility(INVISIBLE);
        gridAdapter.notifyDataSetChanged();
        updateUI();
    }

    /**
     * The title is joined to the people_number resource, and the whole string is used as the
     * format pattern that receives the list size. An empty list sets the grid to GONE so it takes
     * no space.
     */
    final void updateUI() {
        titleText.setText(String.format(Locale.getDefault(), title + getContext().getString(R.string.people_number), personList.size()));
        expandGridView.setVisibility(personList.size() == 0 ? GONE : VISIBLE);
    }

    private void initView() {
        // Inflating with a null root means the layout's root parameters are not applied. addView
        // then gives the container default LinearLayout parameters.
        View container = inflate(getContext(), R.layout.layout_view_attachment_add, null);
        titleText = (TextView) container.findViewById(R.id.view_attachment_add_titleText);
        addIcon = (ImageView) container.findViewById(R.id.view_attachment_add_add);
        expandGridView = (ExpandGridView) container.findViewById(R.id.view_attachment_add_gridView);
        expandGridView.setAdapter(gridAdapter = new MyGridAdapter(getContext()));
        addView(container);
        updateUI();
    }

    private void initEvent() {
        addIcon.setOnClickListener(v -> {

        });

        expandGridView.setOnItemClickListener((parent, view, position, id) -> {

        });
    }

    class MyGridAdapter extends BaseAdapter {
        Context context;

        public MyGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 when personList is null, so the grid shows no cells.
            return personList == null ? 0 : personList.size();
        }

        @Override
        public SortUser getItem(int position) {
            return personList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever the list is reordered or shortened.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is not reused. Each call inflates a fresh cell and attaches a new delete
            // listener that carries this call's position.
            View gridItemView = LayoutInflater.from(context).inflate(R.layout.layout_view_person_select_grid_item, null);
            CircleImageView avatarImage = gridItemView.findViewById(R.id.view_person_select_grid_item_avatarImage);
            TextView nameText = gridItemView.findViewById(R.id.view_person_select_grid_item_nameText);
            View delete = gridItemView.findViewById(R.id.view_person_select_grid_item_delete);
            // Copies the add icon's VISIBLE or INVISIBLE state, so cells are deletable only while
            // the view is editable.
            delete.setVisibility(addIcon.getVisibility());
            nameText.setText(personList.get(position).getUserName());
            delete.setOnClickListener(new PersonDeleteClickListener(PersonSelectView.this, this, position));
            return gridItemView;
        }
    }

    /**
     * The message comes from the are_you_sure_delete string resource.
     */
    public static String getTip_delete(Context context, String insertStr) {
        return context.getString(R.string.are_you_sure_delete);
    }
}
