/*
 * Shows a ListView built in code and fills it with the name field of each entry in the backend's
 * networks array. A tap stores that entry's JSON in the default preferences under network, returns
 * it and finishes. onItemClick indexes the mNetworks array fetched in onCreate, so row positions
 * match array positions.
 */
package com.jalmevia.master.ui.network;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the backend's networks. A tapped network is saved in the app's preferences and returned
 * as data under EXTRA_NETWORK.
 */
public class SFNetworksActivity extends SFBaseActivity implements AdapterView.OnItemClickListener {

    ListView mListView;
    /**
     * Empty until a response parses; the adapter's rows are built from it in the same order.
     */
    JSONArray mNetworks = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);

        SFApiUtils.getSecureService(mContext).getNetworks().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Any failure reading or parsing, such as a missing name field, only logs the
                // error and leaves the list without an adapter.
                try {
                    mNetworks = new JSONArray(response.body().string());
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < mNetworks.length(); i++) {
                        names.add(mNetworks.getJSONObject(i).getString("name"));
                    }
                    mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole JSON object is kept, not just its name; position indexes mNetworks directly.
        String network = mNetworks.optJSONObject(position).toString();
        // commit writes before the result is set, so the network is already saved when the caller
        // handles RESULT_OK.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("network", network).commit();
        Intent data = new Intent();
        data.putExtra("EXTRA_NETWORK", network);
        setResult(RESULT_OK, data);
        finish();
    }
}
