package com.obveren.kuaichu.views.activitys.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.myutils.base.custom.CustomBaseFragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * Chat tab of MsgActivity. Lists the last chat partner stored under "DSADASDSADASDTO" (id) and
 * "MYNAMEISTO" (name) by the goods, order and incoming-message screens; a tap opens the private
 * chat with them. With no partner stored, an empty text shows instead. The list is read again on
 * every resume.
 */
public class MsgFragment extends CustomBaseFragment {

    private ListView lvConversation;

    public MsgFragment() {
    }

    public static MsgFragment newInstance() {
        return new MsgFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        lvConversation = (ListView) view.findViewById(R.id.lv_conversation);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        lvConversation.setEmptyView(tvEmpty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showConversations();
    }

    private void showConversations() {
        final String targetId = Remember.getString("DSADASDSADASDTO", "");
        String storedName = Remember.getString("MYNAMEISTO", "");
        final String name = storedName == null || storedName.isEmpty() ? targetId : storedName;
        List<String> names = new ArrayList<>();
        if (!targetId.isEmpty()) {
            names.add(name);
        }
        lvConversation.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.getInstance().startPrivateChat(getActivity(), targetId, name);
            }
        });
    }
}
