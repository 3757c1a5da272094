/*
 * Loads the nearby users for the lbsFlag passed in the intent and lists each one as nick name plus
 * distance. The users list and the adapter are filled in the same order, so a tapped position
 * points to the same user in both. A tap opens the online-user dialog for flags "2" and "3" and
 * the plain dialog for any other flag.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.R;
import com.app.api.RequestManager;
import com.app.model.NearbyUser;
import com.app.model.request.GetNearbyUsersRequest;
import com.app.model.response.GetNearbyUsersResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.NearbyOnlineUserDialog;
import com.app.widget.dialog.NearbyUserDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby users for the lbsFlag extra, as a list; a tap shows the user's map popup, the online
 * one when lbsFlag is "2" or "3".
 */
public class MapUsersActivity extends YYBaseActivity {
    /**
     * Kept parallel to the adapter's strings: entry i here is the user shown in row i.
     */
    private final List<NearbyUser> users = new ArrayList<NearbyUser>();
    private ArrayAdapter<String> adapter;
    private String lbsFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_users);
        // May be null when the extra is missing; the null is then sent in the request and selects
        // the plain dialog.
        lbsFlag = getIntent().getStringExtra("lbsFlag");
        ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.map_users_bar_fragment);
        actionBar.setTitle("附近的人");
        actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.map_users_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The constant is compared first, so a null lbsFlag gives false instead of
                // throwing.
                if ("2".equals(lbsFlag) || "3".equals(lbsFlag)) {
                    new NearbyOnlineUserDialog(MapUsersActivity.this).showUser(users.get(position));
                } else {
                    new NearbyUserDialog(MapUsersActivity.this).showUser(users.get(position));
                }
            }
        });
        RequestManager.getInstance().request(new GetNearbyUsersRequest(lbsFlag), GetNearbyUsersResponse.class, new HttpCallback.SimpleCallback() {
            @Override
            public void onResponeStart(String url) {
                showLoadingDialog("正在加载...");
            }

            @Override
            public void onSuccess(String url, Object object) {
                dismissLoadingDialog();
                // A null list adds nothing and leaves the screen empty; a non-null list is
                // appended, so two users become rows 0 and 1.
                List<NearbyUser> list = ((GetNearbyUsersResponse) object).getListNearbyUser();
                if (list != null) {
                    users.addAll(list);
                    for (NearbyUser user : list) {
                        // Row text is the nick name, two spaces, then the distance.
                        adapter.add(user.getUserBase().getNickName() + "  " + user.getDistance());
                    }
                }
            }

            @Override
            public void onFailure(String url, Throwable error, int statusCode, String msg) {
                dismissLoadingDialog();
                // ToastUtil skips empty messages, so a failure with no msg shows nothing.
                ToastUtil.showToast(msg);
            }
        });
    }
}
