/*
 * Projects tab that flattens the server's categories into one list: each category name is a header
 * row followed by its projects, with a footer row leading to sold-out projects. Categories are
 * fetched when the view is created, on pull-to-refresh, and each time the tab is shown again after
 * being hidden, and each successful response replaces the whole list. Tapping a project row opens
 * its detail screen with the project in the intent, while header rows take no clicks. The fragment
 * installs its own toolbar as the host's action bar, so the host must be an AppCompatActivity.
 */
package cn.dorlalor.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlalor.app.R;
import cn.dorlalor.app.adapter.ProjectSoldOutAdapter;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Category;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.ui.ProjectDetailActivity;
import cn.dorlalor.app.ui.ProjectSoldOutActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 项目列表标签：按分类列出项目，底部进入已售罄项目
 */
public class ProjectListFragment extends Fragment {

    Toolbar mToolbar;
    SwipeRefreshLayout mRefreshLayout;
    ListView mListView;

    CategoryAdapter adapter;

    public static ProjectListFragment newInstance() {
        return new ProjectListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_list, container, false);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mListView = (ListView) view.findViewById(R.id.listview);

        mToolbar.setTitle(R.string.title_project_list);
        setupToolbar();

        // Added as a footer, so this row stays below the project rows whatever the adapter holds.
        View footer = inflater.inflate(R.layout.project_list_footer, mListView, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProjectSoldOutActivity.class));
            }
        });
        mListView.addFooterView(footer);
        adapter = new CategoryAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItemAtPosition also counts the footer; the instanceof test keeps anything but
                // a Project, such as the footer's data, from opening the detail screen.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Project) {
                    startActivity(new Intent(getActivity(), ProjectDetailActivity.class)
                            .putExtra("cn.dorlalor.app.intent.EXTRA_PROJECT", (Project) item));
                }
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });
        loadCategories();
        return view;
    }

    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        ActionBar ab = activity.getSupportActionBar();
        // Only the title flag is set, so this tab shows no home or up arrow.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        ab.setElevation(0.0F);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tab puts its own toolbar in the action bar when shown.
        if (!hidden) {
            setupToolbar();
            // Reloaded on every show, so the list is current when the user switches back to this
            // tab.
            loadCategories();
        }
    }

    void loadCategories() {
        ApiClient.createService(ApiService.class)
                .getProjectCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultCallback<Result<List<Category>>>() {
                    @Override
                    public void onResult(Result<List<Category>> result) {
                        mRefreshLayout.setRefreshing(false);
                        // A null result clears the list, since setCategories accepts null.
                        adapter.setCategories(result.result);
                    }

                    @Override
                    public void onError(String code, String message) {
                        mRefreshLayout.setRefreshing(false);
                        // The response can arrive after the fragment has left its activity; the
                        // toast is skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 分类名一行，其下为该分类的项目行
     */
    static class CategoryAdapter extends BaseAdapter {

        private final List<Object> items = new ArrayList<>();

        void setCategories(List<Category> categories) {
            // Rebuilds from scratch: categories A with projects p1 and p2, and B with none, become
            // A, p1, p2, B, with positions 0 and 3 as headers. A null list leaves it empty, and a
            // null project list adds only the header.
            items.clear();
            if (categories != null) {
                for (Category category : categories) {
                    items.add(category);
                    if (category.projects != null) {
                        items.addAll(category.projects);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so after a reload the same id can name a different row.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the list recycle header views only for headers and project views
            // only for projects, which the casts in getView depend on.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof Category ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so they cannot be clicked or selected.
            return items.get(position) instanceof Project;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = items.get(position);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (item instanceof Category) {
                if (convertView == null) {
                    // The category layout's root must be a TextView, because the view is cast to
                    // one below.
                    convertView = inflater.inflate(R.layout.project_list_category_item, parent, false);
                }
                ((TextView) convertView).setText(((Category) item).name);
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.project_list_item_full_new, parent, false);
                }
                // Project rows reuse the view holder of ProjectSoldOutAdapter to fill the row.
                ProjectSoldOutAdapter.ViewHolder.from(convertView).bind((Project) item);
            }
            return convertView;
        }
    }
}
