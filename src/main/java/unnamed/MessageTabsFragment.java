/*
 * Hosts the message list and the notice list as two child fragments in one container, switched by
 * two text tabs. initView adds both children the first time and highlights the message tab. A tab
 * click calls showTab, which finds the children by tag, shows one and hides the other, then
 * recolours the tabs through selectTab.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.liaohai.sq.R;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.fragment.NoticeFragment;

/**
 * 消息 tab of the default UI: two text tabs, "消息" (MessageListFragment) and "通知" (NoticeFragment),
 * over one container.
 */
public class MessageTabsFragment extends BaseFragment {
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_NOTICE = "notice";

    private static MessageTabsFragment instance;
    private View rootView;
    private TextView messageTab;
    private TextView noticeTab;

    /** One shared instance, created on the first call. */
    public static MessageTabsFragment getInstance() {
        if (instance == null) {
            instance = new MessageTabsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_tabs, container, false);
        return rootView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        messageTab = rootView.findViewById(R.id.tv_message_tab_message);
        noticeTab = rootView.findViewById(R.id.tv_message_tab_notice);
        FragmentManager fm = getChildFragmentManager();
        // The message tag is the check for both children: when the child manager already holds it,
        // for example after a restore, nothing new is added.
        if (fm.findFragmentByTag(TAG_MESSAGE) == null) {
            fm.beginTransaction()
                    .add(R.id.fl_message_tabs_container, MessageListFragment.createInstance(), TAG_MESSAGE)
                    .add(R.id.fl_message_tabs_container, NoticeFragment.newInstance(), TAG_NOTICE)
                    .hide(NoticeFragment.newInstance())
                    .commit();
        }
        selectTab(true);
    }

    @Override
    public void setListener() {
        super.setListener();
        messageTab.setOnClickListener(this);
        noticeTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == messageTab) {
            showTab(true);
        } else if (v == noticeTab) {
            showTab(false);
        }
    }

    private void showTab(boolean message) {
        FragmentManager fm = getChildFragmentManager();
        Fragment messageFragment = fm.findFragmentByTag(TAG_MESSAGE);
        Fragment noticeFragment = fm.findFragmentByTag(TAG_NOTICE);
        // Fragments are looked up by the tags given in initView, so both must have been added
        // before a tab is clicked.
        fm.beginTransaction()
                .show(message ? messageFragment : noticeFragment)
                .hide(message ? noticeFragment : messageFragment)
                .commit();
        selectTab(message);
    }

    private void selectTab(boolean message) {
        // The selected tab is pink (#F34981) and the other dark grey (#333333).
        messageTab.setTextColor(message ? Color.parseColor("#F34981") : Color.parseColor("#333333"));
        noticeTab.setTextColor(message ? Color.parseColor("#333333") : Color.parseColor("#F34981"));
    }
}
